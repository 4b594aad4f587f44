/*
 * Lists the five frame categories with their display names and ids, and decodes one raw bitmap per
 * category id from app resources.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortedex.colorsplash.R;

public enum FrameCategory {

    CATEGORY0(0, "Basic"),
    CATEGORY1(1,"Christmas"),
    CATEGORY2(2,"Flowers"),
    CATEGORY3(3,"Valentine 1"),
    CATEGORY4(4,"Valentine 2");



    private String category;
    /**
     * Category index from 0 to 4, matching the cases in getFrameBitmap.
     */
    int id;

    FrameCategory(int id, String category) {
        this.category = category;
        this.id=id;
    }

    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    /**
     * Uses the id argument, not this constant's id, so any constant can load any category's
     * bitmap; e.g. id 1 decodes frames_christmas_3, the same resource FramesChristmas returns for
     * id 2.
     */
    public Bitmap getFrameBitmap(Context context, int id) {
        Bitmap bmp;
        switch (id) {

            case 0:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_basic_9);
                break;

            case 1:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_christmas_3);
                break;

            case 2:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_flowers_8);
                break;

            case 3:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine1_6);
                break;

            case 4:
                bmp = BitmapFactory.decodeResource(context.getResources(), R.raw.frames_valentine2_9);
                break;

            // Ids outside 0 to 4 return null.
            default:
                bmp = null;
                break;

        }
        return bmp;
    }
}
