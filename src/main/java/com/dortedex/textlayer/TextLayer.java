/*
 * Stacks text views over one shared rotate/flip controller and routes events between them.
 * addTextView wires each view's callbacks: a rotate or flip request from the view in edit places
 * and raises the controller, the view forwards its touches to it, and the controller's numbered
 * events come back to onControllerEvent for the current view. mViews keeps the views in the order
 * getTextMatrix and getTextImages report them.
 */
package com.dortedex.textlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dortedex.textlayer.model.TextPropertyModel;
import com.dortedex.textlayer.view.TextController;
import com.dortedex.textlayer.view.TextEditView;
import com.dortedex.textlayer.view.TextView;

import java.util.ArrayList;

public class TextLayer extends FrameLayout implements TextController.ControllerListner {

	/**
	 * Target of controller events; null until the first addTextView.
	 */
	private TextView mCurrentView;

	private ArrayList<TextView> mViews;

	private TextController controller;

	// Receives the model of a text that is sent back for editing
	private TextUpdateCallback callback;

	private float scaleFactor;

	private float translateX;

	private float translateY;

	private float focusStartX;

	private float focusStartY;

	private TextEditView mTextEditView;

	private Context context;

	private boolean isTouchUp = false;

	public TextLayer(Context context, TextUpdateCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		initView();
	}

	public void initView() {
		mViews = new ArrayList<>();

		// Added before any text view, so it begins beneath them until onRotate or onFlip raise it.
		controller = new TextController(context, this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(controller, lp);
	}

	/**
	 * One matrix per view in mViews order, empty when there are none; getTextImages uses the same
	 * order, so indexes pair up.
	 */
	public ArrayList<Matrix> getTextMatrix() {
		ArrayList<Matrix> matrices = new ArrayList<>();
		for (TextView textView : mViews) {
			matrices.add(textView.getTextMatrix());
		}
		return matrices;
	}

	public ArrayList<String> getTextImages() {
		ArrayList<String> images = new ArrayList<>();
		for (TextView textView : mViews) {
			images.add(textView.getTextPath());
		}
		return images;
	}

	public void addTextView(Bitmap bitmap, int childWidth, int childHeight,
			TextEditView textEditView, View view, String textPath,
			TextPropertyModel model) {

		final TextView textView = new TextView(context, childWidth, childHeight);
		mTextEditView = textEditView;
		textView.setImageBitmap(bitmap);
		textView.setTextPath(textPath);
		textView.setTextModel(model);
		textView.setOperationListener(new TextView.OperationListener() {

			@Override
			public void onDeleteClick() {
				if (mCurrentView.isInEdit()) {
					// Leaving both mViews and the layout keeps the view out of later exports.
					mViews.remove(textView);
				removeView(textView);  
				}
				
			}

			@Override
			public void onEdit(TextView textView) {
				mCurrentView.setInEdit(false);
				mCurrentView = textView;
				mCurrentView.setInEdit(true);

				// Bring to front
				int position = mViews.indexOf(textView);
				if (position == mViews.size() - 1) {
					// Already in front
				} else {
					// Example: with [a,b,c] and b selected, b leaves index 1 and is appended,
					// giving [a,c,b].
					TextView textTemp = mViews.remove(position);
					mViews.add(mViews.size(), textTemp);
				}

			}

			@Override
			public void onTop(TextView textView) {
				int position = mViews.indexOf(textView);
				if (position == mViews.size() - 1) {
					// Already in front
				} else {
					TextView textTemp = mViews.remove(position);
					mViews.add(mViews.size(), textTemp);
				}
			}

			@Override
			public void onRotate(Rect rect) {
				// Only a view in edit may move the controller; false here picks rotate mode, true
				// in onFlip picks flip mode.
				if (mCurrentView != null && mCurrentView.isInEdit()) {
					controller.setControllerPos(rect, false);
					controller.bringToFront();
				}
			}

			@Override
			public void onFlip(Rect rect) {
				if (mCurrentView != null && mCurrentView.isInEdit()) {
					controller.setControllerPos(rect, true);
					controller.bringToFront();
				}
			}

			@Override
			public void onUpdate(TextPropertyModel model) {
				// The model reaches the edit view and the view leaves the layer before callback
				// receives it.
				if (mCurrentView.isInEdit()) {
					textEditView.updateText(model);
					mViews.remove(textView);
					removeView(textView);
					callback.onTextUpdate(model);
				}
			}

			@Override
			public void onTouch(MotionEvent event) {
				controller.onTouchReceive(event);
			}
		});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(textView, lp);
		mViews.add(textView);
		// The new view becomes current and the previous one drops out of edit.
		setCurrentEdit(textView);
	}



	private void setCurrentEdit(TextView textView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = textView;
	}

	@Override
	public void onControllerEvent(int id) {
		Log.d("Controller Event", "Event ID " + id);
		if (id == 5) {
			mCurrentView.flipText(true);
		} else if (id == 6) {
			mCurrentView.flipText(false);
		} else {
			mCurrentView.rotateText(id);
		}

	}

	public void setEdit(boolean isEditing) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(isEditing);
		}
	}

	/**
	 * Transforms the whole layer, so text views and controller scale and move together; pivoting
	 * at the focus keeps that point fixed under the scale before the translation is added.
	 */
	public void changeScale(float scaleFactor, float translateX,
			float translateY, float focusX, float focusY) {
				setPivotX(focusX);
				setPivotY(focusY);
				setScaleX(scaleFactor);
				setScaleY(scaleFactor);
				setTranslationX(translateX);
				setTranslationY(translateY);
	}

}
