/*
 * Draws a circular control around a given rectangle and turns finger movement over its arrow
 * buttons into numbered events for a ControllerListner. setControllerPos must run first: it picks
 * rotate mode (four buttons) or flip mode (two buttons), lays out the button rectangles and asks
 * for a redraw. onTouchReceive hit-tests moves against those same rectangles, and clears both
 * modes when the finger lifts, which hides the control.
 */
package com.dortedex.stickerlayer.view;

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

import com.dortedex.stickerlayer.R;

public class StickerController extends ImageView {

	Paint controllerBack, redPaint;
	Bitmap flipBitmap;
	ControllerListner listner;
	int circleRad = 0;
	/**
	 * Rectangles reused on every call in this view's coordinates: baseRect bounds the grey disc,
	 * the others are the four button hit areas.
	 */
	private Rect dst_c_rotTop, dst_c_rotBot, dst_c_rotLeft, dst_c_rotRight,
			baseRect;
	/**
	 * Last button fired (1 top, 2 right, 3 bottom, 4 left, 0 none), so holding a finger inside one
	 * button fires it once.
	 */
	private int direction = 0;
	private boolean isEditing = false;
	private boolean isFlip = false;

	public StickerController(Context context, ControllerListner listner) {
		super(context);
		init(listner);
	}

	private void init(ControllerListner listner) {
		this.listner = listner;
		// Instantiate the rectangle
		dst_c_rotTop = new Rect();
		dst_c_rotBot = new Rect();
		dst_c_rotLeft = new Rect();
		dst_c_rotRight = new Rect();
		baseRect = new Rect();

		// Instantiate the paint and set the paint color to gray
		controllerBack = new Paint();
		controllerBack.setColor(Color.GRAY);
		controllerBack.setAntiAlias(true);
		controllerBack.setStyle(Paint.Style.FILL);
		controllerBack.setDither(true);

		// Decode the flipBitmap
		flipBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.st_flip);

		// Instantiate the red paint
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setAntiAlias(true);
		redPaint.setStyle(Paint.Style.FILL);
		redPaint.setDither(true);
	}

	/**
	 * Every offset scales with src.width(), the vertical ones too. Example: src (100,100,200,200)
	 * gives baseRect (-100,-100,400,400), top button x 100..200 y -80..20, bottom y 280..380, left
	 * x -80..20, right x 280..380. Here the two flags are set opposite, so only one mode draws.
	 */
	public void setControllerPos(Rect src, boolean isFlip) {
		this.isFlip = isFlip;
		this.isEditing = !isFlip;
		baseRect.top = src.top - src.width() * 2;
		baseRect.right = src.right + src.width() * 2;
		baseRect.left = src.left - src.width() * 2;
		baseRect.bottom = src.bottom + src.width() * 2;

		dst_c_rotTop.top = (int) (src.top - src.width() * 1.8);
		dst_c_rotTop.right = src.right;
		dst_c_rotTop.left = src.left;
		dst_c_rotTop.bottom = (int) (src.top - src.width() * 0.8);

		dst_c_rotBot.top = (int) (src.bottom + src.width() * 0.8);
		dst_c_rotBot.right = src.right;
		dst_c_rotBot.left = src.left;
		dst_c_rotBot.bottom = (int) (src.bottom + src.width() * 1.8);

		dst_c_rotLeft.top = src.top;
		dst_c_rotLeft.right = (int) (src.left - src.width() * 0.8);
		dst_c_rotLeft.left = (int) (src.left - src.width() * 1.8);
		dst_c_rotLeft.bottom = src.bottom;

		dst_c_rotRight.top = src.top;
		dst_c_rotRight.right = (int) (src.right + src.width() * 1.8);
		dst_c_rotRight.left = (int) (src.right + src.width() * 0.8);
		dst_c_rotRight.bottom = src.bottom;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The grey disc has half of baseRect's width as its radius (250 in the example) and the
		// red dot half a button's width (50).
		if (isEditing) {
			canvas.drawCircle(baseRect.centerX(), baseRect.centerY(),
					baseRect.width() / 2, controllerBack);
			canvas.drawCircle(baseRect.centerX(), baseRect.centerY(),
					dst_c_rotTop.width() / 2, redPaint);

			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			// Only the top rectangle is drawn into; turning the canvas 90° clockwise about the
			// centre three times puts the arrow at right, bottom and left, which lines up with the
			// hit areas when src is square; restore drops the rotation.
			canvas.save();
			canvas.rotate(90f, baseRect.centerX(), baseRect.centerY());
			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			canvas.rotate(90f, baseRect.centerX(), baseRect.centerY());
			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			canvas.rotate(90f, baseRect.centerX(), baseRect.centerY());
			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			canvas.restore();
		}

		if (isFlip) {
			canvas.drawCircle(baseRect.centerX(), baseRect.centerY(),
					baseRect.width() / 2, controllerBack);
			canvas.drawCircle(baseRect.centerX(), baseRect.centerY(),
					dst_c_rotTop.width() / 2, redPaint);

			// Flip mode shows the top arrow and its 90° copy on the right, the two buttons that
			// send flip events.
			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			canvas.save();
			canvas.rotate(90f, baseRect.centerX(), baseRect.centerY());
			canvas.drawBitmap(flipBitmap, null, dst_c_rotTop, null);
			canvas.restore();
		}

	}

	public boolean onTouchReceive(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			circleRad = 100;
			invalidate();
			break;
		// Lifting ends the gesture: the next draw shows nothing, and direction resets so a new
		// gesture can fire the same button again.
		case MotionEvent.ACTION_UP:
			isEditing = false;
			isFlip = false;
			circleRad = 0;
			direction = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the buttons drawn in the current mode fire.
			if ((isEditing || isFlip) && isInButton(dst_c_rotTop, event)) {
				if (direction != 1) {
					Log.d("Sticker Controller", "Rotate Top");
					direction = 1;
					if (isFlip) {
						listner.onControllerEvent(5);
					} else {
						listner.onControllerEvent(1);
					}
				}
			} else if ((isEditing || isFlip) && isInButton(dst_c_rotRight, event)) {
				if (direction != 2) {
					Log.d("Sticker Controller", "Rotate Right");
					direction = 2;
					if (isFlip) {
						listner.onControllerEvent(6);
					} else {
						listner.onControllerEvent(2);
					}
				}
			} else if (isEditing && isInButton(dst_c_rotBot, event)) {
				if (direction != 3) {
					Log.d("Sticker Controller", "Rotate Bottom");
					direction = 3;
					listner.onControllerEvent(3);
				}
			} else if (isEditing && isInButton(dst_c_rotLeft, event)) {
				if (direction != 4) {
					Log.d("Sticker Controller", "Rotate Left");
					direction = 4;
					listner.onControllerEvent(4);
				}
			}
			invalidate();
			break;
		}

		return true;
	}

	/**
	 * Truncated event coordinates are compared with this view's rectangles, so callers must pass
	 * events in the same space; right and bottom edges count as outside.
	 */
	private boolean isInButton(Rect src, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		return src.contains(x, y);
	}

	/**
	 * Listner when any controller event fires up
	 */
	public interface ControllerListner {
		/**
		 * Gets 1 to 4 from the rotate buttons top, right, bottom, left, and 5 or 6 from the flip
		 * buttons top and right.
		 */
		void onControllerEvent(int id);
	}

}
