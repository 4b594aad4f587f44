/*
 * A plain mutable holder with no checks. Each field keeps Java's default value (null, 0 or 0f)
 * until its setter runs, and each getter returns exactly what was last set.
 */
package com.dortedex.textlayer.model;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * The look of one text: what TextEditView draws, and the rendered image a TextView places on the
 * layer.
 */
public class TextPropertyModel {

    private String text;
    private float fontSize;
    private float letterSpacing;
    private int fontColor;
    private Typeface fontFamily;
    /**
     * Stored as a Bitmap; the holder keeps whichever bitmap is set here, or null.
     */
    private Bitmap fontShader;
    private float fontAlpha;
    /**
     * Nothing here re-renders this image when the text or font properties change; it holds
     * whatever was last set.
     */
    private Bitmap textImage;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public Typeface getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(Typeface fontFamily) {
        this.fontFamily = fontFamily;
    }

    public Bitmap getFontShader() {
        return fontShader;
    }

    public void setFontShader(Bitmap fontShader) {
        this.fontShader = fontShader;
    }

    public float getFontAlpha() {
        return fontAlpha;
    }

    public void setFontAlpha(float fontAlpha) {
        this.fontAlpha = fontAlpha;
    }

    public Bitmap getTextImage() {
        return textImage;
    }

    public void setTextImage(Bitmap textImage) {
        this.textImage = textImage;
    }
}
