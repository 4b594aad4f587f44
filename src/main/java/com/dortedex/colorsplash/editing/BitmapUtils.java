package com.dortedex.colorsplash.editing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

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
     * Scales the bitmap to exactly width x height, whatever its aspect ratio. The result is always
     * a new mutable bitmap, even at the same size, because the surface paints into it
     * (setBitmapInFill) and the source must stay as it is.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(bitmap, null, new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
