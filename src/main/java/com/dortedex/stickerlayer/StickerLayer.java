/*
 * A frame layout that stacks image stickers over one shared StickerController view and tracks
 * which sticker is being edited. Each added StickerView gets a listener that routes its delete,
 * edit, reorder, rotate, flip and touch events back here, while onControllerEvent rotates or flips
 * the current sticker. mViews keeps the stickers in order, and getStickerMatrix and
 * getStickerImages export matrices and paths in that same order so setStickerData can rebuild them
 * by index. changeScale zooms and pans the whole layer around a focus point.
 */
package com.dortedex.stickerlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dortedex.stickerlayer.view.StickerController;
import com.dortedex.stickerlayer.view.StickerView;

import java.util.ArrayList;

public class StickerLayer extends FrameLayout implements StickerController.ControllerListner {

	/**
	 * List order is the export order; editing a sticker or bringing it to the top moves it to the
	 * end.
	 */
	private ArrayList<StickerView> mViews;
	/**
	 * The sticker being edited; it stays null until the first addStickerView call.
	 */
	private StickerView            mCurrentView;
	private Context                context;
	private StickerController controller;
	private float             scaleFactor;
	private float             translateX;
	private float             translateY;
	private float             focusStartX;
	private float             focusStartY;
	private boolean isTouchUp = false;

	public StickerLayer( Context context ) {
		super( context );
		this.context = context;
		initView();
	}

	public void initView() {
		mViews = new ArrayList<StickerView>();

		controller = new StickerController( context, this );
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		// The controller is added before any sticker, so later stickers draw above it until
		// onRotate or onFlip calls bringToFront.
		addView( controller, lp );



	}

	public ArrayList<Matrix> getStickerMatrix() {
		ArrayList<Matrix> matrices = new ArrayList<Matrix>();
		for(StickerView sticker : mViews ){
			matrices.add( sticker.getStickerMatrix() );
		}
		return matrices;
	}

	public ArrayList<String> getStickerImages() {

		ArrayList<String> images = new ArrayList<String>();
		for(StickerView sticker : mViews ){
			images.add( sticker.getStickerPath() );
		}
		return images;
	}

	public void setStickerData(ArrayList<Matrix> matrices, ArrayList<String> images){


		// Each path is decoded and added at 100 by 100, and the matrices are then applied from
		// index 0 of mViews. This expects a layer with no stickers yet and matrices.get(i)
		// matching images.get(i); otherwise existing stickers receive the matrices.
		for(int i = 0; i < images.size(); i++ ){
			Bitmap b = BitmapFactory.decodeFile( images.get( i ) );
			addStickerView( b, 100, 100, images.get( i ) );
		}

		for(int i = 0; i < matrices.size(); i++ ){
			mViews.get(i).setStickerMatrix( matrices.get( i ) );
		}
	}


	public void addStickerView( Bitmap bitmap, int w, int h, String stickerPath ) {

		final StickerView stickerView = new StickerView( context, w, h );
		stickerView.setImageBitmap( bitmap );
		stickerView.setStickerPath( stickerPath );
		stickerView.setOperationListener( new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// The edit state checked is mCurrentView's, not the clicked sticker's; removal
				// from both mViews and the layer keeps the exports and the drawing in step.
				if ( mCurrentView.isInEdit() ) {
					mViews.remove( stickerView );
					removeView( stickerView );

				}
			}

			@Override
			public void onEdit( StickerView stickerView ) {
				// Relies on mCurrentView being set, which holds once addStickerView has run.
				mCurrentView.setInEdit( false );
				mCurrentView = stickerView;
				mCurrentView.setInEdit( true );

				// move the edited sticker to the end of the list
				int position = mViews.indexOf( stickerView );
				// For example, with three stickers, editing the one at index 0 removes and appends
				// it, giving the order 1, 2, 0; a sticker already last is left in place.
				if ( position != mViews.size() - 1 ) {
					try {
						StickerView stickerTemp = mViews.remove( position );
						mViews.add( mViews.size(), stickerTemp );
					} catch ( Exception e ) {
						System.out.println( "error Handled" );
					}
				}
			}

			@Override
			public void onTop( StickerView stickerView ) {
				// Same reordering as onEdit, but without changing which sticker is in edit.
				int position = mViews.indexOf( stickerView );
				if ( position != mViews.size() - 1 ) {
					StickerView stickerTemp = mViews.remove( position );
					mViews.add( mViews.size(), stickerTemp );
				}

			}


			@Override
			public void onRotate( Rect rect ) {
				if ( mCurrentView != null && mCurrentView.isInEdit()) {
						// false marks a rotate placement, and bringToFront keeps the controller
						// drawn above the stickers.
						controller.setControllerPos( rect, false );
						controller.bringToFront();
				}
			}

			@Override
			public void onFlip( Rect rect ) {
				if ( mCurrentView != null && mCurrentView.isInEdit() ) {


						// true marks a flip placement of the controller around the sticker's rect.
						controller.setControllerPos( rect, true );
						controller.bringToFront();
					}
				}

			@Override
			public void onTouch( MotionEvent event ) {
				// Touches on a sticker are forwarded so the controller can react to them.
				controller.onTouchReceive(event);

			}
			});
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			addView( stickerView, lp );
			mViews.add( stickerView );
			// The new sticker becomes mCurrentView and the previous one leaves edit mode; the new
			// sticker's edit flag is not changed here.
			setCurrentEdit( stickerView );

		}

		private void setCurrentEdit( StickerView stickerView ) {
			if ( mCurrentView != null ) {
				mCurrentView.setInEdit( false );
			}
			mCurrentView = stickerView;
		}



		@Override
		public void onControllerEvent( int id ) {

			Log.d( "Controller Event", "Event ID " + id );

			// 5 and 6 are flip events, every other id is a rotation
			if ( id == 5 ) {
				mCurrentView.flipSticker( true );
			} else if ( id == 6 ) {
				mCurrentView.flipSticker( false );
			} else {
				// Any other id goes to rotateSticker unchanged, for example id 3 calls
				// rotateSticker(3); every branch needs mCurrentView to be non-null.
				mCurrentView.rotateSticker( id );
			}
		}

		public void setEdit( boolean edit){
			if ( mCurrentView != null ){
				mCurrentView.setInEdit( edit );
			}
		}

		/**
		 * Scales both axes by one factor about (focusX, focusY), then offsets the layer; for
		 * example, factor 2 with the focus at the centre doubles the size around that centre. The
		 * values go to the view only, not to the like-named fields.
		 */
		public void changeScale( float scaleFactor, float translateX, float translateY, float focusX, float focusY ) {

			setPivotX( focusX );
			setPivotY( focusY );
			setScaleX( scaleFactor );
			setScaleY(scaleFactor );
			setTranslationX( translateX );
			setTranslationY( translateY );

		}
	}
