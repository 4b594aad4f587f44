package com.dortedex.textlayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dortedex.stickerlayer.view.LayerItemView;
import com.dortedex.textlayer.R;
import com.dortedex.textlayer.model.TextPropertyModel;

/**
 * One placed text on the TextLayer, shown as the image TextEditView rendered and moved, scaled,
 * turned and flipped as a LayerItemView. Its edit handle hands the text's model back through
 * onUpdate.
 */
public class TextView extends LayerItemView {

    private String textPath;
    private TextPropertyModel textModel;
    private OperationListener operationListener;

    public TextView(Context context, int width, int height) {
        super(context, width, height, BitmapFactory.decodeResource(context.getResources(), R.drawable.handle_edit));
    }

    /**
     * The text image is shrunk only where it is larger than the layer.
     */
    @Override
    protected float initialScale(Bitmap bitmap) {
        return Math.min(1f, Math.min((float) layerWidth / bitmap.getWidth(),
                (float) layerHeight / bitmap.getHeight()));
    }

    @Override
    protected void onItemTouch(boolean inEdit) {
        if (inEdit) {
            operationListener.onTop(this);
        } else {
            operationListener.onEdit(this);
        }
    }

    @Override
    protected void onEditHandle() {
        operationListener.onUpdate(textModel);
    }

    public void flipText(boolean horizontal) {
        flip(horizontal);
    }

    public void rotateText(int id) {
        rotate(id);
    }

    public Matrix getTextMatrix() {
        return matrix;
    }

    public String getTextPath() {
        return textPath;
    }

    public void setTextPath(String textPath) {
        this.textPath = textPath;
    }

    public void setTextModel(TextPropertyModel textModel) {
        this.textModel = textModel;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
        setHandleListener(operationListener);
    }

    public interface OperationListener extends HandleListener {
        void onEdit(TextView textView);

        void onTop(TextView textView);

        void onUpdate(TextPropertyModel model);
    }
}
