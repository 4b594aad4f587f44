/*
 * Holds one filter-picker entry: an id, a display name, the thumbnail that ImageFilterAdaptor
 * shows and the GPUImage filter to run. The constructor sets every field, and the shown code only
 * reads them.
 */
package com.dortedex.colorsplash.imagefilter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Filter {
    private int id;
    private String name;
    private Bitmap thumb;
    private GPUImageFilter imageFilter;

    public Filter(int id, String name, Bitmap thumb, GPUImageFilter imageFilter) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
        this.imageFilter = imageFilter;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    Bitmap getThumb() {
        return thumb;
    }

    public GPUImageFilter getImageFilter() {
        return imageFilter;
    }
}
