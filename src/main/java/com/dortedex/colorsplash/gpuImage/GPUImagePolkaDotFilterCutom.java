/*
 * Draws the polka dot effect with its own fragment shader on GPUImage's pass-through vertex
 * shader. onInit looks up the three uniforms and sets the cell size once. onOutputSizeChanged sets
 * one over the width and one over the height, which convert pixel sizes into texture coordinates.
 * It relies on the uniform locations that onInit has already stored.
 */
package com.dortedex.colorsplash.gpuImage;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Polka dot filter: the image is cut into square cells of the given size in pixels, and each cell
 * shows one round dot in the colour sampled at its centre on black.
 */
public class GPUImagePolkaDotFilterCutom extends GPUImageFilter {

    /**
     * Worked example: with pixel 10 and width 1000, a cell is 0.01 wide. x 0.237 lies in the cell
     * starting at 0.23 and samples at 0.235; its offset of 2 px is within the 4.5 px radius, so it
     * takes the colour. The dot spans 90% of the cell, and alpha is kept outside the dot.
     */
    public static final String POLKA_DOT_FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float imageWidthFactor;\n" +
            "uniform float imageHeightFactor;\n" +
            "uniform float pixel;\n" +
            "void main()\n" +
            "{\n" +
            "  vec2 cell = vec2(pixel * imageWidthFactor, pixel * imageHeightFactor);\n" +
            "  vec2 samplePos = textureCoordinate - mod(textureCoordinate, cell) + 0.5 * cell;\n" +
            "  vec2 offset = (textureCoordinate - samplePos) / vec2(imageWidthFactor, imageHeightFactor);\n" +
            "  float inDot = step(length(offset), pixel * 0.45);\n" +
            "  vec4 color = texture2D(inputImageTexture, samplePos);\n" +
            "  gl_FragColor = vec4(color.rgb * inDot, color.a);\n" +
            "}";

    private int imageWidthFactorLocation;
    private int imageHeightFactorLocation;
    private int pixelLocation;
    private float pixel;

    public GPUImagePolkaDotFilterCutom(float pixel) {
        super(NO_FILTER_VERTEX_SHADER, POLKA_DOT_FRAGMENT_SHADER);
        this.pixel = pixel;
    }

    @Override
    public void onInit() {
        super.onInit();
        imageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        imageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
        pixelLocation = GLES20.glGetUniformLocation(getProgram(), "pixel");
        setFloat(pixelLocation, pixel);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloat(imageWidthFactorLocation, 1.0f / width);
        setFloat(imageHeightFactorLocation, 1.0f / height);
    }
}
