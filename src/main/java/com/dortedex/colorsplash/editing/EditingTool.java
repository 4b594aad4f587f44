/*
 * Tracks one finger stroke as a smoothed Path and draws it as a soft eraser. The brush paint uses
 * DST_OUT with a blur mask, so drawing the stroke onto a canvas removes pixels along it. Calls run
 * touchDown, then touchMove repeatedly, then touchUp. touchMove also keeps a radius-30 ring around
 * the latest point as a cursor, which circleReset clears. draw paints both the stroke and the ring
 * onto the given canvas.
 */
package com.dortedex.colorsplash.editing;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EditingTool {

    /**
     * Minimum movement, on either axis, before a point is added. Smaller jitter is ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private Path mPath = null;
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private boolean mHasDraw = false;
    private Paint mBrushPaint = null;
    private Paint circlePaint;
    private Path circlePath;

    PathMeasure pm;

    public EditingTool(int brushSize) {
        mPath = new Path();
        mBrushPaint = new Paint();
        circlePaint = new Paint();
        circlePath = new Path();
        initPaint(brushSize, Color.RED);
    }

    private void initPaint(int brushSize, int brushColor) {
        // The stroke width is twice brushSize and the blur radius equals brushSize. A size of 10
        // gives a 20-pixel stroke feathered by a 10-pixel blur.
        mBrushPaint.setStrokeWidth(brushSize*2);
        mBrushPaint.setDither(true);
        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setStyle(Style.STROKE);
        mBrushPaint.setStrokeJoin(Join.ROUND);
        mBrushPaint.setStrokeCap(Cap.ROUND);
        // erases what the brush passes over
        mBrushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mBrushPaint.setMaskFilter(new BlurMaskFilter(brushSize, BlurMaskFilter.Blur.NORMAL));

        // Integer division means any brushSize below 3 gives width 0, which Paint draws as a
        // hairline.
        circlePaint.setStrokeWidth(brushSize/3);
        circlePaint.setStyle(Style.STROKE);
        circlePaint.setStrokeJoin(Join.ROUND);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
    }

    public void touchDown(float x, float y) {
        // Resetting drops the previous stroke, so each gesture starts a new path.
        mPath.reset();
        mPath.moveTo(x, y);
        mCurrentX = x;
        mCurrentY = y;
    }

    public void touchMove(float x, float y) {
        float dx = Math.abs(x - mCurrentX);
        float dy = Math.abs(y - mCurrentY);


        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each segment uses the last point as its control and ends at the midpoint, which
            // smooths the line. Moving from (0,0) to (10,4) ends the segment at (5,2).
            mPath.quadTo(mCurrentX, mCurrentY, (x+mCurrentX)/2, (y+mCurrentY)/2);
            mCurrentX = x;
            mCurrentY = y;
            mHasDraw = true;
            circlePath.reset();
            circlePath.addCircle(mCurrentX, mCurrentY, 30, Path.Direction.CW);
        }

    }

    public Path getPath(){
      return this.mPath;
    }

    public void touchUp(float x, float y) {
        // Draws a straight line to the lift point, covering the half-segment that the midpoint
        // curves left undrawn.
        mPath.lineTo(x,y);
    }
    public void circleReset(){ circlePath.reset();}

    public void draw(Canvas canvas) {


        // A null canvas is skipped silently.
        if (canvas != null) {
            canvas.drawPath(mPath, mBrushPaint);
            canvas.drawPath(circlePath, circlePaint);
        }
    }

    public Paint getPaint() {
        return mBrushPaint;
    }

    /**
     * Rebuilds both paints from the new size, keeping the same fixed colour argument.
     */
    public void setBrushSize(int size) {
        initPaint(size, Color.RED);
    }
}
