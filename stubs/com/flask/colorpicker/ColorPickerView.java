/*
 * Turns a touch back into the nearest dot: the ring is the touch distance over the ring spacing
 * (half the smaller side divided by density), rounded and capped at the outer ring, and the dot is
 * the touch angle scaled to that ring's count.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for com.flask.colorpicker.ColorPickerView (the colour picker library, not served). It
 * draws a flower of colour dots: density rings, ring i holding 6*i dots (one in the middle), hue
 * by angle and saturation by ring. A touch picks the dot under the finger.
 */
public class ColorPickerView extends View {

    /**
     * This stub has only FLOWER; the library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private float selectedX = -1;
    private float selectedY = -1;
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener colorChangedListener;
    private OnColorSelectedListener colorSelectedListener;

    public ColorPickerView(Context context) {
        super(context);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(4);
        selectionPaint.setColor(Color.BLACK);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
    }

    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private int dotColor(int ring, int dot) {
        int count = ring == 0 ? 1 : ring * 6;
        return Color.HSVToColor(new float[]{360f * dot / count, (float) ring / (density - 1), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        for (int ring = 0; ring < density; ring++) {
            int count = ring == 0 ? 1 : ring * 6;
            for (int dot = 0; dot < count; dot++) {
                double angle = 2 * Math.PI * dot / count;
                dotPaint.setColor(dotColor(ring, dot));
                canvas.drawCircle(getWidth() / 2f + (float) (ring * step * Math.cos(angle)),
                        getHeight() / 2f + (float) (ring * step * Math.sin(angle)), step * 0.45f, dotPaint);
            }
        }
        if (selectedX >= 0) {
            canvas.drawCircle(selectedX, selectedY, step * 0.5f, selectionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float step = step();
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
        int count = ring == 0 ? 1 : ring * 6;
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        int dot = (int) Math.round(angle / (2 * Math.PI) * count) % count;
        selectedColor = dotColor(ring, dot);
        double dotAngle = 2 * Math.PI * dot / count;
        selectedX = getWidth() / 2f + (float) (ring * step * Math.cos(dotAngle));
        selectedY = getHeight() / 2f + (float) (ring * step * Math.sin(dotAngle));
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged(selectedColor);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(selectedColor);
        }
        invalidate();
        return true;
    }
}
