/*
 * Paints a round control with arrow buttons around a source rectangle and reports which button a
 * dragging finger enters as an integer id. setControllerPos chooses between a four-button rotate
 * mode and a two-button flip mode and computes every button rectangle; onDraw and onTouchReceive
 * then share those rectangles and flags. A finger lift clears both flags, so the control stays
 * visible for one gesture only.
 */
package com.dortedex.textlayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dortedex.textlayer.R;

public class TextController extends ImageView {

	Paint controllerBack,redPaint;
	Bitmap flipBitmap;
	ControllerListner listner;
	int circleRad=0;
	/**
	 * Buttons are kept as rectangles in this view's space and overwritten by each
	 * setControllerPos; baseRect frames the grey disc.
	 */
	private Rect dst_c_rotTop,dst_c_rotBot,dst_c_rotLeft,dst_c_rotRight,baseRect;
	/**
	 * Id of the button already reported (0 when none), stopping repeats while the finger stays
	 * inside it.
	 */
	private int direction=0;
	private boolean isEditing=false;
	private boolean isFlip=false;
	
	public TextController(Context context, ControllerListner listner) {
		super(context);
		init(listner);
	}

	private void init(ControllerListner listner)
	{
		this.listner=listner;
		//Instantiate the rectangle
		dst_c_rotTop = new Rect();
		dst_c_rotBot = new Rect();
		dst_c_rotLeft = new Rect();
		dst_c_rotRight = new Rect();
		baseRect = new Rect();

		//Instantiate the paint and set the paint color to gray
		controllerBack = new Paint();
		controllerBack.setColor(Color.GRAY);
		controllerBack.setAntiAlias(true);
		controllerBack.setStyle(Paint.Style.FILL);
		controllerBack.setDither(true);

		//Decode the flipBitmap
		flipBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.st_flip);

		//Instantiate the red paint
		redPaint=new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setAntiAlias(true);
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setDither(true);
	}

	/**
	 * Offsets derive from src.width() alone. Example: src (0,0,50,50) gives baseRect
	 * (-100,-100,150,150) and a disc of radius 125 at (25,25); the top button spans x 0..50, y
	 * -90..-40, the right one x 90..140, y 0..50. The two flags come out opposite here.
	 */
	public void setControllerPos(Rect src,boolean isFlip)
	{
		this.isFlip=isFlip;
		this.isEditing=!isFlip;
		baseRect.top=src.top-(src.width()*2);
		baseRect.right=src.right+(src.width()*2);
		baseRect.left=src.left-(src.width()*2);
		baseRect.bottom=src.bottom+(src.width()*2);

		dst_c_rotTop.top=(int) (src.top-(src.width()*1.8));
		dst_c_rotTop.right=src.right;
		dst_c_rotTop.left=src.left;
		dst_c_rotTop.bottom=(int) (src.top-(src.width()*0.8));

		dst_c_rotBot.top=(int) (src.bottom+(src.width()*0.8));
		dst_c_rotBot.right=src.right;
		dst_c_rotBot.left=src.left;
		dst_c_rotBot.bottom=(int) (src.bottom+(src.width()*1.8));

		dst_c_rotLeft.top=src.top;
		dst_c_rotLeft.right=(int) (src.left-(src.width()*0.8));
		dst_c_rotLeft.left=(int) (src.left-(src.width()*1.8));
		dst_c_rotLeft.bottom=src.bottom;

		dst_c_rotRight.top=src.top;
		dst_c_rotRight.right=(int) (src.right+(src.width()*1.8));
		dst_c_rotRight.left=(int) (src.right+(src.width()*0.8));
		dst_c_rotRight.bottom=src.bottom;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(isEditing)
		{
			// Outer radius is half of baseRect's width, inner red dot half of one button's width.
			canvas.drawCircle(baseRect.centerX(),baseRect.centerY(),baseRect.width()/2, controllerBack);
			canvas.drawCircle(baseRect.centerX(),baseRect.centerY(),dst_c_rotTop.width()/2, redPaint);

			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			// Each 90° clockwise turn about the centre moves the top arrow onto the next side,
			// matching the hit areas only for a square src; restore undoes all three turns.
			canvas.save();
			canvas.rotate(90f, baseRect.centerX(),baseRect.centerY());
			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			canvas.rotate(90f, baseRect.centerX(),baseRect.centerY());
			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			canvas.rotate(90f, baseRect.centerX(),baseRect.centerY());
			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			canvas.restore();
		}
		if(isFlip)
		{
			canvas.drawCircle(baseRect.centerX(),baseRect.centerY(),baseRect.width()/2, controllerBack);
			canvas.drawCircle(baseRect.centerX(),baseRect.centerY(),dst_c_rotTop.width()/2, redPaint);
			
			// Two arrows, top and right, for the two flip buttons.
			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			canvas.save();
			canvas.rotate(90f, baseRect.centerX(),baseRect.centerY());
			canvas.drawBitmap(flipBitmap,null,dst_c_rotTop, null);
			canvas.restore();
		}
		
	}

	public boolean onTouchReceive(MotionEvent event)
	{
		int action = MotionEventCompat.getActionMasked(event);
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			circleRad=100;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// With both flags cleared nothing is drawn next time, and direction returns to 0 so
			// the next gesture may fire any button.
			isEditing=false;
			isFlip=false;
			circleRad=0;
			direction=0;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the buttons drawn in the current mode fire.
			if((isEditing || isFlip) && isInButton(dst_c_rotTop,event))
			{
				if(direction!=1)
				{
					Log.d("Text Controller", "Rotate Top");
					direction=1;
					if(isFlip)
					{
						listner.onControllerEvent(5);
					}
					else
					{
						listner.onControllerEvent(1);
					}
				}
			}
			else if((isEditing || isFlip) && isInButton(dst_c_rotRight,event))
			{
				if(direction!=2)
				{
					Log.d("Text Controller", "Rotate Right");
					direction=2;
					if(isFlip)
					{
						listner.onControllerEvent(6);
					}
					else
					{
						listner.onControllerEvent(2);
					}

				}
			}
			else if(isEditing && isInButton(dst_c_rotBot,event))
			{
				if(direction!=3)
				{
					Log.d("Text Controller", "Rotate Bottom");
					direction=3;

					listner.onControllerEvent(3);
				}
			}
			else if(isEditing && isInButton(dst_c_rotLeft,event))
			{
				if(direction!=4)
				{
					Log.d("Text Controller", "Rotate Left");
					direction=4;

					listner.onControllerEvent(4);
				}
			}
			invalidate();
			break;
		}
		// Every event is reported as consumed.
		return true;
	}

	/**
	 * Event X and Y are cut to ints and tested against a rectangle in this view's space; a point
	 * on the right or bottom edge is outside.
	 */
	private boolean isInButton(Rect src,MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		return src.contains(x, y);
	}
	
	/**
	 * Listner when any controller event fires up
	 */
	public interface ControllerListner
	{
		/**
		 * Ids 1 to 4 mean rotate top, right, bottom, left; 5 and 6 mean flip top and right.
		 */
		void onControllerEvent(int id);
	}

}
