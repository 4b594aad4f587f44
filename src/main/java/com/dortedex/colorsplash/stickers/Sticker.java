/*
 * Pairs a sticker bitmap with the width StickerAdaptor uses to size its cell and crown badge.
 */
package com.dortedex.colorsplash.stickers;

import android.graphics.Bitmap;

public class Sticker {
    private Bitmap stickerBitmap;
    private int width;
    public Sticker(Bitmap bitmap, int w) {
        stickerBitmap = bitmap;
        width = w;
    }

    public Bitmap getStickerBitmap () {
        return stickerBitmap;
    }
    public int getWidth(){
        return width;
    }
}
