/*
 * Lets a user bring a photo into the editor from the camera, the gallery, a photo picker or an
 * Instagram feed grid, and handles premium subscriptions. The camera, gallery, picker and grid
 * paths all store a path or URI in importedImageURI and then call startPhotoDeskActivity, which
 * passes it, with the premium flag, to PhotoDeskActivity. onCreate sizes the title bar and option
 * grid from the screen height, wires the buttons and starts a feed load whose callback fills the
 * RecyclerView. It also sets up IabHelper and binds the billing service on a background thread.
 * Inventory queries set the three subscription flags and isPrimium; the buy buttons start purchase
 * flows whose results return through onActivityResult. rateUsIncrement is lowered before each
 * button's launch and raised in onResume, so a rating prompt appears after enough other returns to
 * this screen.
 */
package com.dortedex.colorsplash;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dortedex.colorsplash.InstagramGridAdapter.ImageAdapter;
import com.dortedex.colorsplash.InstagramGridAdapter.InstagramAdapter;
import com.dortedex.colorsplash.InstagramGridAdapter.InstagramImage;
import com.dortedex.colorsplash.util.IabHelper;
import com.dortedex.colorsplash.util.IabResult;
import com.dortedex.colorsplash.util.Inventory;
import com.dortedex.colorsplash.util.Purchase;
import com.dortedex.facebookimport.PhotoPicker;
import com.dortedex.facebookimport.PhotoPickerCallback;
import com.dortedex.instagramimport.InstagramLoginManager;
import com.dortedex.instagramimport.InstagramLoginManagerCallback;
import com.dortedex.instagramimport.InstagramPhotoImport;
import com.dortedex.instagramimport.InstagramPhotoImportCallback;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is the callback target for the Instagram login and feed import, the subscription
 * dialog's buttons and the photo picker, so each of those components reports back into methods of
 * this class.
 */
public class ImportActivity extends AppCompatActivity implements InstagramLoginManagerCallback, InstagramPhotoImportCallback,
        SubcriptionAction.SubcriptionCallBack, PhotoPickerCallback {

    /**
     * Log tag for the billing listeners and the complain and alert helpers; TAG below is the tag
     * used by the buy buttons.
     */
    private static final String TAG10 = "com.dortedex.colorsplash";

    /**
     * Request code given to every subscription purchase flow, including the monthly and yearly
     * ones, so onActivityResult tells those results apart by result code, not by plan.
     */
    private static int WEEKLY_SUBCRIPTION = 35;
    private static int MONTHLY_SUBCRIPTION = 36;
    private static int YEARLY_SUBCRIPTION = 37;

    private Typeface helenaScript;
    private Typeface latoRegular;

    private TextView titleBarText;

    private LinearLayout titleBar;

    private ImageButton cameraImport;
    private ImageButton instagramImport;
    private ImageButton facebookImport;
    private ImageButton galleryImport;

    private ImageButton infoBtn;
    private ImageButton premiumBtn;

    private InstagramLoginManager instagramLoginManager;
    private LinearLayout instagramLoginView;
    private GridView instagramGrid;
    private TextView instagramGridTitle;
    private LinearLayout importOptionGrid;
    private ImageAdapter imageAdapter;
    private RecyclerView instaView;
    ArrayList<InstagramImage> instagramImageArrayList = new ArrayList<>();

    GridLayoutManager manager;
    InstagramAdapter instagramAdapter;

    /**
     * What the editor should open: a file path for camera shots and most gallery picks, a content
     * URI string when the gallery gives no path, or the item the feed adapter returns. Each import
     * overwrites it, and onSaveInstanceState keeps it across recreation.
     */
    private String importedImageURI;
    /**
     * Request codes 1 and 2 must stay distinct from each other and from the subscription code 35,
     * since onActivityResult dispatches on them.
     */
    private final int REQUEST_IMAGE_CAPTURE = 1;

    private int displayWidth;
    private int displayHeight;
    /**
     * Starts at -1 so the onResume that follows the first onCreate brings it to 0.
     */
    private int rateUsIncrement = -1;

    private final int RESULT_LOAD_IMAGE = 2;

    Animation animationStart;
    Animation slideUp;

    SubcriptionAction subcriptionAction;
    IInAppBillingService mService;
    BroadcastReceiver broadcastReceiver;

    IabHelper mHelper;
    String base64EncodedPublicKey;

    /**
     * Product IDs compared against inventory entries and finished purchases to decide which of the
     * three flags below to set.
     */
    private final String SKU_WEEKLY = "com.dortedex.colorsplash.monthly";
    private final String SKU_MONTHLY = "com.dortedex.colorsplash.monthlypremium";
    private final String SKU_YEARLY = "com.dortedex.colorsplash.yearly";
    private final String TAG = "In App Billing";

    /**
     * Sent as developer payload with every purchase flow and checked by verifyDeveloperPayload; an
     * owned purchase with any other payload does not count as a subscription.
     */
    String payload = "com.dortedex.colorsplash.subcription";

    /**
     * Set by the inventory query and by finished purchases; the buy buttons read them to refuse
     * buying a plan that is already owned.
     */
    Boolean subWeekly = false;
    Boolean subMonthly = false;
    Boolean subYearly = false;

    PhotoPicker photoPicker ;

    /**
     * Set to true only by the inventory listener when any plan is owned, never set back to false
     * here, and handed to the editor with each launch.
     */
    private boolean isPrimium = false;

    /**
     * Loaded from the UserHasRatedTheApp preference in loadSharedPreferenceData; onResume shows no
     * rating prompt while it is true.
     */
    Boolean isRated = false;

    TextView madeWithPhotoDesk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_scroll_view);
        // The camera's photo path outlives this screen being recreated while the camera is open.
        if (savedInstanceState != null)
            importedImageURI = savedInstanceState.getString("importedImageURI");

        // Hides the status bar for this screen before any layout sizes are computed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before the views are set up; on a first run it opens onboarding above this screen,
        // while the rest of onCreate still runs underneath.
        loadSharedPreferenceData();

        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;

        // Takes the SHA digest of each signing certificate of this package and logs it in Base64
        // as a key hash; lookup or digest failures are ignored and nothing else reads the result.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.dortedex.colorsplash", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e){

        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 0);
        }
        // Camera and external-storage write access are requested together whenever camera access
        // is not yet granted; storage is needed for the file the camera writes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        // Retries the feed load whenever connectivity reports CONNECTED and shows a toast for any
        // other state; the state comes from the broadcast's networkInfo extra.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                NetworkInfo info = (NetworkInfo)bundle.getParcelable("networkInfo");
                NetworkInfo.State state = info.getState();
                if (state==NetworkInfo.State.CONNECTED){
                    startInstagramImport();
                }else {
                    Toast.makeText(ImportActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }

            }
        };

        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered for the lifetime of the activity; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, intentFilter);

        // Title bar height is a fraction of the screen height: a 1920 px tall screen gives 1920 /
        // 15 = 128 px, or 1920 / 18 = 106 px on large layouts.
        int height = displayHeight / 15 ;

        if (getResources().getBoolean(R.bool.isLarge)){
            height = displayHeight / 18 ;
        }
        CoordinatorLayout.LayoutParams titleParam = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.FILL_PARENT, height);
        titleBar = (LinearLayout)findViewById(R.id.title_bar);
        titleBar.setLayoutParams(titleParam);

        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        helenaScript = Typeface.createFromAsset(getAssets(), "Hellena Script.ttf");
        
        titleBarText = (TextView)findViewById(R.id.title_bar_text);
        titleBarText.setTextSize(23.0f);

        infoBtn = (ImageButton)findViewById(R.id.option_info);
        premiumBtn = (ImageButton)findViewById(R.id.option_premium);

        animationStart = AnimationUtils.loadAnimation(this, R.anim.crown_animation);
        animationStart.setRepeatCount(Animation.INFINITE);
        premiumBtn.setAnimation(animationStart);

        // Integer division sizes the square buttons: with height 128, 128 / 3 = 42, times 2 gives
        // 84 px, and the side margin is 128 / 5 = 25 px.
        LinearLayout.LayoutParams infoParam =
                new LinearLayout.LayoutParams(height/3*2,height/3*2);
        infoParam.setMargins(height/5,0,0,0);
        
        infoBtn.setLayoutParams(infoParam);
        LinearLayout.LayoutParams premiumParam =
                new LinearLayout.LayoutParams(height/3*2,height/3*2);

        premiumParam.setMargins(0, 0, height/5,0);

        premiumBtn.setLayoutParams(premiumParam);

        if (getResources().getBoolean(R.bool.isLarge)){
            titleBarText.setTextSize(23.0f);
        }
        titleBarText.setTypeface(helenaScript);

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.recycler_slide_up);

        importOptionGrid = (LinearLayout)findViewById(R.id.import_option_grid);
        // The options area takes two thirds of the screen: 1920 / 3 * 2 = 1280 px. With height 128
        // the padding is 42 px at the sides, 128 / 4 * 5 = 160 px at the top and 1920 / 35 = 54 px
        // at the bottom.
        CollapsingToolbarLayout.LayoutParams optionsParam = new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.FILL_PARENT, displayHeight/3*2);
        importOptionGrid.setPadding(height/3, height/4*5, height/3, displayHeight/35);
        importOptionGrid.setLayoutParams(optionsParam);

        madeWithPhotoDesk = (TextView)findViewById(R.id.instagram_grid_title);
        madeWithPhotoDesk.setTextSize(18.0f);
        if (getResources().getBoolean(R.bool.isLarge)){
            madeWithPhotoDesk.setTextSize(23.0f);
        }
        madeWithPhotoDesk.setTypeface(latoRegular);

        instaView = (RecyclerView)findViewById(R.id.instagram_main);

        // First feed load; onResume starts another load each time the screen returns.
        startInstagramImport();

        cameraImport = (ImageButton)findViewById(R.id.import_camera);
        cameraImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowered before leaving the screen, so the onResume on return cancels it out and
                // this trip does not count toward the rating prompt. The other buttons do the
                // same.
                rateUsIncrement = rateUsIncrement - 1;
                startCameraImport();
            }
        });

        instagramImport = (ImageButton) findViewById(R.id.import_instagram);
        instagramImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate Instagram import screen instead of using the grid on this one.
                Intent instagramIntent = new Intent(getApplicationContext(), InstagramImportActivity.class);
                rateUsIncrement = rateUsIncrement -1;
                startActivity(instagramIntent);
            }
        });

        // Shared picker instance; it reports through onPhotoReady and onPhotoFailed, and it
        // receives every activity result in onActivityResult.
        photoPicker = PhotoPicker.getInstance(this);
        photoPicker.setCallback(this);

        facebookImport = (ImageButton)findViewById(R.id.import_facebook);
        facebookImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUsIncrement = rateUsIncrement -1;
                photoPicker.openPicker(ImportActivity.this);
            }
        });

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUsIncrement = rateUsIncrement -1;
                Intent onboardIntent = new Intent(getApplicationContext(), OnBoardPhotoActivity.class);
                startActivity(onboardIntent);
            }
        });

        galleryImport = (ImageButton)findViewById(R.id.import_gallery);
        galleryImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateUsIncrement = rateUsIncrement -1;
                // Picks from the device's external image collection; the result arrives under
                // request code 2.
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        // Built once and reused on every press of the crown button; its buttons call back into
        // buttonOneAction, buttonTwoAction, buttonThreeAction, restorePurchase and closeBtnAction.
        subcriptionAction = new SubcriptionAction(ImportActivity.this,ImportActivity.this, displayHeight,
                displayWidth);
        subcriptionAction.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        premiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan labels and the first button's animation are set each time the dialog is
                // shown.
                subcriptionAction.show();
                subcriptionAction.timeTxt1.setText("Free Trial");
                subcriptionAction.timeTxt2.setText("Monthly - $2.99");
                subcriptionAction.timeTxt3.setText("Yearly - $5.99");

                subcriptionAction.subcriptinBtn1.startAnimation(subcriptionAction.animationStart);

                subcriptionAction.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
        });

        //Billing
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on an AsyncTask pool thread; an exception thrown during setup or binding is
                // only logged, and the screen carries on without billing.
                try {
                    // The key is assigned before inAppConnection because IabHelper receives it
                    // when it is constructed.
                    base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";

                    inAppConnection();

                    // An explicit package targets the Play Store billing service; once bound,
                    // mServiceConn stores the interface that restorePurchase uses.
                    Intent serviceIntent =
                            new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
                }catch (Exception e){
                    Log.e(TAG, "=====Load Faild===");
                }
            }
        });

    }

    /**
     * Loads the feed through the shared InstagramPhotoImport instance with a fixed access token.
     * The list arrives in onInstagramPhotoListReceive and a failure in onInstagramPhotoError; it
     * is called from onCreate, every onResume and every connected broadcast.
     */
    void startInstagramImport(){
        InstagramPhotoImport instagramPhotoImport = InstagramPhotoImport.getInstance(getApplicationContext());
        instagramPhotoImport.setCallback(this);
        instagramPhotoImport.importPhotos("YOUR_INSTAGRAM_ACCESS_TOKEN");
    }

    /**
     * Does nothing if no app handles image capture or the output file cannot be created; otherwise
     * the camera writes into that file through a FileProvider URI.
     */
    void startCameraImport(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(getPackageManager()) != null){
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e){
                Log.e("Import Activity", "Start Camera Import IOException");
            }
            if (photoFile != null){
                // The authority must match a FileProvider declared for this app, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.dortedex.colorsplash", photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

    }

    /**
     * Names the file PNG_ plus a yyyyMMdd_HHmmss timestamp; createTempFile appends digits so two
     * shots in the same second still get distinct files in the app's external Pictures folder. The
     * path is stored before the camera starts because the capture result carries no path.
     */
    private File createImageFile() throws IOException{
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "PNG_" + timeStamp;
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".png", storageDir);
        importedImageURI = image.getAbsolutePath();
        return image;
    }

    /**
     * Hands the current importedImageURI and premium flag to the editor with a shrink transition;
     * callers must set importedImageURI first.
     */
    private void startPhotoDeskActivity(){
        Intent photoDeskIntent = new Intent(getApplicationContext(), PhotoDeskActivity.class);
        photoDeskIntent.putExtra("imageURI", importedImageURI);
        photoDeskIntent.putExtra("IsPrimium",isPrimium);
        startActivity(photoDeskIntent);
        overridePendingTransition(R.anim.shrink_enter, R.anim.shrink_exit);
    }

    /**
     * Each received list replaces the layout manager and adapter. A 1080 px wide phone gets 2
     * columns of 540 px cells; a large layout of the same width gets 3 columns of 360 px.
     */
    @Override
    public void onInstagramPhotoListReceive(String[] photoList, String[] photoListHighRes) {

        int height = displayWidth/2;
        manager = new GridLayoutManager(this, 2);
        if (getResources().getBoolean(R.bool.isLarge)){
            height = displayWidth/3 ;
            manager = new GridLayoutManager(this, 3);
        }
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        instaView.setLayoutManager(manager);

        instagramAdapter = new InstagramAdapter(getApplicationContext(), photoList, photoListHighRes, height);
        instaView.setAdapter(instagramAdapter);

        instagramAdapter.setOnItemClickListener(new InstagramAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View viewItem, int position) {
                // The item of the tapped cell becomes the image handed to the editor.
                importedImageURI = (String)instagramAdapter.getItem(position);
                startPhotoDeskActivity();
            }
        });
    }

    @Override
    public void onInstagramPhotoError() {
        // Every feed error is reported to the user as a lost connection.
        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        Log.e("PhototDesk Import", "Instagram Photo Error");
    }

    /**
     * Imports with the token just received rather than the fixed one, then takes the login view
     * off screen.
     */
    @Override
    public void onInstagramAccessTokenReceive(String accessToken) {
        InstagramPhotoImport instagramPhotoImport = InstagramPhotoImport.getInstance(getApplicationContext());
        instagramPhotoImport.setCallback(this);
        instagramPhotoImport.importPhotos(accessToken);

        instagramLoginView.removeView(instagramLoginManager);
        instagramLoginView.setVisibility(View.GONE);
    }

    @Override
    public void onInstagramError() {
        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        Log.e("PhototDesk Import", "Instagram Login Error");
    }

    @Override
    public void onPhotoReady(String path) {
        // The picker's local path goes straight to the editor, the same as a camera or gallery
        // result.
        importedImageURI = path;
        startPhotoDeskActivity();
    }

    @Override
    public void onPhotoFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path, which onCreate restores after recreation.
        outState.putString("importedImageURI", importedImageURI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first so it can handle its own request codes; the branches
        // below handle this activity's codes.
        photoPicker.onActivityResult(requestCode, resultCode, data);

        // The camera wrote into the file from createImageFile, so the stored path is used and the
        // returned intent is ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            startPhotoDeskActivity();
        }

        else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {

            // Reads the file path from the DATA column of the first row returned for the picked
            // image. Without such a path the editor loads the picked URI itself.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            if (cursor != null)
                cursor.close();
            importedImageURI = picturePath != null ? picturePath : selectedImage.toString();
            startPhotoDeskActivity();
        } else if (requestCode == WEEKLY_SUBCRIPTION && resultCode == Activity.RESULT_CANCELED) {
            subcriptionAction.dismiss();
        }else if (requestCode == WEEKLY_SUBCRIPTION && resultCode == Activity.RESULT_OK){
            subcriptionAction.dismiss();
            if (mHelper != null) {
                // The helper's in-progress flag is cleared before re-querying inventory, since a
                // query started while the flag is set throws IabAsyncInProgressException. The
                // query then sets isPrimium and hides the crown button.
                mHelper.flagEndAsync();
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        startInstagramImport();

        // The prompt appears when the count reaches exactly 3. Opening the app gives 0; returning
        // from the editor after a grid tap, which does no decrement, raises it to 1, 2 and then 3.
        rateUsIncrement = rateUsIncrement + 1;
        Log.e("onResume", "=========onResume============");
        Log.e("rateUsIncrement", rateUsIncrement + "");

        if (!isRated && rateUsIncrement == 3){
            AlertDialog.Builder rateAlert = new AlertDialog.Builder(this);
            rateAlert.setTitle(getString(R.string.rateus));
            rateAlert.setMessage("Hey, if you enjoy Color Splash, would you mind taking a moment to write a review on Play Store. Thanks a lot.");
            String rate = getString(R.string.Rate);
            rateAlert.setPositiveButton(rate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Action YES
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    //     Set the data for the intent as the URI of the application
                    goToMarket.setData(Uri.parse("market://details?id=com.dortedex.colorsplash"));
                    // The market scheme opens this app's Play Store page.
                    startActivity(goToMarket);

                    // Stores the flag that loadSharedPreferenceData reads into isRated the next
                    // time this activity is created.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ImportActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("UserHasRatedTheApp", true);
                    editor.apply();
                }
            });
            String later = getString(R.string.Later);
            rateAlert.setNegativeButton(later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Action NO
                    dialog.dismiss();
                    // Restarts the count, so three more qualifying returns are needed before the
                    // prompt shows again.
                    rateUsIncrement = 0;
                }
            });
            AlertDialog dialog = rateAlert.create();
            dialog.show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the empty catch swallows it.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e){

        }

        // mService is non-null only between a connection and a disconnection, so the service is
        // unbound only while it is connected.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Back never leaves directly; the dialog either dismisses or, on yes, finishes this activity
     * and all below it in the task with finishAffinity.
     */
    private void showExitDialog(){
        AlertDialog.Builder exitAlert = new AlertDialog.Builder(this);
        exitAlert.setMessage("Are you sure want to exit?");
        String yes = getString(R.string.yes);
        exitAlert.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Action YES
                finishAffinity();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
            }
        });
        String no = getString(R.string.no);
        exitAlert.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Action NO
                dialog.dismiss();
            }
        });
        AlertDialog dialog = exitAlert.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void closeBtnAction() {

    }

    /**
     * Refuses a repeat purchase when the plan is already owned. Otherwise it starts the flow with
     * request code 35; if another helper operation is running it asks the user to retry, clears
     * the helper's in-progress flag and closes the dialog.
     */
    @Override
    public void buttonOneAction() {
        // Weekly
        Log.d(TAG, "Weekly button clicked.");

        if (subWeekly){
            complain("No need! You're already subscribed Weekly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_WEEKLY, WEEKLY_SUBCRIPTION,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
                subcriptionAction.dismiss();
            }

        }

    }

    /**
     * Same flow as the weekly button, with the monthly SKU and flag.
     */
    @Override
    public void buttonTwoAction() {
        // Monthly
        Log.d(TAG, "Monthly button clicked.");

        if (subMonthly){
            complain("No need! You're already subscribed Monthly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_MONTHLY, WEEKLY_SUBCRIPTION,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                Toast.makeText(this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                mHelper.flagEndAsync();
                subcriptionAction.dismiss();
            }
        }
    }

    /**
     * Same flow as the weekly button, with the yearly SKU and flag.
     */
    @Override
    public void buttonThreeAction() {
        // Yearly
        Log.d(TAG, "Yearly button clicked.");

        if (subYearly){
            complain("No need! You're already subscribed Yearly.");
            subcriptionAction.dismiss();
        }
        else {
            Log.d(TAG, "Launching purchase flow for gas.");
            try {
                mHelper.launchSubscriptionPurchaseFlow(this, SKU_YEARLY, WEEKLY_SUBCRIPTION,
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
        Bundle ownedItems = null;
        try {
            if(mService!=null){

                // API version 3, type subs and a null continuation token ask the bound service for
                // the first page of owned subscriptions; nothing is requested while the service is
                // unbound.
                ownedItems = mService.getPurchases(3, getPackageName(),"subs", null);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // A response code of 0 means success; the three lists run in parallel, so index i in each
        // describes the same purchase.
        if (ownedItems != null && ownedItems.getInt("RESPONSE_CODE") == 0) {
            ArrayList<String> ownedSkus =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String>  purchaseDataList =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String>  signatureList =
                    ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            String continuationToken =
                    ownedItems.getString("INAPP_CONTINUATION_TOKEN");

            // Each owned purchase's data, signature and SKU are printed to standard output; no
            // flags are changed here.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = ownedSkus.get(i);

                System.out.println(purchaseData);
                System.out.println(signature);
                System.out.println(sku);
            }
        }
    }

    /**
     * Keeps mService in step with the binding: set on connection and cleared on disconnection,
     * which also governs the unbind in onDestroy.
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

    /**
     * Called from the background thread in onCreate. If setup fails, the helper is kept, so the
     * buy buttons and the listeners get its failure results.
     */
    public void inAppConnection() {
        // The helper is replaced on every call, and the inventory, purchase and button code all
        // use whatever instance this field holds.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           if (!result.isSuccess()) {
                                               // Oh no, there was a problem.
                                               Log.d(TAG10, "In-app Billing setup failed: " +
                                                       result);
                                           } else {
                                               // Hooray, IAB is fully set up.
                                               Log.d(TAG10, "In-app Billing is set up OK");
                                               try {
                                                   // A successful setup starts an inventory query at
                                                   // once, so the subscription flags reflect owned
                                                   // plans soon after launch.
                                                   mHelper.queryInventoryAsync(mGotInventoryListener);
                                               } catch (IabHelper.IabAsyncInProgressException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }
                                   });
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG10, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG10, "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            Purchase weeklyPurchase = inventory.getPurchase(SKU_WEEKLY);
            // Each flag needs both an owned purchase for its SKU and a matching payload; a
            // purchase with a different payload leaves the flag false.
            subWeekly = (weeklyPurchase != null && verifyDeveloperPayload(weeklyPurchase));
            Log.d(TAG10, "User is " + (subWeekly ? "weeklyPurchase" :
                    "NOT weeklyPurchase"));

            Purchase monthlyPerchase = inventory.getPurchase(SKU_MONTHLY);
            subMonthly = (monthlyPerchase != null && verifyDeveloperPayload(monthlyPerchase));
            Log.d(TAG10, "User " + (subMonthly ? "HAS" : "DOES NOT HAVE") + " monthlyPerchase");

            Purchase yearlyPerchase = inventory.getPurchase(SKU_YEARLY);
            subYearly = (yearlyPerchase != null && verifyDeveloperPayload(yearlyPerchase));
            Log.d(TAG10, "User " + (subYearly ? "HAS" : "DOES NOT HAVE") + " yearlyPerchase.");

            Log.d(TAG10, "Initial inventory query finished; enabling main UI.");

            // Any single owned plan makes the user premium and removes the animated crown button;
            // with none owned, isPrimium keeps its previous value.
            if (subWeekly || subMonthly || subYearly){
                isPrimium = true;
                System.out.println(isPrimium + "=============primiumValue");
                premiumBtn.clearAnimation();
                premiumBtn.setVisibility(View.INVISIBLE);
            }

            System.out.println(isPrimium + "=============primiumValue");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Checks in order: helper disposed, result failure, then payload mismatch, each stopping
        // early with an error alert. A success only sets the matching plan flag and thanks the
        // user; isPrimium changes after the re-query in onActivityResult.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG10, "Purchase finished: " + result + ", purchase: " + purchase);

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

            Log.d(TAG10, "Purchase successful.");

            // The three checks are independent, so a purchase matches at most one SKU and sets one
            // flag.
            if (purchase.getSku().equals(SKU_WEEKLY)) {
                // bought the Weekly subscription
                Log.d(TAG10, "Purchase is weekly");
                alert("Thank you for upgrading to premium!");
                subWeekly = true;

            }

            if (purchase.getSku().equals(SKU_MONTHLY)) {
                // bought the MONTHLY subscription
                Log.d(TAG10, "Purchase is weekly.");
                alert("Thank you for upgrading to premium!");
                subMonthly = true;

            }

            if (purchase.getSku().equals(SKU_YEARLY)) {
                Log.d(TAG10, "Purchase is yearly.");
                alert("Thank you for upgrading to premium!");
                subYearly = true;

            }

        }
    };

    /**
     * Logs the message and shows it in an alert prefixed with Error, used for billing failures and
     * repeat-purchase refusals.
     */
    void complain(String message) {
        Log.e(TAG10, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * A framework dialog with a single OK button that only closes it.
     */
    void alert(String message) {
        android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG10, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Nulling mHelper after disposing it makes the inventory and purchase listeners return early
     * if they fire later.
     */
    public void dispose() {
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }

    /**
     * Plain string equality against payload; a purchase with a null developer payload gives false.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        return payload.equals(p.getDeveloperPayload());
    }

    /**
     * Marks the first visit right after launching onboarding, so onboarding opens automatically
     * only once per install; the info button can still open it later.
     */
    public void loadSharedPreferenceData(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean loginCheck = prefs.getBoolean("FirstLoginToColorsplashImport", false);
        isRated = prefs.getBoolean("UserHasRatedTheApp", false);

        if(!loginCheck){
            Intent onboardIntent = new Intent(getApplicationContext(), OnBoardPhotoActivity.class);
            startActivity(onboardIntent);
            overridePendingTransition(R.anim.shrink_enter, R.anim.shrink_exit);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FirstLoginToColorsplashImport", true);
            editor.apply();
        }
    }
}
