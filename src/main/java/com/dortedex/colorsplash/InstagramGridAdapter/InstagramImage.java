/*
 * Pairs an integer id with a thumbnail Bitmap. The grid adapter reads the thumbnail through the
 * package-private getter.
 */
package com.dortedex.colorsplash.InstagramGridAdapter;

import android.graphics.Bitmap;

public class InstagramImage {
    private int id;
    private Bitmap thumb;

    public InstagramImage(int id, Bitmap thumb) {
        this.id = id;
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    Bitmap getThumb() {
        return thumb;
    }
}
