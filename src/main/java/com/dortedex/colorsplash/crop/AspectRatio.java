package com.dortedex.colorsplash.crop;

/**
 * The width to height proportion a crop option fixes on the crop box, e.g. 4 and 3.
 */
public class AspectRatio {
    private int width;
    private int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
