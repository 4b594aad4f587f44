/*
 * Holds one onboarding slide: a top bitmap, a bottom bitmap and three caption strings, filled by
 * the activity's loadData and read by the adapter when it builds a page. It keeps the bitmap
 * references exactly as given, so when the activity recycles those bitmaps, every item that holds
 * them is affected.
 */
package com.dortedex.colorsplash;

import android.graphics.Bitmap;

public class OnBoardPhotoItem {

    private Bitmap imageBottom;
    private String topTxt, middleTxt, bottomTxt;
    private Bitmap imageTop;


    public Bitmap getImageBottom() {
        return imageBottom;
    }

    public void setImageBottom(Bitmap imageBottom) {
        this.imageBottom = imageBottom;
    }

    public String getTopTxt() {
        return topTxt;
    }

    public void setTopTxt(String topTxt) {
        this.topTxt = topTxt;
    }

    public String getMiddleTxt() {
        return middleTxt;
    }

    public void setMiddleTxt(String middleTxt) {
        this.middleTxt = middleTxt;
    }

    public String getBottomTxt() {
        return bottomTxt;
    }

    public void setBottomTxt(String bottomTxt) {
        this.bottomTxt = bottomTxt;
    }

    public Bitmap getImageTop() {
        return imageTop;
    }

    public void setImageTop(Bitmap imageTop) {
        this.imageTop = imageTop;
    }
}
