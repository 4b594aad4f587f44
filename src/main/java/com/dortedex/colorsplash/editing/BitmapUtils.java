package com.dortedex.colorsplash.editing;

import android.graphics.Bitmap;

/**
 * Scaling helpers for the editing layers.
 */
public class BitmapUtils {

    /**
     * Fits the bitmap inside width x height keeping its aspect ratio, so one side matches and the
     * other is at most the given size. For example, 400x200 into 300x300 gives 300x150.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Scales the bitmap to exactly width x height, whatever its aspect ratio.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
