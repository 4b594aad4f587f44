/*
 * Holds pinch-zoom state for a view: the nested ScaleListner, fed by a ScaleGestureDetector, keeps
 * a zoom factor clamped to 1–10 plus pan and zoom offsets derived from the gesture focus, and
 * calls invalidate when the zoom changes. onScaleBegin records the focus in unscaled coordinates,
 * onScale derives the new scale and offsets from it, and onScaleEnd saves them as the baseline for
 * the next gesture. The listener writes the outer view's fields directly, so both share all of
 * this state.
 */
package com.dortedex.colorsplash;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ScaleView  extends View {
    long mZoomTimeStamp;
    TouchMode mTouchMode;

    private static float MIN_ZOOM = 1f;
    private static float MAX_ZOOM = 10f;

    /**
     * Accumulated zoom, multiplied by each detector step and kept between MIN_ZOOM and MAX_ZOOM.
     */
    float scaleFactor = 1.f;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    float translateX = 0f;
    float translateY = 0f;

    /**
     * Pan from the last finished pinch, stored divided by the zoom so onScaleBegin can subtract it
     * in unscaled units.
     */
    float prevTranslateX = 0f;
    float prevTranslateY = 0f;

    float focusStartX = 0f;
    float focusStartY = 0f;
    private float focusX = 0.f;
    private float focusY = 0.f;


    float zoomTranslationX = 0f;
    float zoomTranslationY = 0f;
    float prevZoomTranslationX = 0f;
    float prevZoomTranslationY = 0f;

    float pX = 0;
    float pY = 0;

    float oldScaleFactor =1f;
    final int BLOCKING_TIME = 250000000;
    long tapstartTime = 0;
    long tapendtime = 0;

    public enum TouchMode {
        DRAW, PINCH
    }

    public ScaleView(Context context) {
        super(context);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Resets the zoom and the pan and zoom offsets, but only when the scale has settled at or
     * below 1; above that it changes nothing.
     */
    public void reScaleView(){
        if(scaleFactor <= 1f){
            scaleFactor = 1f;
            oldScaleFactor = 1f;
            translateX = 0;
            translateY = 0;
            zoomTranslationX = 0f;
            zoomTranslationY = 0f;
            prevTranslateX = 0f;
            prevTranslateY = 0f;
        }
    }
    private void setOldScale(float scale) {
        oldScaleFactor = scale;
    }

    private float getOldScale() {
        return oldScaleFactor;
    }

    public class ScaleListner extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            float diffX = focusX - focusStartX;
            float diffY = focusY - focusStartY;

            translateX = diffX;
            translateY = diffY;

            float prevScaleFactor = getOldScale();
            scaleFactor *= detector.getScaleFactor();
            // Example: 9.5 times a step of 1.2 is 11.4, which is clamped to 10.
            scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));
            if (scaleFactor != prevScaleFactor) {
                //set the local zoomtranslation to adjust for this
                float scaleDifference = scaleFactor / prevScaleFactor;
                // Offset that keeps the start focus fixed: prev 1, scale 2 and focusStartX 100
                // give (1 - 2) * 100 / 2 = -50.
                zoomTranslationX = (1f - scaleDifference) * focusStartX / scaleFactor;
                zoomTranslationY = (1f - scaleDifference) * focusStartY / scaleFactor;
                setOldScale(prevScaleFactor);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Focus in unscaled content coordinates minus the earlier offsets: focus 400 at scale
            // 2 with prevTranslateX 50 and zoomTranslationX -50 gives 200 - 50 + 50 = 200.
            focusStartX =
                    (detector.getFocusX() / scaleFactor) - prevTranslateX - zoomTranslationX;
            focusStartY =
                    (detector.getFocusY() / scaleFactor) - prevTranslateY - zoomTranslationY;
            pX = detector.getFocusX();
            pY = detector.getFocusY();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            prevTranslateX = translateX / scaleFactor;
            prevTranslateY = translateY / scaleFactor;
            prevZoomTranslationX = zoomTranslationX;
            prevZoomTranslationY = zoomTranslationY;
            // Runs after the baselines are saved, so a pinch that ends at zoom 1 clears
            // prevTranslateX and prevTranslateY back to zero.
            reScaleView();
            super.onScaleEnd(detector);
        }

    }
}
