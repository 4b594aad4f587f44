/*
 * Holds a category's icon bitmap for the sticker category list; the no-argument constructor leaves
 * it null.
 */
package com.dortedex.colorsplash.stickers;

import android.graphics.Bitmap;

public class Category {
    private Bitmap categoryBitmap;
    public Category(Bitmap category) {
        categoryBitmap = category;
    }
    public Category () {}

    public Bitmap getCategoryBitmap () {
        return categoryBitmap;
    }
}
