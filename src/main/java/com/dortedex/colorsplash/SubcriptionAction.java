/*
 * Shows a subscription offer dialog whose layout is sized entirely from the display height and
 * width passed to the constructor. onCreate inflates the layout, scales the background and crown
 * bitmaps, places the close button, three offer rows, the heading and the hidden bottom text with
 * computed sizes and margins, fills in the price labels and wires click handlers. Each click
 * forwards to the SubcriptionCallBack supplied by the caller, so purchase and restore handling
 * happen outside this class. Registering a dismiss listener also recycles the two background
 * bitmaps and requests garbage collection.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SubcriptionAction extends Dialog implements
        View.OnClickListener {

    private Context mContext;
    /**
     * Display size in pixels from the caller; every size and margin in onCreate is a fraction of
     * these, so they must be set before the dialog is shown.
     */
    private int displayHeight;
    private int displayWidth;
    public Activity c;
    public Dialog d;
    public Button yes, no;

    RelativeLayout background;
    /**
     * Kept as fields so setOnDismissListener can recycle them.
     */
    Bitmap backgroundBitmapUp;
    Bitmap backgroundBitmapDown;
    ImageView backgroundImageUp;
    ImageView backgroundImageDown;

    ImageButton closeBtn;

    /**
     * Three offer rows that inflate the same child ids, so each child is looked up inside its own
     * row.
     */
    LinearLayout subcriptinBtn1;
    LinearLayout subcriptinBtn2;
    LinearLayout subcriptinBtn3;
    LinearLayout topicLayout;

    TextView topicTxt;
    TextView descriptionTxt;

    TextView prizeTxt1;
    TextView prizeTxt2;
    TextView prizeTxt3;

    ImageView crown1;
    ImageView crown2;
    ImageView crown3;

    LinearLayout subcriptinBtnpriceText1;
    LinearLayout subcriptinBtnpriceText2;
    LinearLayout subcriptinBtnpriceText3;

    TextView prizeTimeTxt1;
    TextView prizeTimeTxt2;
    TextView prizeTimeTxt3;

    TextView timeTxt1;
    TextView timeTxt2;
    TextView timeTxt3;

    Animation animationStart;

    LinearLayout bottomTxtLayout;

    TextView restoreTxt;

    /**
     * One method per control: the three offer rows, the close button and the restore text.
     */
    public interface SubcriptionCallBack{
        void buttonOneAction();
        void buttonTwoAction();
        void buttonThreeAction();
        void closeBtnAction();
        void restorePurchase();
    }
    /**
     * Called without a null check by every click handler, so it must be set before the user can
     * tap anything.
     */
    public SubcriptionCallBack callback;


    /**
     * Only stores the arguments; no view exists until onCreate runs on show.
     */
    public SubcriptionAction(Activity a, SubcriptionCallBack cb, int hight, int width) {
        super(a);
        mContext = a;
        callback = cb;
        displayHeight = hight;
        displayWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.subsciption_view);
        background =(RelativeLayout)findViewById(R.id.subcription_view_background);

        backgroundImageUp = findViewById(R.id.background_image_up);
        backgroundImageDown = findViewById(R.id.background_image_bottom);

        closeBtn =(ImageButton) findViewById(R.id.close_btn);

        subcriptinBtn1 = (LinearLayout)findViewById(R.id.btn_1);
        subcriptinBtn2 = (LinearLayout)findViewById(R.id.btn_2);
        subcriptinBtn3 = (LinearLayout)findViewById(R.id.btn_3);

        topicLayout = findViewById(R.id.topic_layer);

        topicTxt = findViewById(R.id.topic_txt);
        descriptionTxt = findViewById(R.id.description_txt);

        bottomTxtLayout = findViewById(R.id.bottom_txt_layer);

        restoreTxt = findViewById(R.id.restore_txt);

        // Shared by crowns 2 and 3; a third of the display height, e.g. 1920 gives 640 px square.
        // Any displayHeight below 3 yields a zero size, which createScaledBitmap rejects with an
        // exception.
        final Bitmap crown =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.crown1), displayHeight/3, displayHeight/3, true);

        animationStart = AnimationUtils.loadAnimation(mContext, R.anim.button_animation_start);

        LinearLayout.LayoutParams backgroundParams;
        RelativeLayout.LayoutParams backgroundParams1;
        RelativeLayout.LayoutParams btnBackgroudParams1;
        RelativeLayout.LayoutParams btnBackgroudParams2;
        RelativeLayout.LayoutParams btnBackgroudParams3;
        RelativeLayout.LayoutParams topicTextParams;
        RelativeLayout.LayoutParams bottumTxtParams;
        RelativeLayout.LayoutParams closeBtnParams;

        // Division happens before multiplication, so width 1080 gives 1080/5*4 = 864 and height
        // 1920 gives 384*4 = 1536; these LinearLayout params take effect only if the background's
        // parent is a LinearLayout.
        backgroundParams = new LinearLayout.LayoutParams(displayWidth/5*4, displayHeight/5*4);
        background.setLayoutParams(backgroundParams);

        // Lower image is 13/25 of the display height, e.g. 1920/25 = 76, times 13 = 988 px,
        // anchored to the bottom.
        backgroundParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayHeight/25*13);
        backgroundParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backgroundImageDown.setLayoutParams(backgroundParams1);

        // Scaled to the same size as its view so the ImageView need not rescale it.
        backgroundBitmapDown =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.down), displayWidth/5*4, displayHeight/25*13, true);
        backgroundImageDown.setImageBitmap(backgroundBitmapDown);

        // Upper image is 8/25 of the display height, e.g. 76 * 8 = 608 px, anchored to the top.
        backgroundParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayHeight/25*8);
        backgroundParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backgroundImageUp.setLayoutParams(backgroundParams1);

        backgroundBitmapUp =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.up), displayWidth/5*4, displayHeight/25*8, true);
        backgroundImageUp.setImageBitmap(backgroundBitmapUp);

        // Square of one fifteenth of the display width in the top right corner, e.g. 1080/15 = 72
        // px.
        closeBtnParams = new RelativeLayout.LayoutParams(displayWidth/15, displayWidth/15);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtn.setLayoutParams(closeBtnParams);

        // The three rows share width and height and differ only in top margin: 13, 15 and 17
        // twenty-fifths of the display height, e.g. 988, 1140 and 1292 px at 1920.
        btnBackgroudParams1 = new RelativeLayout.LayoutParams(displayWidth/25*16, displayHeight/17);
        btnBackgroudParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnBackgroudParams1.setMargins(0, displayHeight/25*13, 0, 0);
        subcriptinBtn1.setLayoutParams(btnBackgroudParams1);

        // Square sized to the row height so the crown fills a row vertically; one instance serves
        // both crowns.
        LinearLayout.LayoutParams crownParams = new LinearLayout.LayoutParams(displayHeight/17, displayHeight/17);

        // Looked up inside the row, not the dialog, because each row holds a view with this same
        // id.
        subcriptinBtnpriceText1 = (LinearLayout) subcriptinBtn1.findViewById(R.id.price_place);
        // This one params object is set on all three price containers, so a change to it applies
        // to each of them.
        LinearLayout.LayoutParams priceText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, displayHeight/17);
        priceText.setMarginEnd(displayHeight/40);
        subcriptinBtnpriceText1.setLayoutParams(priceText);

        // Row 1 gets trial text and the start animation but no crown or price labels.
        timeTxt1 = (TextView) subcriptinBtn1.findViewById(R.id.time_place);
        timeTxt1.setText("Free Trial");
        timeTxt1.setTextSize(18);
        timeTxt1.setGravity(Gravity.CENTER_HORIZONTAL);
        subcriptinBtn1.setAnimation(animationStart);

        crown2 = (ImageView) subcriptinBtn2.findViewById(R.id.crown_image);
        crown2.setImageBitmap(crown);
        crown2.setLayoutParams(crownParams);

        subcriptinBtnpriceText2 = (LinearLayout) subcriptinBtn2.findViewById(R.id.price_place);
        subcriptinBtnpriceText2.setLayoutParams(priceText);

        timeTxt2 = (TextView) subcriptinBtn2.findViewById(R.id.time_place);
        timeTxt2.setText("Monthly - $2.99");
        timeTxt2.setTextSize(12);

        // Shown prices and period labels are fixed strings set here, not read from any store.
        prizeTxt2 = (TextView) subcriptinBtn2.findViewById(R.id.price);
        prizeTxt2.setText("$0.74");
        prizeTxt2.setTextSize(13);

        prizeTimeTxt2 = (TextView) subcriptinBtn2.findViewById(R.id.price_week);
        prizeTimeTxt2.setTextSize(10);
        prizeTimeTxt2.setText("weekly");

        crown3 = (ImageView) subcriptinBtn3.findViewById(R.id.crown_image);
        crown3.setLayoutParams(crownParams);
        crown3.setImageBitmap(crown);

        subcriptinBtnpriceText3 = (LinearLayout) subcriptinBtn3.findViewById(R.id.price_place);
        subcriptinBtnpriceText3.setLayoutParams(priceText);

        timeTxt3 = (TextView) subcriptinBtn3.findViewById(R.id.time_place);
        timeTxt3.setText("Yearly - $5.99");
        timeTxt3.setTextSize(12);

        prizeTxt3 = (TextView) subcriptinBtn3.findViewById(R.id.price);
        prizeTxt3.setText("$0.49");
        prizeTxt3.setTextSize(13);

        prizeTimeTxt3 = (TextView) subcriptinBtn3.findViewById(R.id.price_week);
        prizeTimeTxt3.setTextSize(10);
        prizeTimeTxt3.setText("monthly");

        btnBackgroudParams2 = new RelativeLayout.LayoutParams(displayWidth/25*16, displayHeight/17);
        btnBackgroudParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnBackgroudParams2.setMargins(0, displayHeight/25*15, 0, 0);
        subcriptinBtn2.setLayoutParams(btnBackgroudParams2);
        // Rows 2 and 3 get the second gradient; row 1 keeps the background from the layout.
        subcriptinBtn2.setBackground(mContext.getDrawable(R.drawable.button_gradient_two));

        btnBackgroudParams3 = new RelativeLayout.LayoutParams(displayWidth/25*16, displayHeight/17);
        btnBackgroudParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnBackgroudParams3.setMargins(0, displayHeight/25*17, 0, 0);
        subcriptinBtn3.setLayoutParams(btnBackgroudParams3);
        subcriptinBtn3.setBackground(mContext.getDrawable(R.drawable.button_gradient_two));

        // Top margin equals the upper image height, 8/25 of the display height, so the heading
        // starts just below that image.
        topicTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topicTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topicTextParams.setMargins(displayWidth/10, displayHeight/25*8, displayWidth/10, 0);
        topicLayout.setLayoutParams(topicTextParams);

        bottumTxtParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottumTxtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottumTxtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom margin of a thirty-fifth of the height, e.g. 1920/35 = 54 px; INVISIBLE keeps its
        // space in the layout while hidden.
        bottumTxtParams.setMargins(0,0,0,displayHeight/35);
        bottomTxtLayout.setLayoutParams(bottumTxtParams);
        bottomTxtLayout.setVisibility(View.INVISIBLE);


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, so the close callback runs after the dialog is gone.
                dismiss();
                callback.closeBtnAction();
            }
        });

        subcriptinBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives immediate feedback; nothing here resets this label, so any later text
                // change is up to the callback's owner.
                timeTxt1.setText("Subscribing...");
                callback.buttonOneAction();
            }
        });

        subcriptinBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeTxt2.setText("Subscribing...");
                callback.buttonTwoAction();
            }
        });

        subcriptinBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeTxt3.setText("Subscribing...");
                callback.buttonThreeAction();
            }
        });

        restoreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restoring has no visible feedback here; all of it is left to the callback.
                callback.restorePurchase();
            }
        });
   }



    /**
     * Clicks reach the per-view listeners set in onCreate, so this has no body.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Besides registering the listener, frees both scaled background bitmaps and nulls the fields,
     * so a second call skips them and a call before onCreate finds nothing to free.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);

        if(backgroundBitmapUp != null){
            backgroundBitmapUp.recycle();
            backgroundBitmapUp = null;
        }
        if(backgroundBitmapDown != null) {
            backgroundBitmapDown.recycle();
            backgroundBitmapDown = null;
        }
        // Both calls only request collection; the runtime decides whether and when it runs.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
