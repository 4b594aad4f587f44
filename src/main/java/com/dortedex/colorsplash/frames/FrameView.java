package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;

import com.dortedex.colorsplash.EditingSurface;
import com.dortedex.colorsplash.editing.BaseView;

/**
 * Shows the framed image above the editing layers. It draws with the surface's zoom and pan once
 * setFrameViewCallback has registered it.
 */
public class FrameView extends BaseView {

    public FrameView(Context context, Bitmap bitmap, EditingSurface surface) {
        super(context, bitmap, surface);
    }

    public void setFrameViewCallback() {
        surface.setFrameViewOnScaleChangeListner(scaleChangeListner);
    }
}
