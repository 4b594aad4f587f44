package com.dortedex.colorsplash.gpuImage;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * GPUImage's pixelation filter with the cell size, in pixels, given at construction.
 */
public class GPUImagePixelationFilterCustom extends GPUImagePixelationFilter {

    private float pixel;

    public GPUImagePixelationFilterCustom(float pixel) {
        this.pixel = pixel;
    }

    /**
     * The library sets a cell size of 1 when its program is built, so the own size follows it.
     */
    @Override
    public void onInit() {
        super.onInit();
        setPixel(pixel);
    }
}
