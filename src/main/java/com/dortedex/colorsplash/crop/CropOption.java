package com.dortedex.colorsplash.crop;

import android.graphics.Bitmap;

/**
 * One entry of the crop strip: a thumbnail of the image cropped to the option's ratio, its label,
 * the pixel size of the thumbnail box and the aspect ratio set on the crop box when it is chosen.
 */
public class CropOption {
    private Bitmap optionThumb;
    private String optionName;
    private int width;
    private int height;
    private AspectRatio aspectRatio;

    public CropOption(Bitmap optionThumb, String optionName, int width, int height, AspectRatio aspectRatio) {
        this.optionThumb = optionThumb;
        this.optionName = optionName;
        this.width = width;
        this.height = height;
        this.aspectRatio = aspectRatio;
    }

    public Bitmap getOptionThumb() {
        return optionThumb;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
