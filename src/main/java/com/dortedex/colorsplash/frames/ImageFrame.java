/*
 * Builds a framed copy of an image by filling a same-sized bitmap with a tiled frame texture, then
 * drawing the image's interior, inset by unitDim, back over it.
 */
package com.dortedex.colorsplash.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class ImageFrame {

    private Context context ;


    public ImageFrame( Context context) {
        this.context = context;
    }

    public Bitmap getImageWithFrame(Bitmap imageWithoutFrame, Bitmap frame, int border){
        int imageWidth = imageWithoutFrame.getWidth();
        int imageHeight = imageWithoutFrame.getHeight();
        int maxDim = Math.max(imageWidth,imageHeight);
        // Frame thickness in pixels; e.g. a 1000 by 800 image with border 10 gives 1000 / 40 = 25.
        // Border must stay below 50 to keep the divisor positive.
        int unitDim = maxDim/(50-border); // To Specify the thickness of frame
        Bitmap frameWithImage = Bitmap.createBitmap(imageWidth, imageHeight, imageWithoutFrame.getConfig());
        // Each tile is three units square, 75 pixels in the example, and REPEAT covers the whole
        // canvas with it.
        Bitmap frameTexture = Bitmap.createScaledBitmap(frame,unitDim*3,unitDim*3,true);
        BitmapDrawable bmd = new BitmapDrawable(context.getResources(), frameTexture);
        bmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bmd.setBounds(0,0 ,imageWidth ,imageHeight);
        Canvas canvasF = new Canvas(frameWithImage);
        bmd.draw(canvasF);
        canvasF.drawBitmap(frameWithImage,0,0,null);

        Bitmap croppedImage = Bitmap.createBitmap(imageWidth-unitDim*2, imageHeight-unitDim*2, imageWithoutFrame.getConfig());
        Canvas cCanvas = new Canvas(croppedImage);
        // Drawing at minus unitDim shifts the source so the crop keeps only its interior, which is
        // placed back at plus unitDim.
        cCanvas.drawBitmap(imageWithoutFrame, -unitDim,-unitDim, null);
        Paint paintCropped = new Paint();
        paintCropped.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvasF.drawBitmap(croppedImage, unitDim, unitDim,paintCropped);

        return frameWithImage;
    }
}
