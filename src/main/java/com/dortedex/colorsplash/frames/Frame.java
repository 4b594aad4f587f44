/*
 * Wraps one frame bitmap so FrameAdaptor can show it as a list item.
 */
package com.dortedex.colorsplash.frames;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap frameBitmap;

    public  Frame(Bitmap frameBitmap){
        this.frameBitmap = frameBitmap;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }
}
