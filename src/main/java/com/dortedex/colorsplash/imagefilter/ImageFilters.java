/*
 * Lists the filters offered in the picker, each constant carrying a numeric id and a display name,
 * and builds the matching GPUImage filter on request. getImageFilter switches on the id it is
 * given, not on the constant it is called on, so any constant can build any filter. Each call
 * returns a new instance. ORIGINAL's id 0, and any id outside 0 to 13, yield null, meaning no
 * filter to apply.
 */
package com.dortedex.colorsplash.imagefilter;

import com.dortedex.colorsplash.gpuImage.GPUImagePixelationFilterCustom;
import com.dortedex.colorsplash.gpuImage.GPUImagePolkaDotFilterCutom;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageThresholdEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

/**
 * Ids run from 0 to 13 in declaration order, so each equals the constant's ordinal() and its case
 * in getImageFilter.
 */
public enum ImageFilters {
    ORIGINAL(0, "Original"),
    SEPIA(1, "Sepia"),
    PIXELLATE(2, "Pixellate"),
    TOON(3, "Toon"),
    SKETCH(4, "Sketch"),
    COLOINVERT(5, "Invert"),
    DOTMATRIX(6, "Dot Matrix"),
    GRAYSCALE(7, "Grayscale"),
    CONTRAST(8, "Contrast"),
    EDGE1THRESHOLD(9, "Edge"),
    HUE(10, "Hue"),
    BRIGHTNESS(11, "Brightness"),
    SHARPNESS(12, "Sharpness"),
    EMBOSS(13, "Embos");


    private int id;
    /**
     * Text shown under the thumbnail. It can differ from the constant name, as with COLOINVERT,
     * which is shown as Invert.
     */
    private String name;

    ImageFilters(int id, String name) {
        this.id = id;
        this.name = name;

    }

    public int getId() {
        return id;
    }


    public String getFilterName() {
        return name;
    }


    /**
     * For example, SEPIA.getImageFilter(SEPIA.getId()) passes 1 and gets a new
     * GPUImageSepiaFilter. Passing 3 gets a GPUImageToonFilter built with 0.2f and 10f, and the
     * constructor arguments in each case fix that filter's settings.
     */
    public GPUImageFilter getImageFilter(int id) {
        GPUImageFilter gpuImageFilter = null;
        switch (id) {

            // The original image has no filter object, so callers receive null for this id and
            // must handle it.
            case 0:
                break;
            case 1:
                gpuImageFilter = new GPUImageSepiaFilter();
                break;
            case 2:
                gpuImageFilter = new GPUImagePixelationFilterCustom(7f);
                break;
            case 3:
                gpuImageFilter = new GPUImageToonFilter(0.2f, 10f);
                break;
            case 4:
                gpuImageFilter = new GPUImageSketchFilter();
                break;
            case 5:
                gpuImageFilter = new GPUImageColorInvertFilter();
                break;
            case 6:
                gpuImageFilter = new GPUImagePolkaDotFilterCutom(7f);
                break;
            case 7:
                gpuImageFilter = new GPUImageGrayscaleFilter();
                break;
            case 8:
                gpuImageFilter = new GPUImageContrastFilter(2.0f);
                break;
            case 9:
                gpuImageFilter = new GPUImageThresholdEdgeDetection();

                break;
            case 10:
                gpuImageFilter = new GPUImageHueFilter();

                break;
            case 11:
                gpuImageFilter = new GPUImageBrightnessFilter(0.3f);

                break;
            case 12:
                gpuImageFilter = new GPUImageSharpenFilter(0.75f);

                break;
            case 13:
                gpuImageFilter = new GPUImageEmbossFilter();

                break;
        }


        return gpuImageFilter;
    }

}
