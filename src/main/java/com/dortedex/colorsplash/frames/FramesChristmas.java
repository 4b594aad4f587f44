/*
 * Names the nine Christmas frames by ids 0 to 8 and decodes the raw bitmap for a given id from app
 * resources.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortedex.colorsplash.R;

public enum FramesChristmas {


    FRAME1(0),
    FRAME2(1),
    FRAME3(2),
    FRAME4(3),
    FRAME5(4),
    FRAME6(5),
    FRAME7(6),
    FRAME8(7),
    /**
     * The last constant is named FRAME, not FRAME9, and carries id 8.
     */
    FRAME(8);

    /**
     * Zero-based index, one below the number in the resource name.
     */
    private int id;

    FramesChristmas(int id ){
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Selects by the id argument, not by this constant's id; e.g. FRAME3.getId() is 2, and passing
     * 2 decodes frames_christmas_3. Each call returns a newly decoded Bitmap.
     */
    public Bitmap getFrameBitmap(Context context, int id ) {
        Bitmap bmp;
        switch (id){

            case 0:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_1);
                break;

            case 1:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_2);
                break;

            case 2:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_3);
                break;

            case 3:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_4);
                break;

            case 4:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_5);
                break;

            case 5:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_6);
                break;

            case 6:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_7);
                break;

            case 7:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_8);
                break;

            case 8:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_9);
                break;

            // Any id other than 0 to 8 yields null instead of throwing.
            default:
                bmp = null;
                break;

        }
        return bmp;
    }
}
