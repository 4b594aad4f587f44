/*
 * Provides the zoomable editing view for a photo, with two paint layers: brush strokes from an
 * EditingTool are committed into baseBitmap, and "live" particle strokes from a LiveTool are
 * committed into liveBaseBitmap. onMeasure fits the view to drawBitmap and allocates both layers
 * once, at the first measured size. onTouchEvent maps screen points into layer coordinates using
 * the scale and pan state inherited from ScaleView, routes them to one tool, and commits the
 * stroke when the finger lifts. Each commit pushes a copied snapshot onto a bounded undo list, and
 * undo/redo swap those copies back in. overlay() stacks every layer into one bitmap for export.
 */
package com.dortedex.colorsplash;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dortedex.colorsplash.editing.BitmapUtils;
import com.dortedex.colorsplash.editing.EditingTool;
import com.dortedex.colorsplash.liveTool.LiveTool;

import java.util.ArrayList;

/**
 * This class provides the area for the editing. This will display the bitmaps.
 */
public class EditingSurface extends ScaleView {
    /**
     * Delay between frames of the live-particle redraw loop in onDraw; 30 ms gives roughly 33
     * frames per second.
     */
    private static final int REDRAW_DELAY_MS = 30;
    /**
     * Size of the working layers. It stays 0 until the first onMeasure and is not updated by later
     * measures.
     */
    public int mWidth = 0;
    public int mHeight = 0;
    /**
     * Bound to liveBaseBitmap so that a finished live stroke can be drawn into it.
     */
    public Canvas liveCanvas;
    UndoRedoListner urlistner;
    EditingTool tool;
    LiveTool liveTool;
    private CanvasChangeCallback canvasChangeCallback;
    private UndoBtnCallBack undoBtnCallBack;
    PhotoDeskActivity photoDeskActivity;
    /**
     * Snapshots of the live layer, capped at 6 by addToLiveList; onDraw shows only the newest one.
     */
    ArrayList<Bitmap> liveList = new ArrayList<Bitmap>();
    ArrayList<Bitmap> redoLiveList = new ArrayList<Bitmap>();
    /**
     * Snapshots of baseBitmap taken after each committed stroke, capped at 5; redoList receives
     * the entries that undo pops.
     */
    ArrayList<Bitmap> undoList = new ArrayList<Bitmap>();
    ArrayList<Bitmap> redoList = new ArrayList<Bitmap>();
    /**
     * Layer that brush strokes are committed into; it is replaced by a new object on undo, redo
     * and setBitmapInFill.
     */
    Bitmap baseBitmap;
    /**
     * Source image that onMeasure sizes the view from and that setCanvasBitmap centres into the
     * base layer.
     */
    Bitmap drawBitmap;
    Bitmap liveBaseBitmap;
    /**
     * Restored by undo once the history runs out; its width, height and config also size overlay
     * and setGpuBitmap.
     */
    Bitmap originalBitmap;
    /**
     * Bottom layer of the exported composite in overlay; it must be set before overlay is called.
     */
    Bitmap gpuBitmap;
    Bitmap stickerBitmap;
    Bitmap textBitmap;
    Bitmap frameBitmap;
    Bitmap editedBitmap;
    Bitmap extraBitmap;
    Canvas baseCanvas;
    private Paint paintRect;
    Bitmap resizedBitmap;
    private ScaleGestureDetector detector;
    private Context mContext;
    private Paint mBitmapPaint;
    private int bitmapId = 0;
    /**
     * Ensures the working layers are allocated and mWidth/mHeight are fixed only on the first
     * measure pass.
     */
    private boolean isCanvasReady = false;
    private Path circlePath;
    private Paint circlePaint;
    /**
     * False while a gesture is in progress. While it is false, onDraw previews the unfinished
     * stroke and keeps the live animation loop running.
     */
    private boolean isTouchUp = true;
    private GestureDetector gestureDetector;
    private ScaleChangeListner baseViewListner;
    private ScaleChangeListner frameViewListner;
    /**
     * Brush size handed to each new EditingTool; a new one is built on every ACTION_DOWN.
     */
    private int mBrushSize = 15;
    private int liveStyle = 0;
    /**
     * Only decides the value onTouchEvent returns. Events are still processed when it is false,
     * but returning false on ACTION_DOWN stops the rest of that gesture from reaching this view.
     */
    private boolean isTouchEnabled = true;
    private boolean isLiveEnable = false;
    private Handler handler;
    /**
     * When true, onDraw hides both in-progress previews and onTouchEvent feeds the scale detector
     * only once.
     */
    private boolean enableEditing = false;
    private Bitmap liveParticleBitmap;
    /**
     * Posted from onDraw to schedule the next frame while live particles are drawn.
     */
    private Runnable redrawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * Only this constructor stores the callbacks and runs initSurface. The other constructors just
     * pass through to ScaleView, leaving the tools, canvases and detectors unset.
     */
    public EditingSurface(Context context, CanvasChangeCallback canvasChangeCallback, UndoBtnCallBack undoBtnCallBack) {
        super(context);
        this.canvasChangeCallback = canvasChangeCallback;
        this.undoBtnCallBack = undoBtnCallBack;
        mContext = context;
        initSurface();
    }

    public EditingSurface(Context context) {
        super(context);
    }

    public EditingSurface(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditingSurface(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditingSurface(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds the canvases, detectors and tools. At this point mWidth and mHeight are still 0, so
     * the first LiveTool is sized 0×0; ACTION_DOWN rebuilds it with the measured size.
     */
    private void initSurface() {
        baseCanvas = new Canvas();
        liveCanvas = new Canvas();
        photoDeskActivity = new PhotoDeskActivity();
        detector = new ScaleGestureDetector(getContext(), new ScaleListner());
        // Disabling quick scale stops a double-tap-and-drag from zooming, so that motion stays a
        // drawing gesture.
        detector.setQuickScaleEnabled(false);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        handler = new Handler();
        // Calls the int overload, which only loads the particle image for the current bitmapId; no
        // layer is touched here.
        setBitmap(bitmapId);
        liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_a);

        tool = new EditingTool(mBrushSize);

        liveTool = new LiveTool(mWidth, mHeight, liveParticleBitmap, liveStyle);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mBitmapPaint);

        paintRect = new Paint();
        paintRect.setColor(Color.parseColor("#222222"));
        paintRect.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetector(getContext(), new GestureListener());

    }

    public void enableTouch(boolean isEnable) {
        isTouchEnabled = isEnable;
    }

    public void setBaseViewOnScaleChangeListner(ScaleChangeListner listner) {
        baseViewListner = listner;
    }

    public void setFrameViewOnScaleChangeListner(ScaleChangeListner listner) {
        frameViewListner = listner;
    }

    /**
     * Uses the same bitmap object as both the restore target and the measure source. requestLayout
     * runs onMeasure again, but mWidth/mHeight change only on the first measure.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        drawBitmap = originalBitmap;
        this.invalidate();
        this.requestLayout();

        Log.d("DD Application", " Original Width = " + mWidth);
        Log.d("DD Application", " Original height = " + mHeight);
    }

    /**
     * Replaces the image and resets both layers and the undo/redo history. It needs a measured
     * size, because Bitmap.createBitmap rejects a width or height of 0.
     */
    public void setBitmap(Bitmap bitmap) {

        Log.d("DD Application", "Bitmap Width = " + mWidth);
        Log.d("DD Application", "Bitmap Height = " + mHeight);

        // The resized bitmap becomes drawBitmap, so setCanvasBitmap below redraws it into the
        // newly allocated base layer.
        drawBitmap = BitmapUtils.resizeBitmap(bitmap, mWidth, mHeight);
        baseCanvas.drawBitmap(drawBitmap, 0, 0, null);


        setCanvasBitmap(mWidth, mHeight);
        clearUndoRedoList();
        this.invalidate();
    }

    /**
     * Allocates new base and live layers of the given size, binds the two canvases to them and
     * centres drawBitmap in the base layer. Example: a 1080×810 resized image in a 1080×1400
     * surface is drawn at x=(1080-1080)/2=0, y=(1400-810)/2=295, with integer division.
     */
    private void setCanvasBitmap(int width, int height) {

        System.out.println("-------------> " + width + "---------------> " + height);

        baseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        baseCanvas.setBitmap(baseBitmap);

        liveBaseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        liveCanvas.setBitmap(liveBaseBitmap);

        resizedBitmap = BitmapUtils.resizeBitmap(drawBitmap, width, height);

        baseCanvas.drawBitmap(resizedBitmap, (mWidth - resizedBitmap.getWidth()) / 2, (mHeight - resizedBitmap.getHeight()) / 2, null);

    }

    /**
     * Sends later strokes to LiveTool instead of EditingTool, and switches which preview onDraw
     * shows.
     */
    public void enableLive() {
        isLiveEnable = true;
        invalidate();
    }

    public void disableLive() {
        isLiveEnable = false;
        invalidate();
    }

    /**
     * Applies zoom and pan, then draws bottom to top: editedBitmap, the base layer, the brush
     * preview, the newest live snapshot and the live preview.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        // The translation is applied after scaling, so it is divided by scaleFactor to pan by
        // screen pixels. Example: scaleFactor 2 and translateX 100 give a translate of 50 scaled
        // units, which is 100 pixels on screen.
        canvas.scale(scaleFactor, scaleFactor, focusStartX, focusStartY);
        canvas.translate(translateX / scaleFactor, translateY / scaleFactor);

        // Called on every frame, so listeners receive the current transform and its matrix each
        // time the view redraws.
        canvasChangeCallback.onCanvasChanged(translateX, translateY, scaleFactor, focusStartX, focusStartY, canvas.getMatrix());

        canvas.drawColor(Color.TRANSPARENT);

        if (editedBitmap != null) {
            canvas.drawBitmap(editedBitmap, 0, 0, null);
        }

        if (baseBitmap != null)
            canvas.drawBitmap(baseBitmap, 0, 0, mBitmapPaint);

        // The brush preview is drawn only during a gesture and outside live mode. The committed
        // stroke itself lives in baseBitmap, which was drawn just above.
        if (!isTouchUp) {
            if (!isLiveEnable) {
                if (!enableEditing) {
                    tool.draw(canvas);
                }
            }
        }


        // The live layer is shown through its newest snapshot, not through liveBaseBitmap. A live
        // stroke therefore appears only after addToLiveList, and undoLive/redoLive change what is
        // shown by changing the list.
        if (liveBaseBitmap != null) {
            if (liveList.size() > 0) {
                canvas.drawBitmap(liveList.get(liveList.size() - 1), 0, 0, mBitmapPaint);
            }
        }

        if (!isTouchUp) {
            if (isLiveEnable) {
                if (!enableEditing) {
                    // Each frame posts one more redraw, so the loop runs until isTouchUp turns
                    // true or live mode is turned off, after which onDraw stops posting.
                    liveTool.draw(canvas);
                    // keep redrawing while the live particles are animating
                    handler.postDelayed(redrawRunnable, REDRAW_DELAY_MS);
                }
            }
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Converts a screen point into layer coordinates by undoing pan and zoom. Example: touch x
        // 500, scaleFactor 2, translateX 100 and zoomTranslationX 0 give 250 - 50 = 200.
        float x = event.getX() / scaleFactor - translateX / scaleFactor - zoomTranslationX;
        float y = event.getY() / scaleFactor - translateY / scaleFactor - zoomTranslationY;

        detector.onTouchEvent(event);

        if (!enableEditing) {
            detector.onTouchEvent(event);
        }

        // Set on every event type, so any touch restarts the preview until a commit sets it back
        // to true.
        isTouchUp = false;

        switch (event.getActionMasked()) {
            // Starts a stroke. baseViewListner is called without a null check, so it must be set
            // before the first touch; the frame listener is optional.
            case MotionEvent.ACTION_DOWN:

                undoBtnCallBack.undoButtonDisplay(true);
                undoBtnCallBack.needTosave(true);
                baseViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                if (frameViewListner != null) {
                    frameViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                }

                // Rebinding is needed because undo, redo, setBitmapInFill, undoLive, redoLive and
                // clearLiveList replace the layer objects. Without it, the next commit would go
                // into a bitmap that is no longer displayed.
                baseCanvas.setBitmap(baseBitmap);
                // A fresh tool per stroke picks up the current brush size, live style and particle
                // image.
                tool = new EditingTool(mBrushSize);
                liveCanvas.setBitmap(liveBaseBitmap);
                liveTool = new LiveTool(mWidth, mHeight, liveParticleBitmap, liveStyle);

                if (isLiveEnable) {
                    liveTool.touchDown(x, y);
                } else {
                    tool.touchDown(x, y);
                }

                invalidate();

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                // Records when a second finger lands, for the tap test in ACTION_POINTER_UP.
                tapstartTime = System.currentTimeMillis();
                Log.d("DD Application", "Double Tap Started");

                break;
            case MotionEvent.ACTION_MOVE:

                // One finger draws. Several fingers switch to PINCH and send nothing to the tools.
                if (event.getPointerCount() == 1) {

                    // ignore single-finger moves shortly after a pinch
                    if (System.nanoTime() < mZoomTimeStamp + BLOCKING_TIME) {
                        break;
                    }

                    // DRAW mode tells the lift handlers that this gesture's stroke must be
                    // committed.
                    mTouchMode = TouchMode.DRAW;

                    if (isLiveEnable) {
                        liveTool.touchMove(x, y);
                    } else {
                        tool.touchMove(x, y);
                    }


                } else {
                    mTouchMode = TouchMode.PINCH;
                    // Refreshed on every multi-finger move, so the single-finger blocking window
                    // starts from the last pinch frame.
                    mZoomTimeStamp = System.nanoTime();
                }

                // Keeps the base and frame views in step with this view's pan and zoom during
                // every move.
                baseViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                if (frameViewListner != null) {
                    frameViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                }

                invalidate();

                break;
            case MotionEvent.ACTION_POINTER_UP:

                // If a second finger lifts less than 120 ms after it landed, it is treated as a
                // tap and nothing is committed. Example: down at 1000 and up at 1080 gives 80,
                // which is ignored; up at 1200 gives 200, which commits if the mode is DRAW.
                tapendtime = System.currentTimeMillis();
                if (tapendtime - tapstartTime < 120)
                    break;
                else

                    if (mTouchMode == TouchMode.DRAW) {
                        if (!isLiveEnable) {
                            // Commits the brush path into baseBitmap through baseCanvas, then
                            // snapshots it for undo.
                            tool.draw(baseCanvas);
                            if (baseBitmap != null)
                                addToUndoList();
                        }
                        if (isLiveEnable) {
                            // Finishes the live stroke, renders it into liveBaseBitmap and
                            // snapshots it so onDraw shows it.
                            liveTool.touchUp(x, y);
                            liveTool.draw(liveCanvas);
                            if (liveBaseBitmap != null)
                                addToLiveList();
                        } else {
                            tool.touchUp(x, y);
                        }
                        invalidate();
                        // Ends the preview and stops the live redraw loop on the next frame.
                        isTouchUp = true;
                        invalidate();
                    }

                break;

            case MotionEvent.ACTION_UP:
                // There is no break here, so ACTION_UP also runs the ACTION_CANCEL block below,
                // which commits the stroke.
                tool.circleReset();

            case MotionEvent.ACTION_CANCEL:

                baseViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                if (frameViewListner != null) {
                    frameViewListner.onScaleChanged(scaleFactor, translateX, translateY, focusStartX, focusStartY);
                }

                // A gesture whose last mode was PINCH commits nothing and leaves both layers
                // unchanged.
                if (mTouchMode == TouchMode.DRAW) {
                    if (!isLiveEnable) {
                        tool.draw(baseCanvas);
                        if (baseBitmap != null)
                            addToUndoList();
                    }
                    if (isLiveEnable) {
                        liveTool.touchUp(x, y);
                        liveTool.draw(liveCanvas);
                        if (liveBaseBitmap != null)
                            addToLiveList();
                    } else {
                        tool.touchUp(x, y);
                    }

                    invalidate();
                    isTouchUp = true;
                    invalidate();
                }
                invalidate();

                break;
        }
        return isTouchEnabled;
    }

    /**
     * Fits the view to drawBitmap and keeps its aspect ratio, only ever shrinking. Example with
     * AT_MOST 1080×1920 and a 4000×3000 bitmap: the ratios are 0.27 and 0.64, the width ratio
     * wins, and the size becomes 1080×810.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthRequestMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthRequestSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightRequestMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightRequestSize = MeasureSpec.getSize(heightMeasureSpec);

        if (drawBitmap != null) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int desireHeight = heightRequestSize;
            // A requested height of 0 falls back to the bitmap's own height.
            if (desireHeight == 0) {
                desireHeight = drawBitmap.getHeight();
            }

            // Infinity marks an axis on which the bitmap already fits. If both axes fit, the
            // bitmap's natural size is used.
            double viewToBitmapWidthRatio = Double.POSITIVE_INFINITY, viewToBitmapHeightRatio = Double.POSITIVE_INFINITY;

            if (widthRequestSize < drawBitmap.getWidth()) {
                viewToBitmapWidthRatio = (double) widthRequestSize / (double) drawBitmap.getWidth();
            }
            if (desireHeight < drawBitmap.getHeight()) {
                viewToBitmapHeightRatio = (double) desireHeight / (double) drawBitmap.getHeight();
            }

            int desiredWidth;
            int desiredHeight;

            if (!(viewToBitmapWidthRatio == Double.POSITIVE_INFINITY && viewToBitmapHeightRatio == Double.POSITIVE_INFINITY)) {
                // The smaller ratio is the axis that constrains the fit, so it scales the other
                // dimension.
                if (viewToBitmapWidthRatio <= viewToBitmapHeightRatio) {
                    desiredWidth = widthRequestSize;
                    desiredHeight = (int) (drawBitmap.getHeight() * viewToBitmapWidthRatio);
                } else {
                    desiredHeight = desireHeight;
                    desiredWidth = (int) (drawBitmap.getWidth() * viewToBitmapHeightRatio);
                }
            } else {
                desiredWidth = drawBitmap.getWidth();
                desiredHeight = drawBitmap.getHeight();
            }

            int widthSize = getOnMeasureSpec(widthRequestMode, widthRequestSize, desiredWidth);
            int heightSize = getOnMeasureSpec(heightRequestMode, desireHeight, desiredHeight);

            setMeasuredDimension(widthSize, heightSize);
            // Sets the layer size once. Later layout passes can resize the view but leave the
            // layers unchanged.
            if (!isCanvasReady) {
                mWidth = widthSize;
                mHeight = heightSize;

                setCanvasBitmap(mWidth, mHeight);
                isCanvasReady = true;

            }
        } else {
            // Without a bitmap, the requested sizes are taken as they are, even under AT_MOST or
            // UNSPECIFIED.
            setMeasuredDimension(widthRequestSize, heightRequestSize);
            if (!isCanvasReady) {
                mWidth = widthRequestSize;
                mHeight = heightRequestSize;

                setCanvasBitmap(mWidth, mHeight);
                isCanvasReady = true;
            }
        }

        Log.d("DD Application", "Measure Width = " + mWidth);
        Log.d("DD Application", "Measure Height = " + mHeight);
    }

    /**
     * Applies a measure mode for either axis: EXACTLY returns the requested size, AT_MOST caps the
     * desired size at the request, and any other mode returns the desired size unchanged.
     */
    private static int getOnMeasureSpec(int widthRequestMode, int widthRequestSize, int widthSize) {
        switch (widthRequestMode) {
            case MeasureSpec.EXACTLY:
                widthSize = widthRequestSize;
                break;
            case MeasureSpec.AT_MOST:
                widthSize = Math.min(widthSize, widthRequestSize);
                break;
        }
        return widthSize;
    }

    /**
     * Resets all inherited zoom and pan state to the identity transform and redraws.
     */
    public void rescale() {

        scaleFactor = 1.0f;
        oldScaleFactor = 1.0f;
        translateX = 0f;
        translateY = 0f;
        zoomTranslationX = 0f;
        zoomTranslationY = 0f;
        prevTranslateX = 0f;
        prevTranslateY = 0f;

        this.invalidate();
    }

    /**
     * Takes effect on the next ACTION_DOWN, where a new EditingTool is built with this size.
     */
    public void setEffectBrushSize(int bushSize) {
        mBrushSize = bushSize;
    }

    /**
     * Returns the bitmap with same content as bmpSrc (Deep Copy)
     */
    public Bitmap duplicateBitmap(Bitmap bmpSrc) {

        if (bmpSrc == null) {
            return null;
        }

        int bmpSrcWidth = bmpSrc.getWidth();
        int bmpSrcHeight = bmpSrc.getHeight();

        // The copy is always ARGB_8888 whatever the source config, and drawing with the same
        // source and destination rectangle copies pixels one to one.
        Bitmap bmpDest = Bitmap.createBitmap(bmpSrcWidth, bmpSrcHeight, Bitmap.Config.ARGB_8888);
        if (bmpDest != null) {

            Canvas canvas = new Canvas(bmpDest);
            final Rect rect = new Rect(0, 0, bmpSrcWidth, bmpSrcHeight);
            canvas.drawBitmap(bmpSrc, rect, rect, null);
        }

        return bmpDest;
    }

    /**
     * Stores a copy of the current base bitmap in the undo history.
     */
    private void addToUndoList() {

        // Any new commit discards the redo history.
        if (redoList != null)
            redoList.clear();

        if (baseBitmap != null) {
            if (undoList == null) {
                undoList = new ArrayList<Bitmap>();
                redoList = new ArrayList<Bitmap>();

            }
            // Keeps at most 5 snapshots. When a sixth is added, the oldest is dropped first, so
            // the size stays at 5.
            if (undoList.size() < 5) {
                undoList.add(duplicateBitmap(baseBitmap));
            } else {

                undoList.remove(0);
                undoList.add(duplicateBitmap(baseBitmap));
            }
            if (urlistner != null) {
                urlistner.onEdit();
            }
        }
    }

    /**
     * @return true if undo can be executed
     */
    public boolean canUndoEffect() {
        if (undoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if redo can be executed
     */
    public boolean canRedoEffect() {
        if (redoList.size() > 0) {

            return true;

        } else {
            return false;
        }
    }

    /**
     * The top of undoList is the current state. Undo moves it to redoList and shows a copy of the
     * entry below it. With one entry left, it shows a copy of originalBitmap and empties the list.
     * With none, it only redraws.
     */
    public void undo() {

        if (undoList.size() > 1) {
            redoList.add(undoList.remove(undoList.size() - 1));
            baseBitmap = duplicateBitmap(undoList.get(undoList.size() - 1));

        } else if (undoList.size() == 1) {
            redoList.add(undoList.get(0));
            baseBitmap = duplicateBitmap(originalBitmap);
            undoList.clear();
            invalidate();

        }

        invalidate();

    }

    /**
     * Moves the most recently undone snapshot back onto undoList and shows a copy of it. Copies
     * are shown so that later strokes never write into a stored snapshot.
     */
    public void redo() {

        if (redoList.size() > 0) {

            undoList.add(redoList.remove(redoList.size() - 1));

            baseBitmap = duplicateBitmap(undoList.get(undoList.size() - 1));
        }
        invalidate();
    }

    /**
     * Called by setBitmap(Bitmap) because old snapshots no longer match the new image.
     */
    public void clearUndoRedoList() {
        undoList.clear();
        redoList.clear();
        invalidate();
    }

    /**
     * Keeps at most 6 live snapshots, dropping the oldest when full.
     */
    public void addToLiveList() {

        if (liveList.size() < 6) {
            liveList.add(duplicateBitmap(liveBaseBitmap));
        } else {
            liveList.remove(0);
            liveList.add(duplicateBitmap(liveBaseBitmap));
        }

    }

    /**
     * Unlike undo, removing the last live snapshot needs confirmation. With one entry, the dialog
     * is shown and any clearing happens in its OK handler.
     */
    public void undoLive() {

        if (liveList.size() > 1) {
            redoLiveList.add(liveList.remove(liveList.size() - 1));
            liveBaseBitmap = duplicateBitmap(liveList.get(liveList.size() - 1));
        }
        else if(liveList.size() == 1)
        {
            showExitDialog();
        }

        invalidate();

    }

    public void redoLive() {

        if (redoLiveList.size() > 0) {

            liveList.add(redoLiveList.remove(redoLiveList.size() - 1));

            liveBaseBitmap = duplicateBitmap(liveList.get(liveList.size() - 1));
        }
        invalidate();
    }

    /**
     * True only with more than one snapshot, since undoing the first one goes through the clear
     * dialog instead.
     */
    public boolean canUndoLive() {
        if (liveList.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean canRedoLive() {
        if (redoLiveList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the live layer with a new one of the layer size. liveCanvas is bound to it on the
     * next ACTION_DOWN.
     */
    public void clearLiveList() {
        liveList.clear();
        liveBaseBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        invalidate();
    }


    public void setURListner(UndoRedoListner listner) {
        urlistner = listner;
    }

    /**
     * One id sets both the LiveTool style and the particle image. Both take effect on the next
     * stroke.
     */
    public void setLiveStyle(int id) {
        liveStyle = id;
        bitmapId = id;
        setBitmap(bitmapId);
    }

    /**
     * Loads the particle image for ids 0 to 19. Any other id keeps the current image. Each call
     * decodes the resource again.
     */
    public void setBitmap(int bitmapId) {

        switch (bitmapId) {
            case 0: {

                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_a);
                break;
            }
            case 1: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_b);
                break;
            }
            case 2: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_c);
                break;
            }
            case 3: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_d);
                break;
            }
            case 4: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_e);
                break;
            }
            case 5: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_f);
                break;
            }
            case 6: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_g);
                break;
            }
            case 7: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_h);
                break;
            }
            case 8: {

                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_i);
                break;
            }
            case 9: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_j);
                break;
            }
            case 10: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_k);
                break;
            }
            case 11: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_l);
                break;
            }
            case 12: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_m);
                break;
            }
            case 13: {

                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_n);
                break;
            }
            case 14: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_o);
                break;
            }
            case 15: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_p);
                break;
            }
            case 16: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_q);
                break;
            }
            case 17: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_r);
                break;
            }
            case 18: {

                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_s);
                break;
            }
            case 19: {
                liveParticleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_t);
                break;
            }

        }
    }


    /**
     * Composites at originalBitmap's size and config, in order: gpu, base, live, then any sticker,
     * text and frame layers. Each is drawn at the origin without scaling. gpuBitmap, baseBitmap
     * and liveBaseBitmap must all be set.
     */
    public Bitmap overlay() {

        Bitmap bmOverlay = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(gpuBitmap, new Matrix(), null);
        canvas.drawBitmap(baseBitmap, new Matrix(), null);
        canvas.drawBitmap(liveBaseBitmap, new Matrix(), null);

        if (stickerBitmap != null)
            canvas.drawBitmap(stickerBitmap, new Matrix(), null);

        if (textBitmap != null)
            canvas.drawBitmap(textBitmap, new Matrix(), null);

        if (frameBitmap != null)
            canvas.drawBitmap(frameBitmap, new Matrix(), null);

        return bmOverlay;
    }


    /**
     * Scales the incoming image to originalBitmap's size, so originalBitmap must be set first.
     */
    public void setGpuBitmap(Bitmap bitmap) {
        gpuBitmap = BitmapUtils.getScaledBitmap(bitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
        invalidate();
    }

    /**
     * Replaces the base layer directly and leaves the undo history untouched.
     */
    public void setBitmapInFill(Bitmap bitmap) {
        baseBitmap = BitmapUtils.getScaledBitmap(bitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
        invalidate();
    }

    /**
     * Not drawn by onDraw and does not redraw; only overlay uses it.
     */
    public void setFrameBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
    }

    public void setStickerBitmap(Bitmap bitmap) {
        stickerBitmap = bitmap;
    }

    public void setTextBitmap(Bitmap bitmap) {
        textBitmap = bitmap;
    }

    /**
     * On OK, the single remaining live snapshot is moved to redoLiveList before clearing, so
     * redoLive can bring it back. Cancel leaves everything as it was.
     */
    private void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure \nwant to clear?");

        String positiveText = mContext.getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads index 0 because this dialog is shown only when liveList holds
                        // exactly one entry.
                        redoLiveList.add(liveList.get(0));
                        clearLiveList();
                    }
                });

        String negativeText = mContext.getString(android.R.string.cancel);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss the dialog
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Receives the full transform from every onDraw call.
     */
    interface CanvasChangeCallback {
        void onCanvasChanged(float translateX, float translateY, float scaleValue, float scaleCenterX, float scaleCenterY, Matrix canvasmatrix);
    }

    /**
     * Notified after each snapshot is added to undoList.
     */
    public interface UndoRedoListner {
        void onEdit();
    }

    /**
     * Both methods are called with true on every ACTION_DOWN.
     */
    interface UndoBtnCallBack {

        void undoButtonDisplay(Boolean status);

        void needTosave(Boolean saveStatus);
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture, and double taps are
     * consumed.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }
}
