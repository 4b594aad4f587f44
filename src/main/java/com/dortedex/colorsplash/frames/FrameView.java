package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dortedex.colorsplash.EditingSurface;
import com.dortedex.colorsplash.ScaleChangeListner;

/**
 * Shows the framed image above the editing layers. It draws with the surface's zoom and pan once
 * setFrameViewCallback has registered it.
 */
public class FrameView extends View {

    private Bitmap bitmap;
    private EditingSurface surface;
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;
    private float focusX = 0f;
    private float focusY = 0f;

    public FrameView(Context context, Bitmap bitmap, EditingSurface surface) {
        super(context);
        this.bitmap = bitmap;
        this.surface = surface;
    }

    public void setFrameViewCallback() {
        surface.setFrameViewOnScaleChangeListner(new ScaleChangeListner() {
            @Override
            public void onScaleChanged(float scale, float xPos, float yPos, float dx, float dy) {
                FrameView.this.scale = scale;
                translateX = xPos;
                translateY = yPos;
                focusX = dx;
                focusY = dy;
                invalidate();
            }

            @Override
            public void onTouchDown() {
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same transform as EditingSurface.onDraw, so the frame stays on the image.
        canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        canvas.translate(translateX / scale, translateY / scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
}
