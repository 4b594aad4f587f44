/*
 * Names the nine frames of the second Valentine set by ids 0 to 8 and decodes the raw bitmap
 * belonging to a given id.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortedex.colorsplash.R;

public enum  FramesValentine2 {

    VALENTINE1(0),
    VALENTINE2(1),
    VALENTINE3(2),
    VALENTINE4(3),
    VALENTINE5(4),
    VALENTINE6(5),
    VALENTINE7(6),
    VALENTINE8(7),
    VALENTINE9(8);

    /**
     * Zero-based index into resources numbered 1 to 9.
     */
    private int id;

    FramesValentine2(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Looks up by the id argument, not by this constant's id; e.g. id 8 decodes
     * frames_valentine2_9, the resource FrameCategory also uses for its id 4. Every call decodes a
     * fresh Bitmap from resources.
     */
    public Bitmap getFrameBitmap(Context context, int id) {
        Bitmap bmp;
        switch (id){

            // Case n decodes the resource with suffix n + 1.
            case 0:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_1);
                break;

            case 1:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_2);
                break;

            case 2:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_3);
                break;

            case 3:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_4);
                break;

            case 4:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_5);
                break;

            case 5:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_6);
                break;

            case 6:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_7);
                break;

            case 7:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_8);
                break;

            case 8:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_9);
                break;

            // Out-of-range ids produce null rather than an exception.
            default:
                bmp = null;
                break;
        }
        return bmp;

    }
}
