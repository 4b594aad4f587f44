/*
 * Names the nine flower frames by ids 0 to 8 and decodes the raw bitmap that belongs to a given
 * id.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortedex.colorsplash.R;

/**
 * Constants are declared in id order, so ordinal() equals getId() for each one.
 */
public enum FramesFlowers {

    //Flowers//
    FLOWERS1(0),
    FLOWERS2(1),
    FLOWERS3(2),
    FLOWERS4(3),
    FLOWERS5(4),
    FLOWERS6(5),
    FLOWERS7(6),
    FLOWERS8(7),
    FLOWERS9(8);
    /**
     * Zero-based index; the resource for id n carries the suffix n + 1.
     */
    private int id;

    FramesFlowers(int id ) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The switch reads the id parameter and ignores the constant's own id, so
     * FLOWERS1.getFrameBitmap(context, 7) decodes frames_flowers_8, which FrameCategory also
     * decodes for its id 2.
     */
    public Bitmap getFrameBitmap(Context context, int id ) {
        Bitmap bmp;
        switch (id){
            case 0:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_1);
                break;

            case 1:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_2);
                break;

            case 2:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_3);
                break;

            case 3:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_4);
                break;

            case 4:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_5);
                break;

            case 5:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_6);
                break;

            case 6:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_7);
                break;

            case 7:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_8);
                break;

            case 8:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_9);
                break;

            // Unknown ids return null; BitmapFactory also returns null when a resource cannot be
            // decoded.
            default:
                bmp = null;
                break;

        }
        return bmp;
    }
}
