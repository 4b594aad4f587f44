package com.dortedex.colorsplash.liveTool;

import android.graphics.Bitmap;

/**
 * One entry of the live brush strip: the style id handed to the surface, its label and thumbnail.
 */
public class LiveImage {
    private int id;
    private String name;
    private Bitmap thumb;

    public LiveImage(int id, String name, Bitmap thumb) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Bitmap getThumb() {
        return thumb;
    }
}
