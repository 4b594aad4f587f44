package com.dortedex.stickerlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dortedex.stickerlayer.R;

/**
 * One placed item (a sticker or a text image) on its layer. It fills the layer and draws its bitmap
 * through its own matrix, which a drag moves and a pinch scales. In edit mode the corners carry
 * handles: delete (top left), rotate (top right), flip (bottom left) and, where the item has one,
 * edit (bottom right). Holding rotate or flip opens the layer's controller around that handle, and
 * the touches go to it until the finger lifts.
 */
@SuppressLint("AppCompatCustomView")
public abstract class LayerItemView extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int HANDLE = 3;

    private Bitmap mBitmap;
    protected final Matrix matrix = new Matrix();
    protected final int layerWidth;
    protected final int layerHeight;
    private boolean isInEdit = false;
    private HandleListener handleListener;

    // editBitmap is null for an item without an edit handle
    private Bitmap deleteBitmap, rotateBitmap, flipBitmap, editBitmap;
    private Rect dst_delete = new Rect(), dst_rotate = new Rect(), dst_flip = new Rect(), dst_edit = new Rect();
    private int handleSize;
    private Paint bitmapPaint, borderPaint;

    private int mode = NONE;
    private float lastX, lastY, lastDistance;
    // The quarter turn last chosen on the controller, in degrees
    private int rotation = 0;

    protected LayerItemView(Context context, int width, int height, Bitmap editBitmap) {
        super(context);
        layerWidth = width;
        layerHeight = height;
        handleSize = (int) (30 * getResources().getDisplayMetrics().density);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_delete);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_rotate);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handle_flip);
        this.editBitmap = editBitmap;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * The scale at which setImageBitmap shows a new bitmap.
     */
    protected abstract float initialScale(Bitmap bitmap);

    /**
     * A touch on the item itself: in edit mode it brings the item to the top, else it starts
     * editing the item.
     */
    protected abstract void onItemTouch(boolean inEdit);

    /**
     * A tap on the edit handle.
     */
    protected void onEditHandle() {
    }

    /**
     * Centres the item on the layer at its initial scale.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        float scale = initialScale(bitmap);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((layerWidth - bitmap.getWidth() * scale) / 2,
                (layerHeight - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] c = updateHandles();
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5],
                    c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, borderPaint);
            canvas.drawBitmap(deleteBitmap, null, dst_delete, null);
            canvas.drawBitmap(rotateBitmap, null, dst_rotate, null);
            canvas.drawBitmap(flipBitmap, null, dst_flip, null);
            if (editBitmap != null) {
                canvas.drawBitmap(editBitmap, null, dst_edit, null);
            }
        }
    }

    /**
     * Puts the handle rects on the corners as the matrix shows them and returns the corners
     * (top left, top right, bottom right, bottom left).
     */
    private float[] updateHandles() {
        float[] c = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(c);
        placeHandle(dst_delete, c[0], c[1]);
        placeHandle(dst_rotate, c[2], c[3]);
        placeHandle(dst_flip, c[6], c[7]);
        placeHandle(dst_edit, c[4], c[5]);
        return c;
    }

    private void placeHandle(Rect rect, float x, float y) {
        rect.set((int) x - handleSize / 2, (int) y - handleSize / 2,
                (int) x + handleSize / 2, (int) y + handleSize / 2);
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= mBitmap.getWidth() && p[1] >= 0 && p[1] <= mBitmap.getHeight();
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * A touch that misses the item and its handles returns false, so it reaches the views
     * below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mBitmap == null) {
                    return false;
                }
                updateHandles();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (isInEdit && dst_delete.contains(x, y)) {
                    handleListener.onDeleteClick();
                } else if (isInEdit && dst_rotate.contains(x, y)) {
                    mode = HANDLE;
                    handleListener.onRotate(dst_rotate);
                    handleListener.onTouch(event);
                } else if (isInEdit && dst_flip.contains(x, y)) {
                    mode = HANDLE;
                    handleListener.onFlip(dst_flip);
                    handleListener.onTouch(event);
                } else if (isInEdit && editBitmap != null && dst_edit.contains(x, y)) {
                    onEditHandle();
                } else if (isInBitmap(event.getX(), event.getY())) {
                    onItemTouch(isInEdit);
                    mode = DRAG;
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG) {
                    mode = ZOOM;
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == HANDLE) {
                    handleListener.onTouch(event);
                } else if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDistance = distance(event);
                    float scale = newDistance / lastDistance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    lastDistance = newDistance;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    mode = NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == HANDLE) {
                    handleListener.onTouch(event);
                }
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * true mirrors the item left to right, false top to bottom, each in the item's own axes.
     */
    protected void flip(boolean horizontal) {
        if (horizontal) {
            matrix.preScale(-1, 1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        } else {
            matrix.preScale(1, -1, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        invalidate();
    }

    /**
     * Turns the item about its centre so its top faces the controller button: 1 top, 2 right,
     * 3 bottom, 4 left.
     */
    protected void rotate(int id) {
        int target = (id - 1) * 90;
        float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        matrix.postRotate(target - rotation, centre[0], centre[1]);
        rotation = target;
        invalidate();
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    protected void setHandleListener(HandleListener handleListener) {
        this.handleListener = handleListener;
    }

    public interface HandleListener {
        void onDeleteClick();

        void onRotate(Rect rect);

        void onFlip(Rect rect);

        void onTouch(MotionEvent event);
    }
}
