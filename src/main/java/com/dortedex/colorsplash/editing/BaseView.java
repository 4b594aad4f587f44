package com.dortedex.colorsplash.editing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dortedex.colorsplash.EditingSurface;
import com.dortedex.colorsplash.ScaleChangeListner;

/**
 * Shows the effect bitmap under the EditingSurface. Painting on the surface erases its image and
 * reveals this view where painted. It draws with the surface's zoom and pan once
 * setBaseViewCallback has registered it.
 */
public class BaseView extends View {

    private Bitmap bitmap;
    protected EditingSurface surface;
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;
    private float focusX = 0f;
    private float focusY = 0f;

    public BaseView(Context context, Bitmap bitmap, EditingSurface surface) {
        super(context);
        this.bitmap = bitmap;
        this.surface = surface;
    }

    public void setBaseViewCallback() {
        surface.setBaseViewOnScaleChangeListner(scaleChangeListner);
    }

    /** Follows the surface's zoom and pan once it is registered with the surface. */
    protected final ScaleChangeListner scaleChangeListner = new ScaleChangeListner() {
        @Override
        public void onScaleChanged(float scale, float xPos, float yPos, float focusX, float focusY) {
            BaseView.this.scale = scale;
            translateX = xPos;
            translateY = yPos;
            BaseView.this.focusX = focusX;
            BaseView.this.focusY = focusY;
            invalidate();
        }

        @Override
        public void onTouchDown() {
        }
    };

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same transform as EditingSurface.onDraw, so both layers stay on top of each other.
        canvas.save();
        canvas.scale(scale, scale, focusX, focusY);
        canvas.translate(translateX / scale, translateY / scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
}
