package com.dortedex.colorsplash.crop;

/**
 * Crop options in display order with their aspect ratios. "Free" shows a square thumbnail and
 * leaves the crop box unconstrained once chosen.
 */
public enum CropOptions {
    FREE("Free", 1, 1),
    SQUARE("1:1", 1, 1),
    RATIO_4_3("4:3", 4, 3),
    RATIO_3_4("3:4", 3, 4),
    RATIO_16_9("16:9", 16, 9),
    RATIO_9_16("9:16", 9, 16);

    private String name;
    private int width;
    private int height;

    CropOptions(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
