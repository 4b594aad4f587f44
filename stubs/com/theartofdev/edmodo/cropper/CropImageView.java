package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for CropImageView of the Android Image Cropper library
 * (com.theartofdev.edmodo:android-image-cropper), which is not served. A small working cropper
 * with the members the app calls: it shows the bitmap fitted in the view under a crop box that the
 * user drags by a corner or moves from inside. While the aspect ratio is fixed the box keeps it;
 * a reset makes the box the largest centred one of that ratio, or the whole image when free.
 * getCroppedImage cuts the box out of the bitmap in its own pixels.
 */
public class CropImageView extends View {

    private static final int NONE = -1;
    private static final int MOVE = 4;
    private static final float TOUCH_RADIUS = 48f;
    private static final float MIN_SIZE = 20f;

    private Bitmap bitmap;
    /**
     * The crop box in bitmap pixels.
     */
    private final RectF cropRect = new RectF();
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio = false;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Corner being dragged (0 top left, 1 top right, 2 bottom right, 3 bottom left), MOVE or NONE.
     */
    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    /**
     * Fixes the box to aspectRatioX : aspectRatioY and resets it.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        fixedAspectRatio = fixAspectRatio;
        resetCropRect();
    }

    public void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (fixedAspectRatio) {
            if (width * aspectRatioY > height * aspectRatioX) {
                width = height * aspectRatioX / aspectRatioY;
            } else {
                height = width * aspectRatioY / aspectRatioX;
            }
        }
        cropRect.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    /**
     * Throws IllegalArgumentException when the box has shrunk to no pixels.
     */
    public Bitmap getCroppedImage() {
        int left = (int) cropRect.left;
        int top = (int) cropRect.top;
        int right = Math.min(bitmap.getWidth(), Math.round(cropRect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(cropRect.bottom));
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private float getScale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float getOffsetX() {
        return (getWidth() - bitmap.getWidth() * getScale()) / 2;
    }

    private float getOffsetY() {
        return (getHeight() - bitmap.getHeight() * getScale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = getScale();
        canvas.save();
        canvas.translate(getOffsetX(), getOffsetY());
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        canvas.drawRect(0, 0, w, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, dimPaint);
        borderPaint.setStrokeWidth(3 / scale);
        canvas.drawRect(cropRect, borderPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch point in bitmap pixels.
        float x = (event.getX() - getOffsetX()) / getScale();
        float y = (event.getY() - getOffsetY()) / getScale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = cornerAt(x, y, TOUCH_RADIUS / getScale());
                if (dragMode == NONE && cropRect.contains(x, y)) {
                    dragMode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    float dx = Math.max(-cropRect.left, Math.min(x - lastX, bitmap.getWidth() - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(y - lastY, bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (dragMode != NONE) {
                    dragCornerTo(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private int cornerAt(float x, float y, float radius) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= radius) {
                return i;
            }
        }
        return NONE;
    }

    /**
     * Moves the dragged corner to x, y while the opposite corner stays, within the bitmap and at
     * least MIN_SIZE wide and high; a fixed ratio takes the height from the width.
     */
    private void dragCornerTo(float x, float y) {
        int signX = dragMode == 1 || dragMode == 2 ? 1 : -1;
        int signY = dragMode >= 2 ? 1 : -1;
        float anchorX = signX > 0 ? cropRect.left : cropRect.right;
        float anchorY = signY > 0 ? cropRect.top : cropRect.bottom;
        float maxWidth = signX > 0 ? bitmap.getWidth() - anchorX : anchorX;
        float maxHeight = signY > 0 ? bitmap.getHeight() - anchorY : anchorY;
        float width = Math.min(maxWidth, Math.max(MIN_SIZE, (x - anchorX) * signX));
        float height = Math.min(maxHeight, Math.max(MIN_SIZE, (y - anchorY) * signY));
        if (fixedAspectRatio) {
            height = width * aspectRatioY / aspectRatioX;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * aspectRatioX / aspectRatioY;
            }
        }
        float otherX = anchorX + signX * width;
        float otherY = anchorY + signY * height;
        cropRect.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY),
                Math.max(anchorX, otherX), Math.max(anchorY, otherY));
    }
}
