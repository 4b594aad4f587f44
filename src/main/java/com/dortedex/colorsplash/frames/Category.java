/*
 * Holds a category label paired with a thumbnail bitmap; FrameCategoriesAdaptor reads both when it
 * binds each row.
 */
package com.dortedex.colorsplash.frames;

import android.graphics.Bitmap;

public class Category {
    private String category;
    private Bitmap thumb;

    public Category(String category, Bitmap thumb) {
        this.category = category;
        this.thumb = thumb;
    }

    public String getCategory() {
        return category;
    }

    public Bitmap getBitmap() {
        return thumb;
    }
}
