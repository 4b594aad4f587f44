/*
 * Pairs a full-size sticker bitmap with a width; both are fixed at construction and exposed only
 * through getters.
 */
package com.dortedex.colorsplash.stickers;

import android.graphics.Bitmap;

public class OriginalSizeSticker {
    private Bitmap stickerBitmap;
    private int width;
    public OriginalSizeSticker(Bitmap bitmap, int w) {
        stickerBitmap = bitmap;
        width = w;
    }

    public Bitmap getOriginalStickerBitmap () {
        return stickerBitmap;
    }
    public int getWidth(){
        return width;
    }
}
