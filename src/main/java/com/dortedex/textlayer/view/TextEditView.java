/*
 * Draws a single line of text with its own Paint on top of a TextView, keeps a TextPropertyModel
 * in step with every style setter, and can shrink itself to the text and snapshot the result as a
 * bitmap. Each setter updates a field, the paint and the model, then invalidates; updateText
 * replays a whole model through those setters. trimCanvas stores a fixed surface size that
 * onMeasure and onDraw both honour, and getDecoratedText copies that region into a bitmap and
 * clears the size, which returns drawing to centred mode.
 */
package com.dortedex.textlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortedex.textlayer.model.TextPropertyModel;

@SuppressLint("AppCompatCustomView")
public class TextEditView extends TextView {
    private String mText;
    private float mLetterSpacing;
    private int mFontColor;
    private float mFontSize;
    private Typeface mFontFamily;
    private float mFontAlpha;
    private Context mContext;
    private Paint mTextPaint;
    private Paint mBoundsPaint;
    /**
     * Surface size in pixels set by trimCanvas; while either is zero, onMeasure keeps the parent's
     * measurement and onDraw centres the text.
     */
    int mTextSurfaceWidth;
    int mTextSurfaceHeight;
    private Bitmap mShaderPattern;
    private boolean isTrim;
    /**
     * Updated by each setter and handed out directly by getModel, whereas getDecoratedText builds
     * a fresh model from the fields.
     */
    private TextPropertyModel textPropertyModel;

    public TextEditView(Context context) {
        super(context);
        init(context);
    }

    public TextEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TextEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All the initializers goes here
     */
    private void init(Context context) {
        mContext = context;
        mTextPaint = new Paint();
        mBoundsPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mFontColor = Color.WHITE;
        // The starting size of 100 lives only on the paint; mFontSize stays 0 until setFontSize is
        // called.
        mTextPaint.setTextSize(100);

        mBoundsPaint.setStyle(Paint.Style.STROKE);
        mBoundsPaint.setColor(Color.BLACK);
        mBoundsPaint.setStrokeWidth(4);
        textPropertyModel = new TextPropertyModel();
        System.out.println("width --> " + mTextSurfaceWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textOriginX;
        float textOriginY;

        // Trimmed mode: x of 10 is half the 20 px padding trimCanvas adds, and the baseline sits
        // one text size down, so size 100 puts it at y = 100.
        if(mTextSurfaceWidth != 0 && mTextSurfaceHeight != 0) {
            textOriginX = 10;
            textOriginY = mTextPaint.getTextSize();
            canvas.drawText(mText.trim(), textOriginX, textOriginY, mTextPaint);
        }else{
            if (mText != null) {
                // Centred mode: a 400 px wide view with text measuring 120 px gives x = 200 - 60 =
                // 140, with the baseline at half the height.
                textOriginX = getWidth() / 2 - (mTextPaint.measureText(mText)) / 2;
                textOriginY = getHeight() / 2;
                canvas.drawText(mText.trim(), textOriginX, textOriginY, mTextPaint);
            }
        }

        // The base TextView drawing runs after the custom text, so anything it paints lands on
        // top.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement runs first and is then replaced by the trimmed size when one is
        // set.
        if(mTextSurfaceWidth != 0 && mTextSurfaceHeight != 0) {
            setMeasuredDimension(mTextSurfaceWidth, mTextSurfaceHeight);
        }

    }

    /**
     * Set the text value to draw
     */
    public void setText(String text) {
        // mText is what onDraw and trimCanvas read; requestLayout lets the size follow a new
        // string.
        this.mText = text;
        textPropertyModel.setText(text);
        invalidate(); // redraws the view
        requestLayout(); // this asks the parent to recalculate the size and position properties if needed, due to the changes in this child view
    }

    /**
     * Set the font size of the text
     */
    public void setFontSize(float fontSize) {
        this.mFontSize = fontSize;
        mTextPaint.setTextSize(fontSize);
        textPropertyModel.setFontSize(fontSize);
        invalidate();
    }

    /**
     * Set the font alpha
     */
    public void setFontAlpha(float fontAlpha) {
        this.mFontAlpha = fontAlpha;
        // Paint alpha takes 0 to 255 and the float is truncated, so 127.9 becomes 127.
        mTextPaint.setAlpha((int) fontAlpha);
        textPropertyModel.setFontAlpha(fontAlpha);
        invalidate();
    }

    /**
     * Set the text letter spacing
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setTextLetterSpacing(float letterSpacing) {
        this.mLetterSpacing = letterSpacing;
        mTextPaint.setLetterSpacing(letterSpacing);
        textPropertyModel.setLetterSpacing(letterSpacing);
        invalidate();
    }

    /**
     * Set the font color
     */
    public void setFontColor(int fontColor) {
        this.mFontColor = fontColor;
        mTextPaint.setColor(fontColor);
        // setColor replaces the paint's alpha, so a chosen opacity is put back
        if (mFontAlpha != 0)
            mTextPaint.setAlpha((int) mFontAlpha);
        textPropertyModel.setFontColor(fontColor);
        invalidate();
    }

    /**
     * Set the font family
     */
    public void setFontFamily(Typeface fontFamily) {
        this.mFontFamily = fontFamily;
        mTextPaint.setTypeface(fontFamily);
        textPropertyModel.setFontFamily(fontFamily);
        invalidate();
    }

    public void setFontShader(Bitmap pattern) {
        this.mShaderPattern = pattern;
        // The bitmap tiles in both directions and fills the glyphs in place of the plain colour.
        mTextPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        textPropertyModel.setFontShader(pattern);
        invalidate();
    }

    /**
     * Zero colour, zero alpha and a null shader count as unset and are skipped, so the view keeps
     * its current values for those; letter spacing is applied only from Lollipop up.
     */
    public void updateText(TextPropertyModel model){
        setText(model.getText());
        setFontSize(model.getFontSize());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTextLetterSpacing(model.getLetterSpacing());
        if(model.getFontColor() != 0)
            setFontColor(model.getFontColor());
        setFontFamily(model.getFontFamily());
        if(model.getFontShader() != null)
            setFontShader(model.getFontShader());
        if(model.getFontAlpha() != 0)
            setFontAlpha(model.getFontAlpha());
    }

    public void trimCanvas(){
        Rect bounds =  new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);
        // mText must already be set. Width is the text advance plus 20 px; height is the text size
        // plus half the glyph bounds height, so size 100 with bounds 70 px high gives 135.
        mTextSurfaceWidth = (int) mTextPaint.measureText(mText) + 20;
        mTextSurfaceHeight = (int) mTextPaint.getTextSize() + bounds.height()/2;
        requestLayout();
        invalidate();
    }

    public TextPropertyModel getDecoratedText(){
        TextPropertyModel model = new TextPropertyModel();
        // Only the text comes from the kept model; every other property comes from the view's
        // fields.
        model.setText(textPropertyModel.getText());
        model.setFontSize(mFontSize);
        model.setFontFamily(mFontFamily);
        model.setFontColor(mFontColor);
        model.setFontAlpha(mFontAlpha);
        model.setLetterSpacing(mLetterSpacing);
        model.setFontShader(mShaderPattern);

        // The drawing cache holds the view as last drawn and is cropped to the trimmed size, so
        // trimCanvas must run first, because createBitmap rejects zero dimensions.
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        buildDrawingCache();

        Bitmap resizedBitmap = Bitmap.createBitmap(mTextSurfaceWidth, mTextSurfaceHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(getDrawingCache(), 0, 0, null);
        // Clearing the size sends the next measure and draw back to the parent-sized, centred
        // mode.
        mTextSurfaceWidth = mTextSurfaceHeight =  0;
        model.setTextImage(resizedBitmap);
        return model;
    }

    /**
     * The live model is returned, so changes made through it are shared with this view.
     */
    public TextPropertyModel getModel(){
        return textPropertyModel;
    }

}
