/*
 * Hosts the photo-editing screen. It loads one picture through Picasso, from a file path, a URI
 * string or a fresh camera capture, scales it to fit the display, and stacks an EditingSurface and
 * BaseView for effect painting, with frame, sticker and text layers above them. changeMode drives
 * six tools: crop, frames, stickers, effects, live backgrounds and text. It resets the isIn*
 * flags, hides every panel and shows one, while the show* flags track which bottom strip is on
 * screen so slide animations run only on a real change. Locked items are gated by Boolean arrays
 * rebuilt from timestamped unlock lists kept as JSON in shared preferences and opened by an ad or
 * a subscription. Export flattens the decorated image, the surface overlay and a watermark into a
 * static bitmap read by ExportActivity.
 */
package com.dortedex.colorsplash;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.android.vending.billing.IInAppBillingService;
import com.dortedex.colorsplash.crop.AspectRatio;
import com.dortedex.colorsplash.crop.CropOption;
import com.dortedex.colorsplash.crop.CropOptionAdapter;
import com.dortedex.colorsplash.crop.CropOptions;
import com.dortedex.colorsplash.editing.BaseView;
import com.dortedex.colorsplash.editing.BitmapUtils;
import com.dortedex.colorsplash.frames.Category;
import com.dortedex.colorsplash.frames.Frame;
import com.dortedex.colorsplash.frames.FrameAdaptor;
import com.dortedex.colorsplash.frames.FrameCategoriesAdaptor;
import com.dortedex.colorsplash.frames.FrameCategory;
import com.dortedex.colorsplash.frames.FrameView;
import com.dortedex.colorsplash.frames.FramesBasic;
import com.dortedex.colorsplash.frames.FramesChristmas;
import com.dortedex.colorsplash.frames.FramesFlowers;
import com.dortedex.colorsplash.frames.FramesValentine1;
import com.dortedex.colorsplash.frames.FramesValentine2;
import com.dortedex.colorsplash.frames.ImageFrame;
import com.dortedex.colorsplash.imagefilter.Filter;
import com.dortedex.colorsplash.imagefilter.ImageFilterAdaptor;
import com.dortedex.colorsplash.imagefilter.ImageFilterAsyncTask;
import com.dortedex.colorsplash.imagefilter.ImageFilters;
import com.dortedex.colorsplash.liveTool.LiveAdaptor;
import com.dortedex.colorsplash.liveTool.LiveImage;
import com.dortedex.colorsplash.text.Color;
import com.dortedex.colorsplash.text.ColorAdaptor;
import com.dortedex.colorsplash.text.Colors;
import com.dortedex.colorsplash.text.Font;
import com.dortedex.colorsplash.text.Fonts;
import com.dortedex.colorsplash.text.FontsAdaptor;
import com.dortedex.colorsplash.util.IabHelper;
import com.dortedex.colorsplash.util.IabResult;
import com.dortedex.colorsplash.util.Inventory;
import com.dortedex.colorsplash.util.Purchase;
import com.dortedex.stickerlayer.StickerLayer;
import com.dortedex.textlayer.TextLayer;
import com.dortedex.textlayer.TextUpdateCallback;
import com.dortedex.textlayer.model.TextPropertyModel;
import com.dortedex.textlayer.view.TextEditView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class PhotoDeskActivity extends AppCompatActivity implements ImageFilterAsyncTask.Callback,TextUpdateCallback,
        EditingSurface.CanvasChangeCallback,EditingSurface.UndoBtnCallBack,ColorAdaptor.TextColorCallBack,
        SubcriptionAction.SubcriptionCallBack{
  private static final String TAG10 = "com.dortedex.colorsplash";
    /**
     * Holds the most recent flattened export; as a static field it is shared by every instance of
     * the activity. prepareExportImage replaces it just before starting ExportActivity, and
     * clearBitmaps recycles and nulls it when the activity is destroyed.
     */
    public static Bitmap exportBitmap;
    /**
     * Drawing-cache snapshots of the sticker and text layers, taken in prepareExportImage and
     * handed to the surface so they become part of its overlay; clearBitmaps recycles only
     * stickerBitmap.
     */
    Bitmap stickerBitmap,textBitmap;

    private LinearLayoutManager linearLayoutManager;

    private CropImageView imageCropView;
        private  RecyclerView cropOptionRecycler;
        private  LinearLayout cropOptionsView;
        private ArrayList<CropOption> cropOptions;
        private CropOptionAdapter cropOptionAdapter;

    private LinearLayout imageFiltersOptionsView;
        private  RecyclerView imageFiltersOptionRecycler;
        private ImageFilterAdaptor imageFilterAdaptor;
        private ArrayList<Filter> imageFilters;

    private RecyclerView framesCategoriesRecycler;
        private LinearLayout frameCatagoryLayout;
        private FrameCategoriesAdaptor framesCategoriesAdaptor;
        private ArrayList<Category> frameCategories;

        private LinearLayout frames_button_view;
        private RecyclerView frames_item_view;

        private ImageButton framesBackBtn;
        LinearLayout frameSeekBarLayout;
        private FrameAdaptor framesAdaptor;
        private ArrayList<Frame> frameSet;
        private Bitmap frameBitmap;
        SeekBar framesSeekBar;
        /**
         * Border width passed to ImageFrame.getImageWithFrame. The frames seek bar writes it and
         * setFramesViewVisibility pushes it back into the seek bar. Its start value of 10 matches
         * the border createFrameView uses for the default frame.
         */
        private int frameBorder=10;
        private RelativeLayout frameLayerHolder;
        private FrameView frameView;
        /**
         * Last framed composite; updateFrameView also passes it to the surface, which makes the
         * chosen frame part of the export overlay.
         */
        private Bitmap saveFrameBitmap;

    private TextEditView textEditLayer;
    /**
     * Kept so that setTextOptions can detach the watcher it attached on the previous entry into
     * text mode before attaching a new one; without it every visit would add one more watcher to
     * the field.
     */
    private TextWatcher textWatcher;
        private RelativeLayout textOptionSettings;
        private LinearLayout textOptions;
        private LinearLayout textOptionsToolbar;
        private ImageButton textKeyBoardBtn;
        private ImageButton textControllerBtn;
        private LinearLayout fontControllerView;
        private SeekBar fontSizeSlider;
        private SeekBar fontAlphaSlider;
        private SeekBar letterSpacingSlider;
        private SeekBar lineSpacingSlider;
        private ImageButton textFontsBtn;
        private LinearLayout fontTypesView;
        private RecyclerView fontTypesRecycler;
        private FontsAdaptor fontsAdaptor;
        private ArrayList<Font> fontSet;
        /**
         * Selected index of the font strip. The strip is rebuilt on every press of its tab, and
         * this value is fed back through setPosition so the previous choice stays marked.
         */
        private int fontAdapterPosition=0;
        private ImageButton textColorBtn;
        private LinearLayout fontColorView;
        private RecyclerView fontColorRecycler;
        private ArrayList<Color>colorSet;
        private ColorAdaptor colorAdaptor;
        /**
         * Same role as fontAdapterPosition for the color strip, written by its click handler and
         * restored on each rebuild.
         */
        private int colorAdapterPosition=0;
        private EditText editText;
        private RelativeLayout textLayerHolder,stickerLayerHolder;

    /**
     * Recreated by initBitmaps each time an image is loaded or cropped. Undo, brush size, live
     * styles and fill all dereference it, so those actions only work once the first Picasso load
     * has finished.
     */
    EditingSurface surface;
    BaseView baseView;
    RelativeLayout editingLayerHolder;
    ExportActivity exportViewClass;
    private Target imageTarget;
    private ImageButton undoBtn,redoBtn;
    ImageButton fillAllBtn;
    private LinearLayout undoRedoBar;

        /**
         * Mode codes accepted by changeMode. unlockingItemProcess reuses LIVE, IMAGEFILTERS and
         * FRAMES to pick which unlock array to update. Any other value passed to changeMode falls
         * into its default branch and behaves like the Back key.
         */
        private final int CROP=100;
        private final int FRAMES=101;
        private final int STICKERS=102;
        private final int IMAGEFILTERS=103;
        private final int LIVE=104;
        private final int TEXT=105;


        private LinearLayout photoLoading;
        ImageButton circleCameraButton;
        private LinearLayout toolBar;
            private ImageButton cameraToolBtn,cropToolBtn,framesToolBtn,stickerToolBtn,imageFiltersToolBtn,liveToolBtn,textToolBtn;
            private ImageButton optionBackBtn,optionDoneBtn;
            LinearLayout circleToolBar;
            private RelativeLayout titleOptionBar;

        private RelativeLayout recyclerPanel;
        LinearLayout filterButtonPanel;
            /**
             * originalBitmap is the loaded image scaled to the on-screen bounds and is the input
             * to every filter, crop and thumbnail. decoratedBitmap starts as the same object and
             * is replaced by each filter result in onEffectedBitmapReady.
             */
            private Bitmap originalBitmap,decoratedBitmap;

            private int displayHeight,displayWidth;

            LinearLayout.LayoutParams toolBtnParams;

            /**
             * Current tool flags. changeMode clears all six through setAllFalse and then sets one,
             * so after the first switch exactly one is true. onBackPressed, the done button and
             * the undo and redo buttons all branch on them.
             */
            private boolean isInCrop=false;
            private boolean isInFrames=false;
            private boolean isInStickers=false;
            private boolean isInFilters=false;
            private boolean isInLive=false;
            private boolean isInText=false;

            /**
             * True while the text edit layer is open for typing; the done button commits the typed
             * text to the text layer only while this is set.
             */
            private boolean isInTextEdit=false;

            /**
             * Record which bottom strip is currently slid in. Each set...Visibility method slides
             * its own strip up only when its flag is false, slides down whichever strips are
             * flagged, and clears their flags, so choosing the same tool twice does not replay the
             * animation.
             */
            boolean showFilter=false;
            boolean showLive=false;
            boolean showFrame=false;
            boolean showCrop=false;

            SeekBar filterSeekBar;
            /**
             * Index of the last applied effect, restored into the rebuilt effect strip on every
             * later entry into effects mode.
             */
            int filterPosition;
            /**
             * Whether the whole-image fill is in effect. fillSettings toggles it, and while it is
             * set onEffectedBitmapReady reapplies the fill with each new filter result.
             */
            boolean fill=false;

            /**
             * Brush-size preview: a 100 by 100 bitmap on which a white circle centred at (50, 50)
             * is redrawn whenever the effect seek bar moves.
             */
            ImageView dotSizeView;
            Bitmap dotSizePrivew;
            Canvas dotSizeCanvas;
            private int mDotSize;
            private Paint mPaint;
            /**
             * Last effect seek-bar value, starting at 15; setImageFilterViewVisibility restores
             * the seek bar from it each time effects mode opens.
             */
            int progress=15;
    //----------------------Live Function-------------------------

    private RecyclerView liveImageView;
    //-------Live-imagearray----------
    private LiveAdaptor liveAdaptor;
    LinearLayoutManager liveImageLayoutManager;
    /**
     * Rebuilt by prepareLivelist each time the live tool opens; the tool's click handler clears it
     * first so entries do not pile up across visits.
     */
    private List<LiveImage> liveImageList = new ArrayList<>();
    /**
     * Live style chosen last; only its id is passed on, to surface.setLiveStyle.
     */
    LiveImage imageLive;
    //---------------------live slide animation---------------------
    Animation slideUp, slideDown,slideRight;
    //-----------Circle toolbar camera fuction-------------------------
    private final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Absolute path of the temporary file created for the camera; onActivityResult reloads the
     * picture from this path once the capture returns RESULT_OK.
     */
    private String cameraSaveURL;
    //-------------------Sticker fuction----------------------------
    private StickerLayer stickerLayer;
    private final int REQUEST_STICKER = 2;
    //--------------Text function-----------------------------
    private TextLayer textLayer;
    /**
     * Height of the bottom panel: displayHeight/4 minus the toolbar height. Every thumbnail strip
     * uses two thirds of it. Example: a 1920 px display with a 128 px toolbar gives 480 - 128 =
     * 352, so thumbnails are 234 px tall.
     */
    int recyclerViewHeight;
    /**
     * This is used for Export Activity
     */
    private final int EXPORT_ACTIVITY=3;
        /**
         * Height of the image area. onCreate computes it twice, and the second formula, based on
         * the title-bar height, is the one used by every later layout and by calculateImageBounds.
         */
        private int imageViewHeight;
    //crop image width and height
    private int imageWidth,imageHeight;

    /**
     * Rebuilt for every frame change by the seek bar and the frame click handler, then asked for
     * the framed composite.
     */
    private ImageFrame frameGenerator;
    InputMethodManager imm;

    /**
     * Sticker catalogue values, filled asynchronously by getCategoryJsonData from the database.
     * startStickerActivity forwards them only when the count is non-zero and both name strings are
     * present.
     */
    String CATEGORY_DOWNLOAD_TAG="Category Download";
    String sticker_db_names,sticker_names,sticker_storage_names;
    long stickeritemCount,basic_item_count;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_desk);

        // Must run before the LiveAdaptor is built. The unlock arrays are allocated with null
        // elements, and getSharedPreferenceData, called from here, fills every slot so that the
        // adapters' and click handlers' Boolean checks never unbox a null.
        loadSharedPreferenceData();
        displayWidth=getResources().getDisplayMetrics().widthPixels;
        displayHeight=getResources().getDisplayMetrics().heightPixels;

        imageCropView= (CropImageView) findViewById(R.id.image_crop_view);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        cropOptions=new ArrayList<>();
        imageFilters=new ArrayList<>();
        frameSet=new ArrayList<>();
        frameCategories =new ArrayList<>();
        fontSet=new ArrayList<>();
        colorSet=new ArrayList<>();


        // First estimate of the image height, used only to size the loading overlay. Example: a
        // displayHeight of 1920 gives 1440 - (96 * 3.25 = 312) = 1128 px.
        imageViewHeight=((displayHeight/4)*3)-(int)((displayHeight/20)*3.25f);

        animationView=(LottieAnimationView)findViewById(R.id.lottie_loader);
        LinearLayout.LayoutParams animationParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        animationParams.gravity=Gravity.CENTER;
        animationView.setLayoutParams(animationParams);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                imageViewHeight);
        loadingParams.setMargins(0,(displayHeight/20)+10,0,0);
        loadingParams.addRule(RelativeLayout.ALIGN_TOP,R.id.title_bar);
        photoLoading=(LinearLayout)findViewById(R.id.photo_loader);
        photoLoading.setLayoutParams(loadingParams);
        photoLoading.setGravity(Gravity.CENTER_HORIZONTAL);
        photoLoading.setGravity(Gravity.CENTER_VERTICAL);
        photoLoading.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        //-----------------------------------------Tool Bar--------------------------------------
        int toolBarHeight=displayHeight/12;
        // The toolbar is a twelfth of the display height, dropping to a fifteenth when that
        // exceeds 150 px. Example: 1920 px gives 160, which is over 150, so 128 is used; 1280 px
        // gives 106, which is kept.
        if(toolBarHeight>150){
            toolBarHeight=displayHeight/15;
        }else{
            toolBarHeight=displayHeight/12;
        }
        RelativeLayout.LayoutParams toolBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                toolBarHeight);
        toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        toolBar=(LinearLayout)findViewById(R.id.tool_bar);
        toolBar.setLayoutParams(toolBarParams);
        toolBar.setBackgroundColor(getResources().getColor(R.color.darkMainView));
        //------------Tool Bar Button----------------------------------------
        cameraToolBtn=(ImageButton)findViewById(R.id.tool_camera);
        cropToolBtn=(ImageButton)findViewById(R.id.tool_crop);
        framesToolBtn=(ImageButton)findViewById(R.id.tool_frames);
        stickerToolBtn=(ImageButton)findViewById(R.id.tool_sticker);
        imageFiltersToolBtn=(ImageButton)findViewById(R.id.tool_imagefilters);
        liveToolBtn=(ImageButton)findViewById(R.id.tool_live);
        textToolBtn=(ImageButton)findViewById(R.id.tool_text);

        // Seven tool buttons share the row, each a seventh of the screen width and five pixels
        // shorter than the bar.
        int toolBtnWidth=displayWidth/7;
        toolBtnParams = new LinearLayout.LayoutParams(
                toolBtnWidth,
                toolBarHeight-5);
       cameraToolBtn.setLayoutParams(toolBtnParams);
        cropToolBtn.setLayoutParams(toolBtnParams);
        framesToolBtn.setLayoutParams(toolBtnParams);
        stickerToolBtn.setLayoutParams(toolBtnParams);
        imageFiltersToolBtn.setLayoutParams(toolBtnParams);
        liveToolBtn.setLayoutParams(toolBtnParams);
        textToolBtn.setLayoutParams(toolBtnParams);
        //------------------------circle ToolBar------------------------
        circleToolBar=(LinearLayout)findViewById(R.id.circle_tool_bar);
        // The camera bar is twice the toolbar height and anchored to the bottom, so its round
        // button, toolBarHeight + 10 pixels square and centred, sits over the toolbar row.
        RelativeLayout.LayoutParams circleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                toolBarHeight*2);
        circleBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        circleToolBar.setLayoutParams(circleBarParams);
        circleCameraButton = (ImageButton)findViewById(R.id.tool_bar_cicle);
        LinearLayout.LayoutParams circle = new LinearLayout.LayoutParams(toolBarHeight+10,
                toolBarHeight+10);
        circle.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        circleCameraButton.setLayoutParams(circle);
        // The button gets no extra depth while the whole bar is raised to a high elevation, which
        // makes the bar draw above the other bottom panels on platforms that honour elevation.
        ViewCompat.setTranslationZ(circleCameraButton, 0);
        circleToolBar.setElevation(1000.0f);
        //-----------------------Title Bar Toolbar Button----------------------------------------------------
        titleOptionBar=(RelativeLayout)findViewById(R.id.title_option_bar);
        int titleBarHeight;
        // Large screens get a twenty-fourth of the height and others a fifteenth; a value above
        // 150 px is replaced by the fifteenth. Example: at 1920 px a large screen gets 80 px and a
        // normal one 128 px.
        if(getResources().getBoolean(R.bool.isLarge)){
            titleBarHeight=displayHeight/24;
        }else{
            titleBarHeight=displayHeight/15;
        }
        if(titleBarHeight>150){
            titleBarHeight=displayHeight/15;
        }
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                titleBarHeight);
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleOptionBar.setLayoutParams(titleBarParams);
        optionBackBtn=(ImageButton)findViewById(R.id.option_back);
        optionDoneBtn=(ImageButton)findViewById(R.id.option_done);

        // The back and done buttons are square at two thirds of the title-bar height and inset by
        // a sixth of it from their edges; undo and redo use the same size.
        RelativeLayout.LayoutParams optionBackBtnParams = new RelativeLayout.LayoutParams(
                (titleBarHeight/3)*2,
                (titleBarHeight/3)*2);
        optionBackBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        optionBackBtnParams.setMarginStart(titleBarHeight/6);
        optionBackBtn.setLayoutParams(optionBackBtnParams);

        RelativeLayout.LayoutParams optionDoneBtnParams = new RelativeLayout.LayoutParams(
                (titleBarHeight/3)*2,
                (titleBarHeight/3)*2);
        optionDoneBtnParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        optionDoneBtnParams.setMarginEnd(titleBarHeight/6);
        optionDoneBtn.setLayoutParams(optionDoneBtnParams);

        // Done and undo/redo stay hidden until the picture has loaded and changeMode shows them
        // for the current tool.
        setDoneBtnVisibility(false);

        undoRedoBar=(LinearLayout)findViewById(R.id.undo_redo_bar);
        LinearLayout.LayoutParams undoBtnParams = new LinearLayout.LayoutParams(
                (titleBarHeight/3)*2,
                (titleBarHeight/3)*2);
        undoBtnParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;

        undoBtn=(ImageButton)findViewById(R.id.btn_undo);
        redoBtn=(ImageButton)findViewById(R.id.btn_redo);
        undoBtn.setLayoutParams(undoBtnParams);
        redoBtn.setLayoutParams(undoBtnParams);

        setUndoRedoBarVisibility(false);

        //-------------------------Filter Recycler View Panel--------------------------------------
        recyclerPanel=(RelativeLayout)findViewById(R.id.recyclerview_panel);

       recyclerViewHeight=(displayHeight/4)-toolBarHeight;

        RelativeLayout.LayoutParams recyclerViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                recyclerViewHeight);
        recyclerViewParam.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tool_bar);
        // A bottom margin equal to the toolbar height keeps the panel directly above the toolbar
        // instead of behind it.
        recyclerViewParam.setMargins(0,0,0,toolBarHeight);
       recyclerPanel.setLayoutParams(recyclerViewParam);

        // Final image-area height. Example: a displayHeight of 1920 and a 128 px title bar give
        // 1440 - 358 = 1082 px. The top margin of titleBarHeight + 5 places the area just below
        // the title bar.
        imageViewHeight=((displayHeight/4)*3)-(int)(titleBarHeight*2.8f);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                imageViewHeight);
        imageViewParams.setMargins(0,titleBarHeight+5,0,0);
        imageViewParams.addRule(RelativeLayout.ALIGN_TOP,R.id.title_bar);
//-----------Add Button And Slider-----------------
                filterButtonPanel = (LinearLayout)findViewById(R.id.filter_button_panel);
                RelativeLayout.LayoutParams filterpanelParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        toolBarHeight-10);
                // A bottom margin of recyclerViewHeight lifts the effect seek-bar panel off the
                // bottom of the recycler panel, so it rests on top of the thumbnail strip.
                filterpanelParams.setMargins(titleBarHeight/2,0,titleBarHeight/2,recyclerViewHeight);
                filterpanelParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.recyclerview_panel);
                filterButtonPanel.setLayoutParams(filterpanelParams);
                setFilterButtonPanelVisibility(false);

                filterSeekBar  = (SeekBar)findViewById(R.id.filterseekBar);       //seekbar

                dotSizeView =(ImageView)findViewById(R.id.v_dotSize);
             fillAllBtn = (ImageButton)findViewById(R.id.btn_fill);             //fill button

        //-------Frame Seek Bar----------
        frameSeekBarLayout=(LinearLayout)findViewById(R.id.frame_seekbar_layer);
            RelativeLayout.LayoutParams framesSeekBarParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    toolBarHeight-10);
            // Same slot as the effect panel but with a full title-bar inset on each side; the
            // frame border seek bar and the effect panel are never shown together.
            framesSeekBarParams.setMargins(titleBarHeight,0,titleBarHeight,recyclerViewHeight);
            framesSeekBarParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.recyclerview_panel);
        frameSeekBarLayout.setLayoutParams(framesSeekBarParams);


        framesSeekBar=(SeekBar)findViewById(R.id.frame_seekBar);

            frameSeekBarLayout.setVisibility(View.INVISIBLE);



        //------------------------------------Slidering Button-------------------------------------------------------------------------------

        LinearLayout.LayoutParams fillBtnPArams = new LinearLayout.LayoutParams(
                titleBarHeight-10,
                toolBarHeight-10);
        fillBtnPArams.weight=0.075f;
        fillAllBtn.setLayoutParams(fillBtnPArams);
        // Initial preview circle of radius 15 on a cleared transparent canvas; the seek-bar
        // listener redraws it with the current brush size.
        dotSizePrivew = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        dotSizeCanvas = new Canvas(dotSizePrivew);
        mPaint=new Paint();
        mPaint.setColor(android.graphics.Color.WHITE);
        dotSizeCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        dotSizeCanvas.drawCircle(50, 50, 15, mPaint);
        dotSizeView.setImageBitmap(dotSizePrivew);

        //-----------------Live Image-------------------------------
            liveImageView = (RecyclerView)findViewById(R.id.live_image_panelview);
            setLiveRecycleViewVisibility(View.INVISIBLE);

        // The adapter receives the freeLiveArray reference itself, so flags changed later by an
        // unlock or a subscription reach the list after notifyDataSetChanged.
        liveAdaptor=new LiveAdaptor(this,liveImageList,freeLiveArray);

        liveImageView.setHasFixedSize(true);
        //------------------LinerLayoutManager---
        liveImageLayoutManager = new LinearLayoutManager(getApplicationContext());
        liveImageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        liveImageView.setLayoutManager(liveImageLayoutManager);
    //-----------------animation Load-------------------------
            slideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.recycler_slide_up);
            slideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.recycler_slide_down);
            slideRight = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_out_right);

        //--------------------------------crop Setting--------------------------------------
            imageCropView.setLayoutParams(imageViewParams);
            imageCropView.setVisibility(View.INVISIBLE);
        cropOptionsView = (LinearLayout)findViewById(R.id.crop_options);
        cropOptionRecycler=(RecyclerView)findViewById(R.id.crop_option_recycler);

        imageFiltersOptionsView =(LinearLayout)findViewById(R.id.imagefilters_options);
        imageFiltersOptionsView.setVisibility(View.INVISIBLE);
        imageFiltersOptionRecycler=(RecyclerView)findViewById(R.id.imagefilters_options_recycler);

            // This instance is never shown; prepareExportImage only uses it to call setBitmap
            // before ExportActivity itself is started by an Intent.
            exportViewClass = new ExportActivity();

             editingLayerHolder = (RelativeLayout)findViewById(R.id.editing_layer_holder);
            // The editing, frame, sticker and text holders all get the same layout parameters, so
            // the layers they host overlap the picture exactly.
            editingLayerHolder.setLayoutParams(imageViewParams);

        frameLayerHolder = (RelativeLayout)findViewById(R.id.frame_view_holder);
        frameLayerHolder.setLayoutParams(imageViewParams);
        frameLayerHolder.setVisibility(View.INVISIBLE);


        framesCategoriesRecycler=(RecyclerView)findViewById(R.id.frames_catagory);

        frameCatagoryLayout=(LinearLayout)findViewById(R.id.frame_catagory_layout);
        frameCatagoryLayout.setVisibility(View.INVISIBLE);

        frames_button_view=(LinearLayout)findViewById(R.id.new_frame_layout);
        frames_button_view.setVisibility(View.INVISIBLE);

        frames_item_view=(RecyclerView)findViewById(R.id.frame_new_view);

        framesBackBtn=(ImageButton)findViewById(R.id.frame_back_btn);

        LinearLayout.LayoutParams frameBackParams = new LinearLayout.LayoutParams(
                (titleBarHeight/3)*2,
                (recyclerViewHeight*5/6));
        frameBackParams.getMarginStart();
      frameBackParams.gravity=Gravity.CENTER_VERTICAL;
        frameBackParams.gravity= Gravity.CENTER_HORIZONTAL;
        framesBackBtn.setLayoutParams(frameBackParams);


        stickerLayerHolder = (RelativeLayout)findViewById(R.id.sticker_layer_holder);
        stickerLayerHolder.setLayoutParams(imageViewParams);

        textLayerHolder = (RelativeLayout)findViewById(R.id.text_layer_holder);
            textLayerHolder.setLayoutParams(imageViewParams);

        textOptions=(LinearLayout)findViewById(R.id.text_options);
            textOptions.setVisibility(View.INVISIBLE);

        textOptionsToolbar=(LinearLayout)findViewById(R.id.text_options_toolbar);
            LinearLayout.LayoutParams textToolbarParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    recyclerViewHeight/3);
        textToolbarParams.gravity=Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL;
            textOptionsToolbar.setLayoutParams(textToolbarParams);

        textOptionSettings=(RelativeLayout)findViewById(R.id.text_option_settings);
            LinearLayout.LayoutParams textOptionSettingsParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    recyclerViewHeight*2/3);
        textOptionSettings.setLayoutParams(textOptionSettingsParams);

        textKeyBoardBtn=(ImageButton)findViewById(R.id.btn_keyboard);
            textControllerBtn=(ImageButton)findViewById(R.id.btn_font_controllers);
        // The font-controls tab starts tinted because its panel is the one visible first; the tab
        // handlers in setTextOptions move this tint among the four tabs.
        textControllerBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));
            textFontsBtn=(ImageButton)findViewById(R.id.btn_fonts);
            textColorBtn=(ImageButton)findViewById(R.id.btn_text_color);

            editText=(EditText)findViewById(R.id.edit_text);

        editText.setVisibility(View.VISIBLE);

            fontSizeSlider=(SeekBar)findViewById(R.id.seekbar_font_size);
            fontAlphaSlider=(SeekBar)findViewById(R.id.seekbar_font_alpha);
            letterSpacingSlider=(SeekBar)findViewById(R.id.seekbar_letter_spacing);
            lineSpacingSlider=(SeekBar)findViewById(R.id.seekbar_line_spacing);

            fontControllerView=(LinearLayout)findViewById(R.id.font_controls_view);

        fontTypesView=(LinearLayout)findViewById(R.id.font_type_view);
            fontTypesRecycler=(RecyclerView)findViewById(R.id.font_types_recycler);
            fontColorView=(LinearLayout)findViewById(R.id.colors_view);
        fontColorRecycler=(RecyclerView)findViewById(R.id.colors_recycler);

        Bitmap opacity = BitmapFactory.decodeResource(getResources(), R.drawable.opacity);
        opacity = Bitmap.createScaledBitmap(opacity, ((titleBarHeight / 3) * 2), ((titleBarHeight / 3) * 2), true);
        Drawable alphaThumb = new BitmapDrawable(getResources(), opacity);
        // Bounds are given height first and then width; the thumb images were just scaled to equal
        // sides, so the order has no effect here.
        alphaThumb.setBounds(new Rect(0, 0, alphaThumb.getIntrinsicHeight(), alphaThumb.getIntrinsicWidth()));
        fontAlphaSlider.setThumb(alphaThumb);

        Bitmap textSize = BitmapFactory.decodeResource(getResources(), R.drawable.text_size);
        textSize = Bitmap.createScaledBitmap(textSize, ((titleBarHeight / 3) * 2), ((titleBarHeight / 3) * 2), true);
        Drawable textSizeThumb = new BitmapDrawable(getResources(), textSize);
        textSizeThumb.setBounds(new Rect(0, 0, textSizeThumb.getIntrinsicHeight(), textSizeThumb.getIntrinsicWidth()));
        fontSizeSlider.setThumb(textSizeThumb);

        Bitmap lettrSpacing = BitmapFactory.decodeResource(getResources(), R.drawable.text_kerning);
        lettrSpacing= Bitmap.createScaledBitmap(lettrSpacing, ((titleBarHeight / 3) * 2), ((titleBarHeight / 3) * 2), true);
        Drawable lettrSpacingThumb = new BitmapDrawable(getResources(), lettrSpacing);
        lettrSpacingThumb.setBounds(new Rect(0, 0, lettrSpacingThumb.getIntrinsicHeight(), lettrSpacingThumb.getIntrinsicWidth()));
        letterSpacingSlider.setThumb(lettrSpacingThumb);

        Bitmap lineSpacing = BitmapFactory.decodeResource(getResources(), R.drawable.line_spacing);
        lineSpacing = Bitmap.createScaledBitmap(lineSpacing, ((titleBarHeight / 3) * 2), ((titleBarHeight / 3) * 2), true);
        Drawable lineSpacingThumb = new BitmapDrawable(getResources(), lineSpacing);
        lineSpacingThumb.setBounds(new Rect(0, 0, lineSpacingThumb.getIntrinsicHeight(), lineSpacingThumb.getIntrinsicWidth()));
        lineSpacingSlider.setThumb(lineSpacingThumb);


            // The four text tabs each take a quarter of the width and a third of the bottom panel,
            // with a twelfth of the panel height as padding on every side.
            LinearLayout.LayoutParams toolBarBtnParams = new LinearLayout.LayoutParams(
                    displayWidth/4,
                    recyclerViewHeight/3);

            textKeyBoardBtn.setLayoutParams(toolBarBtnParams);
        int btnPadding=recyclerViewHeight/12;
        textKeyBoardBtn.setPadding(btnPadding,btnPadding,btnPadding,btnPadding);
            textControllerBtn.setLayoutParams(toolBarBtnParams);
        textControllerBtn.setPadding(btnPadding,btnPadding,btnPadding,btnPadding);
        textFontsBtn.setLayoutParams(toolBarBtnParams);
        textFontsBtn.setPadding(btnPadding,btnPadding,btnPadding,btnPadding);
        textColorBtn.setLayoutParams(toolBarBtnParams);
        textColorBtn.setPadding(btnPadding,btnPadding,btnPadding,btnPadding);

        // The launching intent must carry extras. imageURI is either a local file path or a URI
        // string, as told apart further down.
        String imageURI = getIntent().getExtras().getString("imageURI");

        try{
                // A missing or non-Boolean IsPrimium extra throws here and is swallowed by the
                // empty catch, leaving isPrimium at its initial false.
                isPrimium = (Boolean) getIntent().getExtras().get("IsPrimium");
                imageFilterAdaptor.notifyDataSetChanged();
          }catch (Exception e){
        }

        // Kept in a field because Picasso holds targets only weakly; a target held only in a local
        // variable could be collected before the image arrives.
        imageTarget = new Target(){
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The order matters. updateAllBitmaps sets both bitmaps and the display bounds,
                // and initBitmaps then builds the surface from them. Only after that can the
                // undo/redo checks and changeMode(IMAGEFILTERS) call into the surface and build
                // the effect thumbnails.
                updateAllBitmaps(bitmap);
                imageCropView.setImageBitmap(bitmap);
                photoLoading.setVisibility(View.INVISIBLE);
                initBitmaps();

                enableLiveUndoRedo();
                enableEffectUndoRedo();
                changeMode(IMAGEFILTERS);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        animationView.setScale(0.1f);
        photoLoading.setVisibility(View.VISIBLE);
        if (imageURI != null) {
            // Strings containing "storage/" are treated as local file paths and loaded through
            // File; anything else goes to Picasso as a URI string. With a null imageURI nothing
            // loads and the loading overlay stays visible.
            if(imageURI.contains("storage/")){
                File imageFile = new File(imageURI);
                Picasso.with(getApplicationContext()).load(imageFile).into(imageTarget);
            }else{
                Picasso.with(getApplicationContext()).load(imageURI).into(imageTarget);
            }
        }

                circleCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCameraImport();
            }
        });

          cropToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(CROP);
                // The cropper always gets the unfiltered originalBitmap, so a confirmed crop
                // starts the effects over from the cropped original.
                imageCropView.setImageBitmap(originalBitmap);

                needToSave = true;
            }
        });

         framesToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(FRAMES);
                needToSave = true;
            }
        });

         stickerToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(STICKERS);
            }
        });

        imageFiltersToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(IMAGEFILTERS);
            }
        });

        textToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode(TEXT);
                // Clearing every show flag makes the next strip that opens slide in with its
                // animation, since text mode hides the strips without running any.
                showLive=showCrop=showFrame=showFilter=false;
            }
        });
//---------------------frame new UI implement---------------------------


        framesBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back from a category's frames to the category list. Clearing the category
                // flags makes later frame clicks and unlocks fall back to the basic category until
                // a category is chosen again.
                frames_button_view.startAnimation(slideDown);
                frames_button_view.setVisibility(View.INVISIBLE);
                frameCatagoryLayout.setVisibility(View.VISIBLE);
                frameCatagoryLayout.startAnimation(slideUp);
                frameBasic=frameChristmas=frameFlower=frameValentine1=frameValentine2=false;
            }
        });

//---------------------------Option Back Button Action---------------------------
        optionBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDeskActivity.this.onBackPressed();
            }
        });
        //-----------------Option Done Button Action-------------------------
        optionDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop done: the cropped image becomes the new original and decorated bitmap, and
                // if cropping throws the old bitmaps stay. updateImageView then rebuilds the
                // surface, and the first-time flags force new effect thumbnails and a live style
                // reset. updateAllBitmaps also drops the sticker, text and frame layers.
                if(isInCrop){
                    try {
                        updateAllBitmaps(imageCropView.getCroppedImage());
                    }catch (IllegalArgumentException ex){
                        Log.e("Crop Done Error","Cannot crop further");
                    }
                    updateImageView(decoratedBitmap);
                    firstLive=firstFilter=true;
                    changeMode(IMAGEFILTERS);
                }else if(isInFrames){
                    changeMode(IMAGEFILTERS);
                    frameValentine2=frameValentine1=frameFlower=frameChristmas=frameBasic=false;
                }else if(isInStickers){
                    changeMode(IMAGEFILTERS);
                }else if(isInText){
                    // Text is committed only while the edit layer is open and its text is not
                    // empty. The trimmed text image is added to the text layer at the image
                    // bounds, and the editor and keyboard close before the screen returns to
                    // effects.
                    if(isInTextEdit){
                        textEditLayer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                        textEditLayer.trimCanvas();
                        TextPropertyModel model = textEditLayer.getDecoratedText();
                        if(!"".equals(model.getText())) {
                            textLayer.addTextView(model.getTextImage(),imageWidth,imageHeight, textEditLayer, textOptions,"",model);
                        }
                        textEditLayer.setVisibility(View.INVISIBLE);
                        isInTextEdit = false;
                        textOptions.setVisibility(View.INVISIBLE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                        changeMode(IMAGEFILTERS);
                        setFullScreen();
                        needToSave = true;
                    }
                }else {
                  // Done in effects or live mode means the artwork is finished and goes to export.
                  prepareExportImage();
                }
            }
        });

        liveToolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMode(LIVE);
                setLiveViewVisibility(true);
                // Clearing before prepareLivelist keeps exactly twenty entries. On the first visit
                // after a load or crop, both the surface and the adapter are reset to style 0.
                liveImageList.clear();
                prepareLivelist(recyclerViewHeight*2/3);
                    liveImageView.setAdapter(liveAdaptor);

                if(firstLive){
                    surface.setLiveStyle(0);
                    liveAdaptor.setPosition(0);
                    firstLive=false;
                }

                }
        });

        liveAdaptor.setOnItemClickListener(new LiveAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                if(firstLive){
                    imageLive = liveImageList.get(0);
                }
                // A locked style stores its position and opens the subscription dialog. Dismissing
                // the dialog leads to the video offer, whose reward unlocks this same position.
                if(!freeLiveArray[position]){
                    unlockArray= freeLiveArray;
                    unlockPosition=position;
                        setSubcriptionDialog();
                }else{
                    imageLive = liveImageList.get(position);
                    surface.setLiveStyle(imageLive.getId());
                }
            }
        });

        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Live mode and effects mode keep separate histories in the surface; in the other
                // modes the undo and redo buttons do nothing.
                if(isInLive){
                    surface.undoLive();
                    enableLiveUndoRedo();
                }else if(isInFilters){
                    surface.undo();
                    enableEffectUndoRedo();
                }
            }
        });

        redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isInLive){
                    surface.redoLive();
                    enableLiveUndoRedo();
                }else if(isInFilters){
                    surface.redo();
                    enableEffectUndoRedo();
                }
            }
        });

        fillAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillSettingsDialog();
            }
        });


        //---------------------------------seekbar edit Function For Effects-------------------------------------------------------------------------------------------

        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress=progresValue;
                // Brush size is the seek-bar value plus 15, and the preview radius is two thirds
                // of it, computed with integer division. Example: a value of 30 gives size 45 and
                // radius (45 / 3) * 2 = 30.
                mDotSize=progress+15;
                dotSizeCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                dotSizeCanvas.drawCircle(50, 50, (mDotSize/3)*2, mPaint);
                dotSizeView.setImageBitmap(dotSizePrivew);

                surface.setEffectBrushSize(mDotSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //---------------------------------seekbar edit Function For Frames-------------------------------------------------------------------------------------------

        framesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                // Every move rebuilds the framed composite from decoratedBitmap, the current frame
                // bitmap and the new border width, then shows it and hands it to the surface.
                frameGenerator = new ImageFrame(getApplicationContext());
                frameBorder=progresValue;
                updateFrameView(frameGenerator.getImageWithFrame(decoratedBitmap, frameBitmap, frameBorder));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //--------------------sticker Category Items----------------------------

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // This block runs off the main thread. It reads the sticker catalogue, initializes
                // UnityAds with its listener, then sets up billing and binds the billing service.
                // Each step has its own catch, so one failing does not stop the ones after it.
                try{
                    getCategoryJsonData("Category");
                }catch (Exception e){
                    System.out.println("jsonArray");
                }

//============================for video Ads=================================
                try {
                    System.out.println("=============initialinzing ads================");
                    unityAdsListner=new UnityAdsListner();
                    UnityAds.initialize(PhotoDeskActivity.this, "YOUR_UNITY_GAME_ID", unityAdsListner, false);
                    System.out.println(UnityAds.isInitialized());
                }catch (Exception e){
                    System.out.println("Unity Ads initialing faild");

                }
//=============================for premium Version Setting====================================
                try{
                    base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
                    inAppConnection();
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    // BIND_AUTO_CREATE starts the service if needed. mServiceConn records the
                    // binder, and onDestroy unbinds only when it was connected.
                    bindService(serviceIntent,mServiceConn , Context.BIND_AUTO_CREATE);
                }catch (Exception ex){
                    Log.e(TAG, "=====Load Faild===");
                }
            }
        });

//====================for interstretial ads==================================
        try{
            // The interstitial is requested up front, so showUnlockAlert and the UnityAds error
            // path have an ad to fall back on.
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }catch (Exception ex) {
            Log.e("MobileAds", "=====Loading faild");
        }

        //---------------------subcription Alert Builder-----------------------
        subcriptionAction = new SubcriptionAction(this, this,displayHeight,displayWidth);
        subcriptionAction.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // However the subscription dialog closes, it leads to the ad-based unlock offer. The
        // dialog's plan labels and first-button animation are reset for next time, and fullscreen
        // is restored.
        subcriptionAction.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showUnlockAlert();
                subcriptionAction.timeTxt1.setText("Free Trial");
                subcriptionAction.timeTxt2.setText("Monthly - $2.99");
                subcriptionAction.timeTxt3.setText("Yearly - $5.99");
                subcriptionAction.subcriptinBtn1.startAnimation(subcriptionAction.animationStart);
                setFullScreen();
            }
        });
    }

    /**
     * Starts the camera only when some app can handle the capture intent and the output file was
     * created. The FileProvider authority must match a provider declared for this app. The photo
     * is written to the shared file URI rather than returned in the result.
     */
    void startCameraImport(){
        // Take picture using camera
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("Import Activity","Start Camera Import IOException");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.dortedex.colorsplash",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates an empty file in the app-specific Pictures directory. createTempFile inserts a
     * random part between the PNG_ timestamp prefix and the suffix, so two captures within the
     * same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mImageFileName = "PNG_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                mImageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );
        cameraSaveURL = image.getAbsolutePath();
        return image;
    }
    /**
     * Opens the sticker picker for a result under REQUEST_STICKER. If the catalogue has not
     * arrived yet, the activity starts without any extras.
     */
    private void startStickerActivity(){
        Intent stickerIntent = new Intent(getApplicationContext(),StickerActivity.class);
        if (stickeritemCount!=0&&sticker_db_names!=null&&sticker_names!=null){
            stickerIntent.putExtra("COUNT",stickeritemCount);
            stickerIntent.putExtra("STICKER_DB_NAME",sticker_db_names);
            stickerIntent.putExtra("STICKER_NAMES",sticker_names);
            stickerIntent.putExtra("STICKER_STORAGE_NAMES",sticker_storage_names);
            stickerIntent.putExtra("BASIC_ITEM_COUNT",basic_item_count);
            stickerIntent.putExtra("IsPrimium",isPrimium);
        }
        startActivityForResult(stickerIntent,REQUEST_STICKER);
    }
    /**
     * Each branch clears the flags, sets its own, hides every panel, then shows its own views. The
     * order lets hideAllViews reset tool icons and strips before the new tool appears. STICKERS
     * skips hideAllViews: the picker opens as a separate activity, and its result switches to
     * IMAGEFILTERS, which hides them.
     */
    private void changeMode(int mode){
        switch (mode){
            case CROP:
                setAllFalse();
                isInCrop=true;
                hideAllViews();
                setDoneBtnVisibility(true);
                setCropViewVisibility(true);
                setUndoRedoBarVisibility(false);
                break;
            case FRAMES:
                setAllFalse();
                isInFrames=true;
                hideAllViews();
                setFramesViewVisibility(true);
                setDoneBtnVisibility(true);
                setUndoRedoBarVisibility(false);
                break;
            case STICKERS:
                setAllFalse();
                isInStickers=true;
                setStickerViewVisibility(true);
                setDoneBtnVisibility(true);
                setUndoRedoBarVisibility(false);
                break;
            case IMAGEFILTERS:
                setAllFalse();
                isInFilters=true;
                hideAllViews();
                setImageFilterViewVisibility(true);
                setDoneBtnVisibility(true);
                setUndoRedoBarVisibility(true);
                setFilterButtonPanelVisibility(true);
                enableEffectUndoRedo();
                break;
            case LIVE:
                setAllFalse();
                isInLive=true;
                hideAllViews();
                setDoneBtnVisibility(true);
                surface.enableLive();
                setUndoRedoBarVisibility(true);
                enableLiveUndoRedo();

                break;
            case TEXT:
                setAllFalse();
                isInText=true;
                hideAllViews();
                setTextViewVisibility(true);
                setDoneBtnVisibility(true);
                break;
            default:
                setAllFalse();
                // With every flag cleared, onBackPressed falls through to the save prompt or to
                // finish.
                onBackPressed();
                break;
        }
    }
    /**
     * Clears every tool flag; changeMode always calls this first, so only the new tool's flag ends
     * up set.
     */
    private void setAllFalse(){
        isInText=false;
        isInLive=false;
        isInFilters=false;
        isInStickers=false;
        isInFrames=false;
        isInCrop=false;
    }
    private void setDoneBtnVisibility(boolean visibility){
        if(visibility){
            optionDoneBtn.setVisibility(View.VISIBLE);
        }else{
            optionDoneBtn.setVisibility(View.INVISIBLE);

        }
    }
    private void setUndoRedoBarVisibility(boolean visibility){
        if(visibility){
            undoRedoBar.setVisibility(View.VISIBLE);
        }else{
            undoRedoBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setFilterButtonPanelVisibility(boolean visibility){
        if(visibility){
            filterButtonPanel.setVisibility(View.VISIBLE);

            // Entering effects slides its seek-bar panel and thumbnail strip up only if they are
            // not already shown, slides down whichever other strip is flagged, and records that
            // effects now own the bottom area.
            if(!showFilter) {
                filterButtonPanel.startAnimation(slideUp);
                imageFiltersOptionsView.startAnimation(slideUp);
                showFilter=true;
                if(showLive){
                    liveImageView.startAnimation(slideDown);
                }
                if(showFrame){
                    frameSeekBarLayout.startAnimation(slideDown);
                    frameCatagoryLayout.startAnimation(slideDown);
                }
                if(showCrop){
                    cropOptionsView.startAnimation(slideDown);
                }
                showCrop=showFrame=showLive=false;
            }
        }else{
            filterButtonPanel.setVisibility(View.INVISIBLE);
        }
    }
    private void setCropViewVisibility(boolean visibility){
        // Needs a loaded picture; before that the call acts as a hide. Each entry resets the crop
        // rectangle, rebuilds the aspect-ratio thumbnails and brings the cropper above the other
        // layers with a free aspect ratio.
        if(visibility&&decoratedBitmap!=null) {
            cropToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_crop_selected));
            imageCropView.setVisibility(View.VISIBLE);
            imageCropView.resetCropRect();
            cropOptionsView.setVisibility(View.VISIBLE);

            if(!showCrop) {
                cropOptionsView.startAnimation(slideUp);
                showCrop=true;
                if(showFilter){
                    filterButtonPanel.startAnimation(slideDown);
                    imageFiltersOptionsView.startAnimation(slideDown);
                }
                if(showLive){
                    liveImageView.startAnimation(slideDown);
                }
                if(showFrame){
                    frameSeekBarLayout.startAnimation(slideDown);
                    frameCatagoryLayout.startAnimation(slideDown);

                }
                showFrame=showFilter=showLive=false;
            }
            updateCropOptionThumbs(recyclerViewHeight*2/3);
            setLiveRecycleViewVisibility(View.INVISIBLE);
            imageCropView.setFixedAspectRatio(false);
            imageCropView.bringToFront();

        }else{
            cropToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_crop));
            imageCropView.resetCropRect();
            imageCropView.setVisibility(View.INVISIBLE);
            cropOptionsView.setVisibility(View.INVISIBLE);
        }
    }

    private void setFramesViewVisibility(boolean visibility){
        if(visibility&&decoratedBitmap!=null){
            frameCatagoryLayout.setVisibility(View.VISIBLE);
            framesToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_frame_selected));

            // setProgress fires the seek-bar listener only when the value changes, in which case
            // the framed image is rebuilt with frameBorder.
            framesSeekBar.setProgress(frameBorder);
            frameSeekBarLayout.setVisibility(View.VISIBLE);


            if(!showFrame) {
                frameCatagoryLayout.startAnimation(slideUp);
                frameSeekBarLayout.startAnimation(slideUp);
                showFrame=true;
                if(showFilter){
                    filterButtonPanel.startAnimation(slideDown);
                    imageFiltersOptionsView.startAnimation(slideDown);
                }
                if(showLive){
                    liveImageView.startAnimation(slideDown);
                }
                if(showCrop){
                    cropOptionsView.startAnimation(slideDown);
                }
                showCrop=showLive=showFilter=false;
            }
            // The category list is rebuilt on each entry and the frame layer shown; the frame
            // items themselves appear only after a category is picked.
            updateFrameCategories();
            frameLayerHolder.setVisibility(View.VISIBLE);
        }else{
            framesToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_frame));
            frameCatagoryLayout.setVisibility(View.INVISIBLE);
            frames_button_view.setVisibility(View.INVISIBLE);
            frameSeekBarLayout.setVisibility(View.INVISIBLE);
        }
    }
    private void setStickerViewVisibility(boolean visibility){
        if (visibility&&decoratedBitmap!=null){
            // Bounds are recomputed, and the sticker layer is created once at that size.
            // updateAllBitmaps discards it on a new image, so the next entry builds one at the new
            // size. The frame holder is raised above the stickers, which keeps the frame on top.
            calculateImageBounds();
            if(stickerLayer==null) {
                stickerLayer = new StickerLayer(getApplicationContext());
                RelativeLayout.LayoutParams stickerLayerParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight);
                stickerLayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                stickerLayerHolder.addView(stickerLayer, stickerLayerParams);
            }

            stickerLayerHolder.bringToFront();
            frameLayerHolder.bringToFront();
            startStickerActivity();
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        } else {
            // Stickers are not hidden when another tool is chosen; the layer stays visible over
            // the picture in every mode.
            if (stickerLayer != null) {
            } else {

            }
        }
    }
    private void setImageFilterViewVisibility(boolean visibility){
        if(visibility&&decoratedBitmap!=null){
            imageFiltersToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_effects_selected));
            imageFiltersOptionsView.setVisibility(View.VISIBLE);
            // Effect thumbnails are a fifth of the original in each dimension. Example: a 1080 by
            // 810 original gives 216 by 162 thumbnails.
            updateImageFilterThumbs(originalBitmap.getWidth()/5,originalBitmap.getHeight()/5);
            setLiveRecycleViewVisibility(View.INVISIBLE);
            filterSeekBar.setProgress(progress);
            surface.disableLive();
        }else{
            imageFiltersToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_effects));
            imageFiltersOptionsView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Only switches the live strip and icon; the live mode itself is turned on by changeMode(LIVE)
     * and off by effects mode through disableLive.
     */
    private void setLiveViewVisibility(Boolean visibility){
        if(visibility){
            setLiveRecycleViewVisibility(View.VISIBLE);
            liveToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_live_selected));
            if(!showLive) {
                liveImageView.startAnimation(slideUp);
                showLive=true;
                if(showFilter){
                    filterButtonPanel.startAnimation(slideDown);
                    imageFiltersOptionsView.startAnimation(slideDown);
                }
                if(showCrop){
                    cropOptionsView.startAnimation(slideDown);
                }
                if(showFrame){
                    frameSeekBarLayout.startAnimation(slideDown);
                    frameCatagoryLayout.startAnimation(slideDown);
                }
                showCrop=showFrame=showFilter=false;
            }
        }else{
            liveToolBtn.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_live));
            setLiveRecycleViewVisibility(View.INVISIBLE);
        }
    }
    private void setLiveRecycleViewVisibility(int visibility){
        liveImageView.setVisibility(visibility);
    }
    private void setTextViewVisibility(boolean visibility){
        if(visibility&&decoratedBitmap!=null){
            textToolBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));
            // Opening text mode always starts a new edit: the field is cleared, listeners are
            // attached and the keyboard is shown. The text layer and edit layer are created once,
            // at the image bounds, with the frame holder raised above them. While typing, the edit
            // layer gets a translucent dark background.
            isInTextEdit=true;
            calculateImageBounds();
            editText.setText("");
            setTextOptions();
            textOptions.setVisibility(View.VISIBLE);
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            textLayerHolder.bringToFront();
            frameLayerHolder.bringToFront();
            if (textLayer == null) {
                textLayer = new TextLayer(getApplicationContext(), this);
                RelativeLayout.LayoutParams textLayerParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight);
                textLayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textLayerHolder.addView(textLayer, textLayerParams);
            }
            if (textEditLayer == null) {
                textEditLayer = new TextEditView(getApplicationContext());
                RelativeLayout.LayoutParams textEditLayerParams = new RelativeLayout.LayoutParams(
                        imageWidth, imageHeight);
                textEditLayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textLayerHolder.addView(textEditLayer, textEditLayerParams);
                textEditLayer.setVisibility(View.VISIBLE);
                textEditLayer.setText("Enter Text");
                textEditLayer.setFontSize(100);
                textEditLayer.setFontColor(android.graphics.Color.WHITE);
                textEditLayer.setFontFamily(Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf"));
            }
            textEditLayer.setVisibility(View.VISIBLE);
            textEditLayer.setBackgroundColor(android.graphics.Color.argb(220, 0, 0, 0));
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        }else{
            if (textEditLayer != null) {
            }

            if (textEditLayer != null) {
                textEditLayer.setVisibility(View.INVISIBLE);
            }
            textToolBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
            textOptions.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Hides every tool panel; the hide branches of the individual methods also swap the tool icons
     * back to their unselected images.
     */
    private void hideAllViews() {
        setCropViewVisibility(false);
        setFramesViewVisibility(false);
        setStickerViewVisibility(false);
        setImageFilterViewVisibility(false);
        setLiveViewVisibility(false);
        setTextViewVisibility(false);
        setDoneBtnVisibility(false);
        setUndoRedoBarVisibility(false);
        setFilterButtonPanelVisibility(false);
    }

//----------Notify the change for Setting the origina and Decorated image--------------------
    private void updateAllBitmaps(Bitmap newBitmap) {
        // decoratedBitmap is set before calculateImageBounds because the bounds are read from it.
        // The original is then rescaled to those bounds, and both fields point at the scaled copy.
        // Sticker, text and frame views sized for the old picture are removed and nulled, so their
        // next use recreates them.
        originalBitmap = newBitmap;
        decoratedBitmap = newBitmap;
        calculateImageBounds();
        originalBitmap = Bitmap.createScaledBitmap(newBitmap, imageWidth,
                imageHeight,true);
        decoratedBitmap=originalBitmap;
        if (stickerLayer != null) {
            stickerLayerHolder.removeView(stickerLayer);
            stickerLayer=null;
        }
        if (textLayer != null&& textEditLayer != null) {
            textLayerHolder.removeView(textLayer);
            textLayerHolder.removeView(textEditLayer);
            textLayer=null;
            textEditLayer=null;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        if (frameView != null) {
            frameLayerHolder.removeView(frameView);
            frameView=null;
        }
    }
    /**
     * Removes the old surface, base view and frame view and rebuilds all three from the current
     * bitmaps through initBitmaps; the frame layer stays hidden until frames mode opens.
     */
    private void updateImageView(Bitmap currentBitmap) {
        editingLayerHolder.removeView(surface);
        editingLayerHolder.removeView(baseView);

        frameLayerHolder.removeView(frameView);
        frameLayerHolder.setVisibility(View.INVISIBLE);

        initBitmaps();
    }

    //-----------------Frame Init---------------------------
    private void createFrameView(){

        // The default frame is frames_basic_1 with a border of 10. The composite is built twice,
        // once for the view and once kept in saveFrameBitmap. FrameView takes the surface, so this
        // has to run after the surface exists.
        ImageFrame frameGen = new ImageFrame(getApplicationContext());
        frameBitmap = BitmapFactory.decodeResource(getResources(),
                R.raw.frames_basic_1);
        frameView= new FrameView(this,frameGen.getImageWithFrame(decoratedBitmap, BitmapFactory.decodeResource(getResources(),
                R.raw.frames_basic_1),10),surface);
        frameView.setFrameViewCallback();
        RelativeLayout.LayoutParams frameViewParams = new RelativeLayout.LayoutParams(
                imageWidth, imageHeight);
        frameViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        frameLayerHolder.addView(frameView, frameViewParams);
        saveFrameBitmap = frameGen.getImageWithFrame(decoratedBitmap, BitmapFactory.decodeResource(getResources(),
                R.raw.frames_basic_1),10);
         frameLayerHolder.setVisibility(View.INVISIBLE);
    }

    //------------------Frame Generator -------------------------->

    private void updateFrameView(Bitmap frameBitmap) {
        // Also hands the composite to the surface; Back in frames mode removes it from the surface
        // again by passing null.
        frameView.setBitmap(frameBitmap);
        frameView.invalidate();
        frameView.setFocusable(true);
        frameView.requestFocus();
        saveFrameBitmap = frameBitmap;
        surface.setFrameBitmap(saveFrameBitmap);
    }

    //-----------------CROP  methods----------------------------
    private void updateCropOptionThumbs(int height) {
        // For every CropOptions value, the cropper is set to that ratio on the original and the
        // cropped area becomes the thumbnail. The width keeps the ratio at the given height: 16:9
        // at 234 px gives 16 * 234 / 9 = 416. An option the cropper cannot produce is skipped.
        cropOptions.clear();
        for (CropOptions option : CropOptions.values()) {
            imageCropView.setImageBitmap(originalBitmap);
            int width = (option.getWidth() * (height)) / option.getHeight();
            imageCropView.setAspectRatio(option.getWidth(), option.getHeight());
            try{
                cropOptions.add(new CropOption(imageCropView.getCroppedImage(), option.getName(),
                        width, height, new AspectRatio(option.getWidth(), option.getHeight())));
            }catch (IllegalArgumentException ex){
                Log.e("Crop Done Error","Cannot crop further");
            }
            imageCropView.resetCropRect();
        }
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);

         cropOptionAdapter = new CropOptionAdapter(cropOptions);
        cropOptionRecycler.setLayoutManager(linearLayoutManager);
        cropOptionRecycler.setAdapter(cropOptionAdapter);

        cropOptionAdapter.setOnItemClickListener(new CropOptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                imageCropView.setAspectRatio(cropOptions.get(position).getAspectRatio().getWidth(),
                        cropOptions.get(position).getAspectRatio().getHeight());
                // Choosing "Free" releases the fixed ratio; every other choice locks the cropper
                // to its ratio through setAspectRatio.
                if("Free".equals(cropOptions.get(position).getOptionName())){
                    imageCropView.setFixedAspectRatio(false);
                }
            }
        });
    }

    //-----------------ITEM FILTERS Methods =====================================================================

    void setImageFilter(GPUImageFilter imageFilter) {
        //set loading screen visible
        photoLoading.setVisibility(View.VISIBLE);
        // Filters always run on originalBitmap in a background task, so effects replace one
        // another instead of stacking. The result arrives in onEffectedBitmapReady, which also
        // hides the loader.
        animationView.setScale(0.1f);
        ImageFilterAsyncTask imageFilterAsync = new ImageFilterAsyncTask(getApplicationContext(),
                imageFilter);
        imageFilterAsync.callback = this;
        imageFilterAsync.execute(originalBitmap);
    }

    private void updateImageFilterThumbs(int width, int height) {
        Bitmap thumb = Bitmap.createScaledBitmap(originalBitmap,
                 width, height, true);
        GPUImage thumbImage = new GPUImage(this);
        thumbImage.setImage(thumb);
        // Thumbnails are rendered only on the first entry after a load or crop. The entry with id
        // 0 keeps the plain thumbnail, and every other entry is drawn through GPUImage with its
        // own filter.
        if(firstFilter) {
            imageFilters.clear();
            for (ImageFilters item : ImageFilters.values()) {
                if (item.getId() != 0) {
                    thumbImage.setFilter(item.getImageFilter(item.getId()));
                    imageFilters.add(new Filter(item.getId(), item.getFilterName(),
                            thumbImage.getBitmapWithFilterApplied(), item.getImageFilter(item.getId())));
                } else {
                    imageFilters.add(new Filter(item.getId(), item.getFilterName(),
                            thumb, item.getImageFilter(item.getId())));
                }
            }
        }
        // A new adapter is built on every entry with the shared freeEffectArray. On the first
        // entry, filter index 1 is marked and applied at once; later entries mark filterPosition
        // again.
        imageFilterAdaptor = new ImageFilterAdaptor(this,imageFilters,recyclerViewHeight*2/3,freeEffectArray);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
        imageFiltersOptionRecycler.setLayoutManager(linearLayoutManager);
        imageFiltersOptionRecycler.setAdapter(imageFilterAdaptor);
         if(firstFilter) {
             imageFilterAdaptor.setPosition(1);
             setImageFilter(imageFilters.get(1).getImageFilter());
         }else{
             imageFilterAdaptor.setPosition(filterPosition);
         }
        imageFilterAdaptor.setOnItemClickListener(new ImageFilterAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                // Position 0 shows the untouched original on both the base view and the surface
                // without a background task. A locked position opens the subscription dialog
                // instead of applying the filter.
                if(position!=0) {
                    if(!freeEffectArray[position]){
                       unlockPosition = position;
                        setSubcriptionDialog();
                    }else{
                        setImageFilter(imageFilters.get(position).getImageFilter());
                        filterPosition=position;
                    }
                }else{
                    baseView.setBitmap(originalBitmap);
                    surface.setGpuBitmap(originalBitmap);

                }
            }
        });
        firstFilter=false;
    }

    //----------------New Frames Methods ================================================================
    private void updateFramesThumbs(int height, String category) {
        // Category names must equal the strings from FrameCategory.getCategory. Each case sets its
        // category flag and builds square thumbnails at the given height with that category's
        // unlock array. An unmatched name leaves the list empty.
        frameSet.clear();
        switch (category) {
            case "Basic":
                frameBasic=true;
                for (FramesBasic frame : FramesBasic.values()) {
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            frame.getFrameBitmap(getApplicationContext(),frame.getId()), height, height, true);
                    frameSet.add(new Frame(thumb));
                    framesAdaptor = new FrameAdaptor(getApplicationContext(),frameSet,recyclerViewHeight*2/3,freeFrameBasicArray);
                }
                break;
            case "Christmas":
                frameChristmas=true;
                for (FramesChristmas frame : FramesChristmas.values()) {
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            frame.getFrameBitmap(getApplicationContext(),frame.getId()), height, height, true);
                    frameSet.add(new Frame(thumb));
                    framesAdaptor = new FrameAdaptor(getApplicationContext(),frameSet,recyclerViewHeight*2/3,freeFrameChristmasArray);
                }
                break;
            case "Flowers":
                frameFlower=true;
                for (FramesFlowers frame : FramesFlowers.values()) {
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            frame.getFrameBitmap(getApplicationContext(),frame.getId()), height, height, true);
                    frameSet.add(new Frame(thumb));
                    framesAdaptor = new FrameAdaptor(getApplicationContext(),frameSet,recyclerViewHeight*2/3,freeFrameFlowersArray);
                }
                break;
            case "Valentine 1":
                frameValentine1=true;
                for (FramesValentine1 frame : FramesValentine1.values()) {
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            frame.getFrameBitmap(getApplicationContext(),frame.getId()), height, height, true);
                    frameSet.add(new Frame(thumb));
                    framesAdaptor = new FrameAdaptor(getApplicationContext(),frameSet,recyclerViewHeight*2/3,freeFrameValentine1Array);
                }
                break;
            case "Valentine 2":
                frameValentine2=true;
                for (FramesValentine2 frame : FramesValentine2.values()) {
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            frame.getFrameBitmap(getApplicationContext(),frame.getId()), height, height, true);
                    frameSet.add(new Frame(thumb));
                    framesAdaptor = new FrameAdaptor(getApplicationContext(),frameSet,recyclerViewHeight*2/3,freeFrameValentine2Array);
                }
                break;
            default:
                break;
        }

        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        frames_item_view.setLayoutManager(linearLayoutManager);
        frames_item_view.setAdapter(framesAdaptor);

        framesAdaptor.setOnItemClickListener(new FrameAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                // pick the unlock array of the current frame category
                Boolean[] array = freeFrameBasicArray;
                // Flags are checked in this order, and with none set the basic array applies.
                // Positions index directly into these arrays, which hold nine entries per
                // category.
                if(frameFlower){array=freeFrameFlowersArray;}
                else if(frameChristmas){array=freeFrameChristmasArray;}
                else if(frameValentine1){array=freeFrameValentine1Array;}
                else if(frameValentine2){array=freeFrameValentine2Array;}

                if(!array[position]){
                    unlockPosition = position;
                    setSubcriptionDialog();
                }else{
                    // The full-size bitmap of the chosen Frame is combined with decoratedBitmap at
                    // the current border width.
                    frameGenerator = new ImageFrame(getApplicationContext());
                    frameBitmap= frameSet.get(position).getFrameBitmap();
                    updateFrameView(frameGenerator.getImageWithFrame(decoratedBitmap,
                            frameBitmap,frameBorder));
                }
            }
        });
    }
    /**
     * Builds one entry per FrameCategory value. Picking one loads its frames and swaps the
     * category strip for the item strip with slide animations.
     */
    private void updateFrameCategories() {
        frameCategories.clear();
        for (FrameCategory category : FrameCategory.values()) {
            frameCategories.add(new Category(category.getCategory(),
                    category.getFrameBitmap(getApplicationContext(),category.getId())));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        framesCategoriesAdaptor = new FrameCategoriesAdaptor(frameCategories,recyclerViewHeight*2/3);
        framesCategoriesRecycler.setLayoutManager(layoutManager);
        framesCategoriesRecycler.setAdapter(framesCategoriesAdaptor);

        framesCategoriesAdaptor.setOnItemClickListener(new FrameCategoriesAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                // Thumbnails use the same two-thirds height as every other strip.
                updateFramesThumbs(recyclerViewHeight*2/3 ,frameCategories.get(position).getCategory());

                frameCatagoryLayout.startAnimation(slideDown);
                frameCatagoryLayout.setVisibility(View.INVISIBLE);
                frames_button_view.setVisibility(View.VISIBLE);
                frames_button_view.startAnimation(slideUp);
            }
        });

    }

    //--------------------Text Functions=====================================================================

    private void setTextOptions(){
        textKeyBoardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                fontControllerView.setVisibility(View.VISIBLE);
                textControllerBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));
                fontTypesView.setVisibility(View.INVISIBLE);
                textFontsBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontColorView.setVisibility(View.INVISIBLE);
                textColorBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
            }
        });
        // Text mode sets its options up on every entry, so the watcher of the last entry goes first.
        editText.removeTextChangedListener(textWatcher);
        // Each keystroke copies the whole field text into the edit layer, which renders the
        // preview.
        editText.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textEditLayer != null) {
                    textEditLayer.setText(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fontSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider values go straight to the edit layer. Size and alpha are passed
                // unchanged, while letter spacing is divided by 100, so a value of 25 gives 0.25.
                textEditLayer.setFontSize(progress);

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        fontAlphaSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textEditLayer.setFontAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        letterSpacingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textEditLayer.setTextLetterSpacing(((float) progress / 100));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textControllerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontControllerView.setVisibility(View.VISIBLE);
                textControllerBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));

                fontTypesView.setVisibility(View.INVISIBLE);
                textFontsBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontColorView.setVisibility(View.INVISIBLE);
                textColorBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
            }
        });
        textFontsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typefaces for every Fonts entry are created from assets on each press of the
                // tab. A choice is stored in fontAdapterPosition and applied to the edit layer.
                fontSet.clear();
                for (Fonts font : Fonts.values()) {
                    fontSet.add(new Font(Typeface.createFromAsset(getAssets(), font.getFont())));
                }
                fontsAdaptor=new FontsAdaptor(getApplicationContext(),fontSet,recyclerViewHeight*2/3);
                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                fontTypesRecycler.setLayoutManager(linearLayoutManager);
                fontTypesRecycler.setAdapter(fontsAdaptor);

                fontControllerView.setVisibility(View.INVISIBLE);
                textControllerBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontColorView.setVisibility(View.INVISIBLE);
                textColorBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontTypesView.setVisibility(View.VISIBLE);
                fontsAdaptor.setPosition(fontAdapterPosition);
                textFontsBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));

                fontsAdaptor.setOnItemClickListener(new FontsAdaptor.OnItemClickListener() {
                    @Override
                    public void onItemClick(View viewItem, int position) {
                        fontAdapterPosition=position;
                        textEditLayer.setFontFamily(fontSet.get(position).getFontType());
                    }
                });
            }
        });
        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               colorSet.clear();
                for (Colors color : Colors.values()) {
                    colorSet.add(new Color(color.getColor()));
                }
                // Colors come from the Colors enum. The activity is also passed as the
                // TextColorCallBack, so a color can reach the edit layer through setTextColor as
                // well as through the click handler.
                colorAdaptor=new ColorAdaptor(PhotoDeskActivity.this,colorSet,recyclerViewHeight/3,PhotoDeskActivity.this);
                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                fontColorRecycler.setLayoutManager(linearLayoutManager);
                fontColorRecycler.setAdapter(colorAdaptor);

                fontControllerView.setVisibility(View.INVISIBLE);
                textControllerBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontTypesView.setVisibility(View.INVISIBLE);
                textFontsBtn.setColorFilter(android.graphics.Color.argb(255, 255, 255, 255));
                fontColorView.setVisibility(View.VISIBLE);
                colorAdaptor.setPosition(colorAdapterPosition);
                textColorBtn.setColorFilter(android.graphics.Color.argb(255, 202, 56, 84));

                colorAdaptor.setOnItemClickListener(new ColorAdaptor.OnItemClickListener() {
                    @Override
                    public void onItemClick(View viewItem, int position) {
                        colorAdapterPosition=position;
                        textEditLayer.setFontColor(colorSet.get(position).getColor());
                    }
                });
            }
        });
    }


    //---------------------Sticker Functions------------------------------------------------------
    private void setStickerToImage(Bitmap sticker){
        // Stickers are placed using the current image bounds. The layer exists because
        // changeMode(STICKERS) created it before the picker opened.
        stickerLayer.addStickerView(sticker,imageWidth,imageHeight,"");
    }

    //-----------------image calculate--------------------
    private void calculateImageBounds(){
        // Fits the picture to the image area keeping its ratio, with integer division. Landscape
        // fills the width: 4000x3000 on a 1080 px screen gives 1080x810. Square uses the smaller
        // of the width and the area height. Portrait fills the height unless that is too wide:
        // 3000x4000 in a 1082 px area gives 811x1082.
        if(decoratedBitmap.getWidth()>decoratedBitmap.getHeight()){
            imageWidth=displayWidth;
            imageHeight = (((decoratedBitmap.getHeight()*imageWidth)/(decoratedBitmap.getWidth())));
        }else if(decoratedBitmap.getWidth()==decoratedBitmap.getHeight()){
            if(imageViewHeight>displayWidth){
                imageWidth=displayWidth;
                imageHeight = (((decoratedBitmap.getHeight()*imageWidth)/(decoratedBitmap.getWidth())));
            }else {
                imageHeight=imageViewHeight;
                imageWidth = (((decoratedBitmap.getWidth()*imageHeight)/(decoratedBitmap.getHeight())));
            }

        }else{
            int guessedWidth= (((decoratedBitmap.getWidth()*imageViewHeight)/(decoratedBitmap.getHeight())));
            if(guessedWidth>displayWidth){
                imageWidth=displayWidth;
                imageHeight = (((decoratedBitmap.getHeight()*imageWidth)/(decoratedBitmap.getWidth())));
            }else {
                imageHeight=imageViewHeight;
                imageWidth = (((decoratedBitmap.getWidth()*imageHeight)/(decoratedBitmap.getHeight())));
            }

        }
    }
//---------------Return From filter Action-----------------
    @Override
    public void onEffectedBitmapReady(Bitmap bitmap) {
        // The filter result becomes decoratedBitmap. The base view gets a copy scaled to the
        // bounds and the surface gets the full result. In fill mode the fill is reapplied, so the
        // whole picture shows the new filter.
        decoratedBitmap = bitmap;
        changeBitmaps(decoratedBitmap);
        photoLoading.setVisibility(View.INVISIBLE);
        if(fill){
            surface.setBitmapInFill(decoratedBitmap);
            fillAllBtn.setImageResource(R.drawable.ic_reload);
            fill = true;
        }
    }
//-------------------Text layer Edit Button action from the main layer holder-------------------
    @Override
    public void onTextUpdate(TextPropertyModel model) {
        // Editing an existing text box reopens text mode. Clearing first makes setText report a
        // change even when the text is the same, so the watcher pushes it into the edit layer, and
        // the cursor moves to the end.
        changeMode(TEXT);
        editText.setText("");
        editText.setText(model.getText());
        editText.setSelection(editText.getText().length());
    }
//-----------------Action after return to the Main Activity----------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture removes the current editing views, forces new effect thumbnails and a live
        // reset, and loads the new file through the same Picasso target as the first image.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            clearSurface();
            firstFilter=firstLive=true;
            animationView.setScale(0.1f);
            photoLoading.setVisibility(View.VISIBLE);
            File file = new File(cameraSaveURL);
            Picasso.with(getApplicationContext()).load(file).into(imageTarget);
            needToSave = true;
        }
        else if(requestCode == REQUEST_STICKER&& resultCode == RESULT_OK) {
            // The picked sticker arrives as a Bitmap extra and is placed on the sticker layer,
            // after which the screen returns to effects mode.
            setStickerToImage((Bitmap) data.getExtras().get("stickerBitmap"));
            Boolean lock=(Boolean)data.getExtras().get("lock");
            changeMode(IMAGEFILTERS);
            needToSave = true;
        }else if(requestCode==EXPORT_ACTIVITY&&resultCode==RESULT_OK){
            // ExportActivity reports whether the artwork still needs saving, which decides whether
            // Back asks before leaving.
            needToSave = data.getExtras().getBoolean("saveImageValue");
        }else if(requestCode == WEEKLY_SUBCRIPTION && resultCode == 0){
            // All three purchase flows use WEEKLY_SUBCRIPTION as their request code. Result 0 is
            // RESULT_CANCELED and closes the dialog, while RESULT_OK marks the user premium.
            subcriptionAction.dismiss();
        }else if(requestCode==WEEKLY_SUBCRIPTION&&resultCode==RESULT_OK){
            isPrimium=true;
        }
        setFullScreen();
    }
//------------------------Go to Back from Toolbar => camera Activity------------------------
    @Override
    public void onBackPressed() {
        // Crop, stickers, live and text return to effects mode. Frames mode also removes the frame
        // from the surface and clears the category flags. In effects mode Back asks to save when
        // there are unsaved changes, and otherwise finishes.
        if(isInCrop||isInStickers||isInLive||isInText){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            changeMode(IMAGEFILTERS);
            setFullScreen();
        }else if(isInFrames){
            frameLayerHolder.setVisibility(View.INVISIBLE);
            surface.setFrameBitmap(null);
            frameValentine2=frameValentine1=frameFlower=frameChristmas=frameBasic=false;
            changeMode(IMAGEFILTERS);
            setFullScreen();
        } else if(needToSave){
            showSaveDialog();
        }else{
            finish();
        }
    }
//----------------In App Billing with GooglePlay and checing---------------------------------

    IInAppBillingService mService;

    /**
     * Holds the billing binder while connected; onDestroy uses its non-null value to decide
     * whether to unbind.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
        clearBitmaps();
    }

    //-------- Asset live Background Imag  Loading-----------
    private void prepareLivelist(int height){
        // Twenty styles with ids 0 to 19, matching the twenty slots of freeLiveArray. List
        // position equals id, so setLiveStyle receives the same number that the unlock arrays
        // index. Previews are square at the given height.
        LiveImage liveImage = new LiveImage(0,"Bokeh",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_a), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(1,"Daisy",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_b), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(2,"Water Bubble",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_c), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(3,"Party Baloon",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_d), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(4,"Dandileon",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_e), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(5,"Ribbons",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_f), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(6,"Snow Flake",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_g), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(7,"Wedding Baloon",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_h), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(8,"Hearts",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_i), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(9,"Stars",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_j), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(10,"Barcoli",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_k), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(11,"Magic Dust",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_l), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(12,"Flower",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_m), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(13,"Cone Hats",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_n), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(14,"Party Dust",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_o), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(15,"Rose Petal",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_p), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(16,"Bacteria",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_q), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(17,"Leaves",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_r), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(18,"Soup Bubble",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_s), height,
                        height, true));
        liveImageList.add(liveImage);

        liveImage = new LiveImage(19,"Music Notes",
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.preview_t), height,
                        height, true));
        liveImageList.add(liveImage);}

//----------------------change the sticker, text size and move the image when scroll/fling/zoom the baseView------------------------------------
    @Override
    public void onCanvasChanged(float translateX, float translateY, float ScaleFactor, float focusX, float focusY, Matrix matrix) {

        // Pan and zoom of the base picture are passed on to the sticker and text layers, so their
        // content stays aligned with the image.
        if(stickerLayer != null)
            stickerLayer.changeScale(ScaleFactor,translateX, translateY,focusX,focusY);
        if(textLayer != null)
            textLayer.changeScale(ScaleFactor,translateX, translateY,focusX,focusY);

    }
//---------------------Sub class for Unity listener, if ad is ready then add this function, or give some message---------------------------------
    private class UnityAdsListner implements IUnityAdsListener{
        @Override
        public void onUnityAdsReady(String s) {
            System.out.println("Ready================="+s);
        }

        @Override
        public void onUnityAdsStart(String s) {
            System.out.println("=============Start"+s);
        }

        @Override
        public void onUnityAdsFinish(final String s, UnityAds.FinishState finishState) {
            // Any finish except SKIPPED unlocks the item. The category comes from whichever strip
            // is shown: live first, then effects, then frames.
            if(finishState!= UnityAds.FinishState.SKIPPED){
                if(showLive) {
                    unlockingItemProcess(LIVE);
                } else if(showFilter) {
                    unlockingItemProcess(IMAGEFILTERS);
                } else if(showFrame) {
                    unlockingItemProcess(FRAMES);
                }
            }
        }
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            System.out.println("=================onUnityAdsError"+s);
            // When UnityAds reports an error, the preloaded interstitial is shown and the item
            // unlocked at once; without one, the user is asked to try again.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                if(showLive){
                    unlockingItemProcess(LIVE);
                }else if(showFilter){
                    unlockingItemProcess(IMAGEFILTERS);
                }else if(showFrame){
                    unlockingItemProcess(FRAMES);
                }
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                Toast.makeText(PhotoDeskActivity.this,"Try Again Later",Toast.LENGTH_SHORT).show();
            }
        }
    }
//---------------------setting the surface layer bitmap for draw on bitmap and for undo bada action---------------------------
    public void initBitmaps() {

        // The activity is passed as both the canvas-change and the undo callback. The surface must
        // exist before createFrameView, because FrameView takes it. The base view is added before
        // the surface, so the surface draws on top.
        surface = new EditingSurface(this,this,this);
        baseView = new BaseView(this, decoratedBitmap,surface);
        baseView.setBaseViewCallback();

        surface.setOriginalBitmap(originalBitmap);
        baseView.setBitmap(decoratedBitmap);

        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                imageWidth,
                imageHeight);
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Builds a fresh frame view for the new picture, hidden until frames mode.
        createFrameView();

        surface.setGpuBitmap(originalBitmap);

        surfaceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        surfaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        editingLayerHolder.addView(baseView , surfaceParams);
        editingLayerHolder.addView(surface , surfaceParams);

    //---------------------Enter Animation-------------------
        Animation fade_scale_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_scale_in);
        editingLayerHolder.setAnimation(fade_scale_anim);
        editingLayerHolder.animate();
    }
//---------------changing the bitmap& set the thumb bitmap----------------------------
    public void changeBitmaps(Bitmap bitmap){

        // The base view shows a copy scaled to the display bounds, while the surface keeps the
        // full filter result.
        Bitmap changeBitmap = BitmapUtils.getScaledBitmap(bitmap,imageWidth ,imageHeight);

        baseView.setBitmap(changeBitmap);
        surface.setGpuBitmap(decoratedBitmap);
    }

//---------------------undo redo button action for live and filters--------------------------

    private void enableEffectUndoRedo(){
        // Full alpha marks an available step and alpha 128 an unavailable one. This pair reads the
        // effect history; enableLiveUndoRedo does the same for the live history.
        if(surface.canRedoEffect())
            redoBtn.getDrawable().setAlpha(255);
        else
            redoBtn.getDrawable().setAlpha(128);

        if(surface.canUndoEffect())
            undoBtn.getDrawable().setAlpha(255);
        else
            undoBtn.getDrawable().setAlpha(128);
    }
    private void enableLiveUndoRedo(){
        if(surface.canRedoLive())
            redoBtn.getDrawable().setAlpha(255);
        else
            redoBtn.getDrawable().setAlpha(128);

        if(surface.canUndoLive())
            undoBtn.getDrawable().setAlpha(255);
        else
            undoBtn.getDrawable().setAlpha(128);
    }
//-------------------Fill with whole bitmap--------------------

    public void fillSettings(){
        // Fill on: the surface is filled with the filtered picture and undo/redo is hidden. Fill
        // off: it is refilled with the original and undo/redo shows again. The icon switches
        // between reload and paint bucket.
        if(!fill){
            surface.setBitmapInFill(decoratedBitmap);
            fillAllBtn.setImageResource(R.drawable.ic_reload);
            setUndoRedoBarVisibility(false);
            fill = true;
        }else{
            surface.setBitmapInFill(originalBitmap);
            fillAllBtn.setImageResource(R.drawable.ic_paint_bucket);
            setUndoRedoBarVisibility(true);
            fill = false;
        }
    }
    @Override
    public void undoButtonDisplay(Boolean ok) {
        // Called by the surface when its undo state changes; it dims or restores only the undo
        // button.
        if(ok){
            undoBtn.getDrawable().setAlpha(255);
        }else{
            undoBtn.getDrawable().setAlpha(128);}
    }
    @Override
    public void needTosave(Boolean save) {
            // The surface reports edits here, so Back knows whether to prompt before leaving.
            needToSave=save;
    }
//----------------------clear surface bitmap after save the image----------------------------
    public void clearSurface(){
        // Removes the base view and surface; used before a new capture loads, after which
        // initBitmaps adds new ones.
        editingLayerHolder.removeAllViews();
    }
//--------------get the text color-------------------------
    @Override
    public void setTextColor(int color) {
        // ColorAdaptor callback. textEditLayer is created by text mode, so colors reach it only
        // after that mode has been opened once.
        textEditLayer.setFontColor(color);
    }
//------------------------Export Button action gets decorated image from surface (overlay and array )----------------------------------------

    public void prepareExportImage() {
        // The sticker and text layers leave edit mode and are captured into fresh drawing caches.
        // The surface receives these bitmaps and folds them into its overlay.
        if (stickerLayer != null) {
            stickerLayer.setEdit(false);
            stickerLayer.destroyDrawingCache();
            stickerLayer.setDrawingCacheEnabled(true);
            stickerLayer.buildDrawingCache();
            stickerBitmap = stickerLayer.getDrawingCache();
            surface.setStickerBitmap(stickerBitmap);
        }
        if (textLayer != null) {
            textLayer.setEdit(false);
            textLayer.destroyDrawingCache();
            textLayer.setDrawingCacheEnabled(true);
            textLayer.buildDrawingCache();
            textBitmap = textLayer.getDrawingCache();
            surface.setTextBitmap(textBitmap);
        }
        // The export has the size and config of originalBitmap. decoratedBitmap is drawn first and
        // the surface overlay on top, both at the origin.
        Bitmap bmOverlay = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(decoratedBitmap, new Matrix(), null);
        canvas.drawBitmap(surface.overlay(), new Matrix(),null);//the second parameter is a matrix.
        // Watermark height is a twelfth of the height for landscape and a fifteenth of the width
        // otherwise, and it is five times as wide, placed 5 px from the bottom-right. Example:
        // 1080 by 810 gives size 67, a 335 by 67 image at (740, 738).
        int size;
        if(originalBitmap.getHeight()<originalBitmap.getWidth()){
            size=originalBitmap.getHeight()/12;
        }else{
            size=originalBitmap.getWidth()/15;
        }
        Bitmap crown=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.colorsplashwatermark),size*5,size,true);
        canvas.drawBitmap(crown,(bmOverlay.getWidth())-(crown.getWidth()+5),(bmOverlay.getHeight())-(crown.getHeight()+5),null);
        exportBitmap =bmOverlay;

        // The result travels through the static exportBitmap and setBitmap rather than the Intent;
        // only the premium flag goes as an extra, and the reply arrives under EXPORT_ACTIVITY.
        exportViewClass.setBitmap(exportBitmap);
        Intent exportIntent = new Intent(getApplicationContext(),ExportActivity.class);
        exportIntent.putExtra("IsPremium",isPrimium);
        startActivityForResult(exportIntent,EXPORT_ACTIVITY);
        overridePendingTransition(R.anim.slide_in_up,R.anim.stay);

    }
//======================Confirmation Dialog========================================
    //----------------Saving the image------------------------------
    private void showSaveDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Shown only from Back when needToSave is set. Yes exports, and no leaves with a slide-out
        // animation.
        builder.setMessage("Save current Artwork before Exit?");

        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prepareExportImage();
                    }
                });

        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        overridePendingTransition(R.anim.stay,R.anim.slide_out_down);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    private void fillSettingsDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Warning");
        // The wording follows the current fill state; yes toggles it through fillSettings.
        if(fill){
            builder.setMessage("Reset to original?");

        }else{
            builder.setMessage("Do you want to apply the effect to the whole artwork ?");
        }
        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      fillSettings();
                    }
                });

        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        }

//---------------sticker-category jason data retrieve-------------------
    public void getCategoryJsonData(final String folder) {
        // One-time read of Stickers/<folder>. COUNT and BASIC_ITEM_COUNT are cast to long because
        // the database returns whole numbers as Long. Results land in fields that
        // startStickerActivity reads later.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference().child("Stickers");
        myRef.child(folder).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stickeritemCount =(long) dataSnapshot.child("COUNT").getValue();
                Log.d(CATEGORY_DOWNLOAD_TAG, "==============================================Value is: " + stickeritemCount);
                sticker_db_names=dataSnapshot.child("STICKER_DB_NAME").getValue(String.class);
                Log.d(CATEGORY_DOWNLOAD_TAG, "=============================STICKER_DB_NAME====Value is: " + sticker_db_names);

                sticker_names=dataSnapshot.child("STICKER_NAMES").getValue(String.class);
                Log.d(CATEGORY_DOWNLOAD_TAG, "===========================STICKER_NAMES======Value is: " + sticker_names);

                sticker_storage_names=dataSnapshot.child("STICKER_STORAGE_NAMES").getValue(String.class);
                Log.d(CATEGORY_DOWNLOAD_TAG, "===========================STICKER_STORAGE_NAMES====Value is: " + sticker_storage_names);

                basic_item_count=(long)dataSnapshot.child("BASIC_ITEM_COUNT").getValue();
                Log.d(CATEGORY_DOWNLOAD_TAG, "===========================BASIC_ITEM_COUNT===Value is: " + basic_item_count);

            }
            @Override
            public void onCancelled(DatabaseError error) {
                Log.d(CATEGORY_DOWNLOAD_TAG, "========================errror======================");
            }
        });
    }

    //==================================In-App Billing-Supscription===========================================

    //---------------SubcriptionAction---------------------------------------
    SubcriptionAction subcriptionAction;

    //------------user selected data--------------------------------------------
    private UnityAdsListner unityAdsListner;
    /**
     * Request code shared by all three purchase flows and matched in onActivityResult.
     */
    private static  int WEEKLY_SUBCRIPTION =35;
    private final String TAG ="In App Billing" ;

    String base64EncodedPublicKey;
    IabHelper mHelper;

    private InterstitialAd mInterstitialAd;
    //==============set animation==========================================================
LottieAnimationView animationView;

    //------------------------for subcription----------------------
    Boolean[] unlockArray = new Boolean[20];
    /**
     * Position of the locked item the user last tried; unlockingItemProcess unlocks exactly this
     * index in the array chosen by mode and category flags.
     */
    int unlockPosition=0;
    //-----------------intialize unlock array--------------------

    Boolean[] freeLiveArray = new Boolean[20];
    /**
     * Unlock flags per category, where a true entry is free. Their sizes fix how many items each
     * category can index: twenty live styles and effects, nine frames per frame category.
     * getSharedPreferenceData fills them at start.
     */
    Boolean[] freeEffectArray = new Boolean[20];
    Boolean[] freeFrameBasicArray = new Boolean[9];
    Boolean[] freeFrameChristmasArray = new Boolean[9];
    Boolean[] freeFrameFlowersArray = new Boolean[9];
    Boolean[] freeFrameValentine1Array = new Boolean[9];
    Boolean[] freeFrameValentine2Array = new Boolean[9];
//----------shared preference keys for the unlocked items of live, effect and the frame categories------------------------
    String TAG1="Unlocked live Array";
    /**
     * The basic frame category has no key, because getSharedPreferenceData marks all of its items
     * free.
     */
    String TAG2="Unlocked effect Array";
    String TAG3="Unlocked Christmas Array";
    String TAG4="Unlocked Flowers Array";
    String TAG5="Unlocked Valentine1 Array";
    String TAG6="Unlocked Valentine2 Array";

    /**
     * Timestamped unlock records per category. They are loaded from JSON at start, extended by
     * unlockingItemProcess and written back by setSharedPreference.
     */
    private ArrayList<FreeItems> unlockedLiveArrayList,unlockedEffectArrayList,unlockedFrameChristmasArrayList,unlockedFrameFlowersArrayList,
            unlockedFrameValentine1ArrayList,unlockedFrameValentine2ArrayList;

    /**
     * Category of the frame strip on screen. updateFramesThumbs sets one; Back, done and the
     * frames back button clear them all.
     */
    boolean frameBasic=false,frameChristmas=false,frameFlower=false,frameValentine1=false,frameValentine2=false;
    /**
     * True until first use after a load or crop; they make the live and effect strips reset and
     * render again.
     */
    Boolean firstLive=true;
    Boolean firstFilter=true;

    //-------------for surface view---------------
    RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    //-----------check the confirmation dialog cancel args-------------------------
    Boolean needToSave=true;
    //=======================for in app subcription=============================================================================

                private final String SKU_WEEKLY = "com.dortedex.colorsplash.monthly";
                /**
                 * Subscription product ids. Each is looked up in the inventory and bought through
                 * its own dialog button.
                 */
                private final String SKU_MONTHLY = "com.dortedex.colorsplash.monthlypremium";
                private final String SKU_YEARLY="com.dortedex.colorsplash.yearly";

                /**
                 * Developer payload sent with every purchase; verifyDeveloperPayload requires it
                 * back unchanged.
                 */
                String payload = "com.dortedex.colorsplash.subcription";
                Boolean subWeekly = false, subMonthly = false,subYearly=false;
                //------------from intent---------------------------------------------
                private boolean isPrimium = false;

            // Listener that's called when we finish querying the items and subscriptions we own
            IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    Log.d("com.dortedex.colorsplash", "Query inventory finished.");

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // Is it a failure?
                    if (result.isFailure()) {
                        // A failed query shows an error and leaves all flags and isPrimium
                        // unchanged.
                        complain("Failed to query inventory: " + result);
                        return;
                    }

                    Log.d("com.dortedex.colorsplash", "Query inventory was successful.");

                    // Do we have the premium upgrade?
                    Purchase weeklyPurchase = inventory.getPurchase(SKU_WEEKLY);

                    // A subscription counts only when the purchase exists and its payload matches.
                    subWeekly = ((weeklyPurchase != null) && verifyDeveloperPayload(weeklyPurchase));
                    Log.d("com.dortedex.colorsplash", "User is " + (subWeekly ? "weeklyPurchase" : "NOT weeklyPurchase"));

                    //-----------------Mothly Upgrade----------------------
                    Purchase monthlyPerchase = inventory.getPurchase(SKU_MONTHLY);

                    subMonthly = ((monthlyPerchase != null) && verifyDeveloperPayload(monthlyPerchase));
                    Log.d("com.dortedex.colorsplash", "User " + (subMonthly ? "HAS" : "DOES NOT HAVE") + " monthlyPerchase");

                    //---------------------------Yearly upgrade-------------------------
                    Purchase yearlyPerchase = inventory.getPurchase(SKU_YEARLY);

                    subYearly = ((yearlyPerchase != null) && verifyDeveloperPayload(yearlyPerchase));
                    Log.d("com.dortedex.colorsplash", "User " + (subYearly ? "HAS" : "DOES NOT HAVE") + " yearlyPerchase.");

                    Log.d("com.dortedex.colorsplash", "Initial inventory query finished; enabling main UI.");

                    // Any valid subscription makes the user premium and sets every unlock flag in
                    // all categories. The effect adapter is refreshed because its strip may
                    // already be on screen.
                    if(subWeekly||subMonthly||subYearly){
                            isPrimium=true;
                            System.out.println(isPrimium+"=============primiumValue");

                        Arrays.fill(freeLiveArray,true);
                        Arrays.fill(freeEffectArray,true);
                        Arrays.fill(freeFrameBasicArray,true);
                        Arrays.fill(freeFrameChristmasArray,true);
                        Arrays.fill(freeFrameFlowersArray,true);
                        Arrays.fill(freeFrameValentine1Array,true);
                        Arrays.fill(freeFrameValentine2Array,true);
                        // the effects strip may already show its crowns
                        if(imageFilterAdaptor!=null) imageFilterAdaptor.notifyDataSetChanged();
                    }

                    System.out.println(isPrimium+"=============primiumValue");
                }
            };
            //----------------------------------------------------------------------

            // Callback for when a purchase is finished
            IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    Log.d("com.dortedex.colorsplash", "Purchase finished: " + result + ", purchase: " + purchase);

                    // if we were disposed of in the meantime, quit.
                    if (mHelper == null) return;

                    if (result.isFailure()) {
                        complain("Error purchasing: " + result);
                        return;
                    }
                    if (!verifyDeveloperPayload(purchase)) {
                        complain("Error purchasing. Authenticity verification failed.");
                        return;
                    }

                    Log.d("com.dortedex.colorsplash", "Purchase successful.");

                    // A successful, verified purchase sets that plan's flag and thanks the user;
                    // isPrimium itself is set in onActivityResult on RESULT_OK.
                    if (purchase.getSku().equals(SKU_WEEKLY)) {
                        // bought the premium upgrade!
                        Log.d("com.dortedex.colorsplash", "Purchase is weekly");
                        alert("Thank you for upgrading to premium!");
                        subWeekly = true;
                    }
                    else if (purchase.getSku().equals(SKU_MONTHLY)) {
                        // bought the premium upgrade!
                        Log.d("com.dortedex.colorsplash", "Purchase is weekly.");
                        alert("Thank you for upgrading to premium!");
                        subMonthly = true;
                    }
                    else if (purchase.getSku().equals(SKU_YEARLY)) {
                        // bought the premium upgrade!
                        Log.d("com.dortedex.colorsplash", "Purchase is yearly.");
                        alert("Thank you for upgrading to premium!");
                        subYearly = true;
                    }
                }
            };

        /**
         * The window animation style is assigned to the dialog's attributes after show.
         */
        public void setSubcriptionDialog(){
            subcriptionAction.show();
            subcriptionAction.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

    @Override
    public void closeBtnAction() {

        }
    //--------------------suscription button Action------------------------------------
    @Override
    public void buttonOneAction() {
        // Already subscribed to this plan: an error is shown and the dialog closes. Otherwise the
        // purchase flow starts. If another async billing call is running, the flag is cleared, the
        // user is asked to retry and the dialog closes.
        Log.d(TAG, "Weekly button clicked.");
        if (subWeekly){
            complain("No need! You're already subscribed Weekly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_WEEKLY,  WEEKLY_SUBCRIPTION,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
                subcriptionAction.dismiss();
            }
        }
    }

    @Override
    public void buttonTwoAction() {
        // Same flow as buttonOneAction, for the monthly product and its flag.
        Log.d(TAG4, "Monthly button clicked.");
        if (subMonthly){
            complain("No need! You're already subscribed Monthly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
            mHelper.launchSubscriptionPurchaseFlow(this, SKU_MONTHLY,  WEEKLY_SUBCRIPTION,
                    mPurchaseFinishedListener, payload);
             } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
                subcriptionAction.dismiss();
            }
            }

    }

    @Override
    public void buttonThreeAction() {
        // Same flow again, for the yearly product and its flag.
        Log.d(TAG4, "Yearly button clicked.");
        if (subYearly){
            complain("No need! You're already subscribed Yearly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_YEARLY,  WEEKLY_SUBCRIPTION,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
                subcriptionAction.dismiss();
            }
        }
    }

    @Override
    public void restorePurchase() {

    }
//-------------------------------------Share Preference for save the user value--------------------------
    public void setSharedPreference(){
        // Serialises the six unlock lists to JSON under TAG1 to TAG6 and writes them in the
        // background with apply; this runs on every pause and after each unlock.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        Gson gson = new Gson();
        String json1= gson.toJson(unlockedLiveArrayList);
        prefsEditor.putString(TAG1, json1);
        String json2= gson.toJson(unlockedEffectArrayList);
        prefsEditor.putString(TAG2, json2);
        String json3= gson.toJson(unlockedFrameChristmasArrayList);
        prefsEditor.putString(TAG3, json3);
        String json4= gson.toJson(unlockedFrameFlowersArrayList);
        prefsEditor.putString(TAG4, json4);
        String json5= gson.toJson(unlockedFrameValentine1ArrayList);
        prefsEditor.putString(TAG5, json5);
        String json6= gson.toJson(unlockedFrameValentine2ArrayList);
        prefsEditor.putString(TAG6, json6);
        prefsEditor.apply();
    }
    public void getSharedPreferenceData(){
        System.out.println("=============getSharedpreferenceData============");
        // Defaults applied before the unlock records: live styles 0, 4 and 6; effects 0, 1, 7 and
        // 11; every basic frame; and item 2 of each other frame category.
        Arrays.fill(freeLiveArray,false);
        Arrays.fill(freeEffectArray,false);
        Arrays.fill(freeFrameBasicArray,true);
        Arrays.fill(freeFrameChristmasArray,false);
        Arrays.fill(freeFrameFlowersArray,false);
        Arrays.fill(freeFrameValentine1Array,false);
        Arrays.fill(freeFrameValentine2Array,false);

        freeLiveArray[6] = freeLiveArray[4] = freeLiveArray[0]=true;
        freeEffectArray[11]=freeEffectArray[7]=freeEffectArray[1]=freeEffectArray[0]=true;

        freeFrameChristmasArray[2]=true;
        freeFrameFlowersArray[2]=true;
        freeFrameValentine1Array[2]=true;
        freeFrameValentine2Array[2]=true;

        // unlocked items stay free for 2 hours; index 0 holds a placeholder entry
        if(unlockedLiveArrayList!=null){
            // Records inside the window mark their slot free; older ones are removed, and i steps
            // back so the record that shifts into slot i is checked too. The loop starts at 1, so
            // the seed at index 0 is never examined. Example: unlocked at time T, free until T +
            // 7,200,000 ms.
            for(int i=1; i<unlockedLiveArrayList.size();i++) {
                long time = unlockedLiveArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeLiveArray[unlockedLiveArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedLiveArrayList.remove(i);
                    i--;
                }
            }
        }
        if(unlockedEffectArrayList!=null){
            System.out.println("=====unlockArraylist[0]==========="+unlockedEffectArrayList.get(0).getTime());
            for(int i=1; i<unlockedEffectArrayList.size();i++) {
                long time = unlockedEffectArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeEffectArray[unlockedEffectArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedEffectArrayList.remove(i);
                    i--;
                }
            }
        }
        if(unlockedFrameChristmasArrayList!=null){
            for(int i=1; i<unlockedFrameChristmasArrayList.size();i++) {
                long time = unlockedFrameChristmasArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeFrameChristmasArray[unlockedFrameChristmasArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedFrameChristmasArrayList.remove(i);
                    i--;
                }
            }
        }
        if(unlockedFrameFlowersArrayList!=null){
            for(int i=1; i<unlockedFrameFlowersArrayList.size();i++) {
                long time = unlockedFrameFlowersArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeFrameFlowersArray[unlockedFrameFlowersArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedFrameFlowersArrayList.remove(i);
                    i--;
                }
            }
        }

        if(unlockedFrameValentine1ArrayList!=null){
            for(int i=1; i<unlockedFrameValentine1ArrayList.size();i++) {
                long time = unlockedFrameValentine1ArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeFrameValentine1Array[unlockedFrameValentine1ArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedFrameValentine1ArrayList.remove(i);
                    i--;
                }
            }
        }
        if(unlockedFrameValentine2ArrayList!=null){
            for(int i=1; i<unlockedFrameValentine2ArrayList.size();i++) {
                long time = unlockedFrameValentine2ArrayList.get(i).getTime();
                Calendar calendar = Calendar.getInstance();
                if (calendar.getTimeInMillis() < (time + 7200000L)) {
                    freeFrameValentine2Array[unlockedFrameValentine2ArrayList.get(i).getPosition()] = true;
                }else{
                    unlockedFrameValentine2ArrayList.remove(i);
                    i--;
                }
            }
        }
    }
    public void unlockingItemProcess(int mode) {
            Calendar calendar = Calendar.getInstance();
            // Each unlock records the current time with unlockPosition. For frames with no
            // category flag set, nothing is recorded. The confirmation dialog and saving follow in
            // every case.
            FreeItems name=new FreeItems(calendar.getTimeInMillis(),true,unlockPosition);
            switch (mode) {
                case LIVE:
                    // The live strip is re-marked at position 0 and redrawn so the lock icon of
                    // the new item disappears.
                    freeLiveArray[unlockPosition] = true;
                    liveAdaptor.setPosition(0);
                    liveAdaptor.notifyDataSetChanged();
                    unlockedLiveArrayList.add(name);
                    break;
                case IMAGEFILTERS:
                    freeEffectArray[unlockPosition] = true;
                    imageFilterAdaptor.notifyDataSetChanged();
                    unlockedEffectArrayList.add(name);
                    break;
                case FRAMES:
                    if(frameFlower){
                        freeFrameFlowersArray[unlockPosition]=true;
                        unlockedFrameFlowersArrayList.add(name);
                    }else if(frameChristmas){
                        freeFrameChristmasArray[unlockPosition]=true;
                        unlockedFrameChristmasArrayList.add(name);
                    }else if(frameValentine1){
                        freeFrameValentine1Array[unlockPosition]=true;
                        unlockedFrameValentine1ArrayList.add(name);
                    }else if(frameValentine2){
                        freeFrameValentine2Array[unlockPosition]=true;
                        unlockedFrameValentine2ArrayList.add(name);
                    }
                    framesAdaptor.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
            itemUnclockedDialog();
            setSharedPreference();
    }

    public void loadSharedPreferenceData(){
        SharedPreferences firstActivity= PreferenceManager.getDefaultSharedPreferences(this);
        // The first run sets the flag and seeds each list with one record (time 1000, position 1)
        // at index 0, which every loop skips. Later runs read the lists back from JSON; a missing
        // key gives a null list, which getSharedPreferenceData skips.
        Boolean loginCheck = firstActivity.getBoolean("FirstLoginToColorsplash", false);

        if(loginCheck){
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            Gson gson = new Gson();
            String json2 = sharedPrefs.getString(TAG2, null);
            Type type = new TypeToken<ArrayList<FreeItems>>() {}.getType();
            unlockedEffectArrayList = gson.fromJson(json2, type);
            Gson gson1 = new Gson();
            String json1 = sharedPrefs.getString(TAG1, null);
            Type type1 = new TypeToken<ArrayList<FreeItems>>() {}.getType();
            unlockedLiveArrayList = gson1.fromJson(json1, type1);
            String json3 = sharedPrefs.getString(TAG3, null);
            unlockedFrameChristmasArrayList = gson1.fromJson(json3, type1);
            String json4 = sharedPrefs.getString(TAG4, null);
            unlockedFrameFlowersArrayList = gson1.fromJson(json4, type1);
            String json5 = sharedPrefs.getString(TAG5, null);
            unlockedFrameValentine1ArrayList = gson1.fromJson(json5, type1);
            String json6 = sharedPrefs.getString(TAG6, null);
            unlockedFrameValentine2ArrayList = gson1.fromJson(json6, type1);
            System.out.println("==================load sharedpreference data");
        }else{
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("FirstLoginToColorsplash", true);
            editor.apply();

            unlockedLiveArrayList=new ArrayList<>();
            unlockedEffectArrayList=new ArrayList<>();
            unlockedFrameChristmasArrayList=new ArrayList<>();
            unlockedFrameFlowersArrayList=new ArrayList<>();
            unlockedFrameValentine1ArrayList=new ArrayList<>();
            unlockedFrameValentine2ArrayList=new ArrayList<>();

            FreeItems name=new FreeItems(1000,true,1);
            unlockedLiveArrayList.add(name);
            unlockedEffectArrayList.add(name);
            unlockedFrameChristmasArrayList.add(name);
            unlockedFrameFlowersArrayList.add(name);
            unlockedFrameValentine1ArrayList.add(name);
            unlockedFrameValentine2ArrayList.add(name);
            System.out.println("==================FirstLoginToColorsplash");
        }
        // Always rebuilds the unlock arrays, whichever branch ran.
        getSharedPreferenceData();
    }
    public void showUnlockAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This Content is Locked. \nWatch video to unclock this ?");
        String positiveText = getString(R.string.yes);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      // With UnityAds ready, the unlock waits for its finish callback. The
                      // interstitial path unlocks right after showing. Otherwise nothing is
                      // unlocked.
                      if (UnityAds.isReady()) {
                            UnityAds.show(PhotoDeskActivity.this);
                        } else if(mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                            if(showLive) {
                                unlockingItemProcess(LIVE);
                            } else if(showFilter) {
                                unlockingItemProcess(IMAGEFILTERS);
                            } else if(showFrame) {
                                unlockingItemProcess(FRAMES);
                            }
                        } else{
                          Toast.makeText(PhotoDeskActivity.this,"Videos not available now. Try again later.",Toast.LENGTH_SHORT).show();
                      }
                    }
                });

        String negativeText = getString(R.string.no);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public void itemUnclockedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Content is unlocked \nfor 2 hours");
        String negativeText = getString(android.R.string.ok);
        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                        setFullScreen();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //------------------------to connect inApp service------------------------------
    public void inAppConnection(){
        // Setup runs asynchronously; on success the inventory query reports existing subscriptions
        // to mGotInventoryListener.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("com.dortedex.colorsplash", "In-app Billing setup failed: " +
                            result);
                } else {
                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d("com.dortedex.colorsplash", "In-app Billing is set up OK");
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
//----------------------------For Error Message------------------------------
    void complain(String message) {
        // Logs the message as an error and shows it in a dialog with a single OK button.
        Log.e("com.dortedex.colorsplash", "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("com.dortedex.colorsplash", "Showing alert dialog: " + message);
        bld.create().show();
    }

          public void dispose(){
            // Disposing and nulling mHelper makes both billing listeners return at their null
            // check.
            if (mHelper != null) {
                try {
                    mHelper.dispose();
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
                mHelper = null;
            }
          }
    boolean verifyDeveloperPayload(Purchase p) {
        // The payload must equal the fixed string exactly.
        return payload != null && payload.equals(p.getDeveloperPayload());
    }
    //---------------------------------------------------------------
        @Override
        protected void onResume() {
            super.onResume();
            // Fullscreen is set on every resume, and also after each dialog or returned activity
            // elsewhere in the screen.
            setFullScreen();
        }
    public void setFullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the unlock lists on each pause, so unlocks survive the process ending.
        setSharedPreference();
    }
    public void clearBitmaps(){
        // originalBitmap and decoratedBitmap may be the same object; recycling a bitmap that is
        // already recycled does nothing.
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
            if (decoratedBitmap != null) {
                decoratedBitmap.recycle();
            }
            if (frameBitmap != null) {
                frameBitmap.recycle();
            }

            if (stickerBitmap != null) {
                stickerBitmap.recycle();
            }

        // The surface exists only once the image has loaded.
        if (surface != null) {
            // Canvases are only dropped, while every surface bitmap is recycled and nulled so
            // nothing draws them later.
            if (surface.baseCanvas != null) {
                surface.baseCanvas = null;
            }


            if (surface.liveCanvas != null) {
                surface.liveCanvas = null;
            }
            if (surface.baseBitmap != null) {
                surface.baseBitmap.recycle();
                surface.baseBitmap = null;
            }

            if (surface.drawBitmap != null) {
                surface.drawBitmap.recycle();
                surface.drawBitmap = null;

            }

            if (surface.editedBitmap != null) {
                surface.editedBitmap.recycle();
                surface.editedBitmap = null;

            }

            if (surface.originalBitmap != null) {
                surface.originalBitmap.recycle();
                surface.originalBitmap = null;

            }

            if (surface.liveBaseBitmap != null) {
                surface.liveBaseBitmap.recycle();
                surface.liveBaseBitmap = null;
            }

        if (surface.gpuBitmap!= null) {
            surface.gpuBitmap.recycle();
            surface.gpuBitmap = null;
        }

        if (surface.frameBitmap!= null) {
            surface.frameBitmap.recycle();
            surface.frameBitmap = null;
        }

        if (surface.stickerBitmap!= null) {
            surface.stickerBitmap.recycle();
            surface.stickerBitmap = null;
        }

        if (surface.textBitmap!= null) {
            surface.textBitmap.recycle();
            surface.textBitmap = null;
        }

        if (surface.extraBitmap!= null) {
            surface.extraBitmap.recycle();
            surface.extraBitmap = null;
        }
        }
        // Thumbnail lists are emptied and the editing and frame views removed before the bitmap
        // fields are nulled.
        if(liveImageList!=null){
            liveImageList.clear();
        }
        if(imageFilters!=null){
            imageFilters.clear();
        }
        if(frameSet!=null){
            frameSet.clear();
        }
        if(cropOptions!=null) {
            cropOptions.clear();
        }
        editingLayerHolder.removeAllViews();

        if (frameView != null) {
            frameLayerHolder.removeView(frameView);
            frameView=null;
        }
        if (exportBitmap != null) {
            exportBitmap.recycle();
            exportBitmap=null;
        }

        stickerBitmap=null;
        frameBitmap=null;
        decoratedBitmap=null;
        originalBitmap=null;

        // Also empties the WebView cookie store and asks the runtime for a garbage collection.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        Runtime.getRuntime().gc();
        System.gc();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

}
