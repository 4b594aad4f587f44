/*
 * Spawns and animates a trail of sprite particles that follows a finger drag, drawing one shared
 * bitmap for each particle onto a canvas. touchDown sets the anchor point. touchMove adds two
 * particles each time the finger has moved more than 150 pixels from the last spawn point. draw
 * then advances, renders and retires particles on every frame. Active particles live in
 * mParticleList, and retired ones wait in mRecycleList for reuse. setStyle picks which
 * per-particle effects (color, rotation, scale) are applied and, for some styles, the direction
 * table and speed handed to new particles. The name-and-thumbnail constructor sets neither bitmap
 * nor bounds, so that instance carries only its name and thumbnail.
 */
package com.dortedex.colorsplash.liveTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public class LiveTool {

    public enum Style{
        STYLE_A,STYLE_B,STYLE_C,STYLE_D
    }

    /**
     * Reused for every draw call; its color filter is replaced only when the style enables
     * coloring.
     */
    private Paint bitmapPaint;

    private ArrayList<LiveParticle> mParticleList = new ArrayList<>();
    private ArrayList<LiveParticle> mRecycleList = new ArrayList<>();
    private Bitmap bitmap;
    private int mWidth,mHeight;
    /**
     * lastPoint is the last spawn or touch-down position; currPoint is scratch storage for the
     * current move.
     */
    private float[] lastPoint = new float[2], currPoint = new float[2];
    private boolean enableSparkle = true;
    /**
     * Lookup tables indexed in draw by each particle's rotation, size and color fields; direction
     * and speed are passed only to newly constructed particles.
     */
    private float[] rotation = new float[]{0,45,90,135,180,225,270,360};
    private float[] size = new float[]{0.2f, 0.3f, 0.4f, 0.5f, 0.6f};
    private float[] direction = new float[]{0.0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f};
    private int[] colors = new int[]{Color.parseColor("#7FFDFF"),Color.parseColor("#A7D1FF"),Color.parseColor("#FFFD5E"),Color.parseColor("#EAB7FF"),Color.parseColor("#FBDAA7"),Color.parseColor("#FFFD5E"),Color.parseColor("#C7FF91"),Color.parseColor("#FEFFFF")};
    private boolean isColoring;
    private int speed = 1;
    private boolean isRotating;
    private boolean isResizing;
    private Bitmap thumb;
    private String name;

    public String getName() {
        return name;
    }


    /**
     * Width and height bound the off-screen culling in draw. setStyle can run before the paint
     * exists because it only sets flags, direction and speed.
     */
    public LiveTool(int w,int h, Bitmap b,int style){
        mHeight = h;
        mWidth = w;
        this.bitmap = b;
        setStyle(style);
        bitmapPaint = new Paint();
    }

    public LiveTool(String n, Bitmap t) {
        name=n;
        thumb = t;
    }

    public void touchDown(float x, float y) {
        lastPoint[0] = x;
        lastPoint[1] = y;
    }

    public void touchMove(float x, float y) {
        currPoint[0] = x;
        currPoint[1] = y;
        // Example: from (0,0), a move to (90,120) is exactly 150 away and spawns nothing, while
        // (90,121) spawns and becomes the new anchor. Spawns are therefore spaced more than 150 px
        // apart along the drag.
        if(disatanceBetween(lastPoint, currPoint) > 150){
            addParticle(x,y);
            lastPoint[0] = x;
            lastPoint[1] = y;
        }
    }

    public void touchUp(float x, float y) {
    }

    /**
     * Each call yields two particles: it reuses up to two recycled ones and creates the rest new.
     */
    private void addParticle(float x, float y){
        if(enableSparkle == true){
            int cnt = 2;
            int recycleCnt;
            // Example: with one parked particle, recycleCnt is 1 and the next loop creates one new
            // particle; with five parked, two are reused and none are created.
            if(mRecycleList.size() > 2) recycleCnt = cnt;
            else recycleCnt = mRecycleList.size();
            for(int i=0; i<recycleCnt; i++){
                LiveParticle temp = mRecycleList.remove(0);
                // Recycled particles receive only a new position here; a direction table or speed
                // set by a later setStyle reaches only particles built in the second loop.
                temp.init((int)x, (int)y);
                mParticleList.add(temp);
            }
            for(int i=0; i<cnt-recycleCnt; i++){
                mParticleList.add(new LiveParticle((int)x,(int)y, direction, speed));
            }
        }
    }


    public void draw(Canvas canvas){
        if(enableSparkle){
            for(int i=0; i<mParticleList.size(); i++){
                LiveParticle t = mParticleList.get(i);
                // The particle moves before it is drawn, so each frame shows its next position.
                t.move();
                Matrix matrix = new Matrix();
                // LightingColorFilter multiplies the bitmap's RGB by the chosen color and adds 1
                // to each channel.
                if(isColoring) bitmapPaint.setColorFilter(new LightingColorFilter(colors[t.color], 1));
                // Rotation and scale are applied about the bitmap's top-left corner before the
                // translation, so the sprite turns and shrinks around that corner rather than its
                // center.
                if(isRotating) matrix.postRotate(rotation[t.rotation]);
                if(isResizing) matrix.postScale(size[t.size], size[t.size]);
                matrix.postTranslate(t.x,t.y);
                canvas.drawBitmap(bitmap,matrix, bitmapPaint);
                // A particle is retired once it is more than 100 px outside the view. Removing it
                // and then decrementing i keeps the loop from skipping the element that shifts
                // into slot i.
                if(t.x< -100 || t.x>mWidth+100 || t.y< -100 || t.y>mHeight+100){
                    mRecycleList.add(mParticleList.remove(i));
                    i--;
                }
            }
        }
    }

    private float disatanceBetween(float[] p1, float[] p2){
        // Euclidean distance between two (x, y) arrays.
        return  (float) Math.sqrt(Math.pow(p2[0]-p1[0], 2) + Math.pow(p2[1]-p1[1],2));
    }

    public void setStyle(int style) {
        // Values with no case, such as 16 or anything above 19, leave the flags, direction table
        // and speed unchanged. Cases without a direction assignment also keep the table and speed
        // set by an earlier call.
        switch(style) {

            case 0:{isRotating = false; isColoring = true; isResizing = true; break;}
            case 1:{isRotating = true; isColoring = false; isResizing = true; break;}
            case 2:{isRotating = true; isColoring = false; isResizing = true; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=2; break;}
            case 3:{isRotating = false; isColoring = false; isResizing = true; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=4; break;}
            case 4:{isRotating = false; isColoring = false; isResizing = true; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=1; break;}
            case 5:{isRotating = false; isColoring = false; isResizing = true; direction = new float[]{0.2f, 0.22f, 0.24f, 0.26f, 0.28f, 0.3f, 0.32f, 0.18f};speed=3; break;}
            case 6:{isRotating = true; isColoring = false; isResizing = true; break;}

            case 7:{isRotating = false; isColoring = false; isResizing = false; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=3; break;}

            case 8:{isRotating = false; isColoring = true; isResizing = true; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=2; break;}
            case 9:{isRotating = true; isColoring = true; isResizing = true; direction = new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f,0.9f};speed=3; break;}
            case 10:{isRotating = true; isColoring = false; isResizing = true; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=2; break;}
            case 11:{isRotating = true; isColoring = true; isResizing = true; direction = new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f,0.9f};speed=3; break;}
            case 12:{isRotating = true; isColoring = true; isResizing = true; direction = new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f,0.9f};speed=3; break;}
            case 13:{isRotating = false; isColoring = false; isResizing = false; direction = new float[]{0.6f, 0.65f, 0.7f, 0.75f, 0.8f, 0.85f, 0.725f, 0.775f};speed=3; break;}

            case 14:{isRotating = true; isColoring = false; isResizing = false; direction = new float[]{0.2f, 0.22f, 0.24f, 0.26f, 0.28f, 0.3f, 0.32f, 0.18f};speed=4; break;}
            case 15:{isRotating = true; isColoring = false; isResizing = false; direction = new float[]{0.2f, 0.22f, 0.24f, 0.26f, 0.28f, 0.3f, 0.32f, 0.18f};speed=3; break;}

            case 17:{isRotating = true; isColoring = false; isResizing = false; direction = new float[]{0.2f, 0.22f, 0.24f, 0.26f, 0.28f, 0.3f, 0.32f, 0.18f};speed=3; break;}
            case 18:{isRotating = false; isColoring = false; isResizing = true; break;}

            case 19:{isRotating = false; isColoring = false; isResizing = false; direction = new float[]{0.2f, 0.22f, 0.24f, 0.26f, 0.28f, 0.3f, 0.32f, 0.18f};speed=3; break;}


        }
    }

}
