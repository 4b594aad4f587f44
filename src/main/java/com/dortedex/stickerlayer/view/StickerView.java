/*
 * Fills in LayerItemView's hooks for a sticker: its starting size, and item touches routed to
 * onTop when in edit mode or to onEdit otherwise. It also gives public access to flip, rotate, the
 * live matrix and the sticker's path. The OperationListener passed to setOperationListener also
 * serves as the handle listener, so it has to be set before the sticker receives touches.
 */
package com.dortedex.stickerlayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker on the StickerLayer, moved, scaled, turned and flipped as a LayerItemView, with no
 * edit handle.
 */
public class StickerView extends LayerItemView {

    private String stickerPath;
    private OperationListener operationListener;

    public StickerView(Context context, int width, int height) {
        super(context, width, height, null);
    }

    /**
     * The sticker's longer side is half the layer's shorter side.
     */
    @Override
    protected float initialScale(Bitmap bitmap) {
        // For a 1080x1920 layer and a 400x200 sticker, 1080 / 2 / 400 gives 1.35, so the sticker
        // starts 540 px wide.
        return Math.min(layerWidth, layerHeight) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onItemTouch(boolean inEdit) {
        if (inEdit) {
            operationListener.onTop(this);
        } else {
            operationListener.onEdit(this);
        }
    }

    public void flipSticker(boolean horizontal) {
        flip(horizontal);
    }

    public void rotateSticker(int id) {
        rotate(id);
    }

    public Matrix getStickerMatrix() {
        // This is the live matrix itself, so any change made to it moves the sticker on its next
        // draw.
        return matrix;
    }

    public void setStickerMatrix(Matrix matrix) {
        // The values are copied into this view's own matrix, so later changes to the argument have
        // no effect on the sticker.
        this.matrix.set(matrix);
        invalidate();
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
        // The same object serves both roles: it receives the corner-handle events from
        // LayerItemView and the onEdit and onTop calls from this class.
        setHandleListener(operationListener);
    }

    public interface OperationListener extends HandleListener {
        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
