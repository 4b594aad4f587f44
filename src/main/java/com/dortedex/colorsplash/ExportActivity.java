package com.dortedex.colorsplash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ExportActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Static, so the caller sets it (directly or through setBitmap) before this activity is
     * created; onCreate displays it, and the background task, saveImage and ShareFacebook all read
     * it.
     */
    static Bitmap exportBitmap;
    ImageView exportImage;
    private LinearLayout exportOptionBar;
    private RelativeLayout titleOptionBar;
    private LinearLayout photoLoading;
    ImageButton backBtn, saveBtn, facebookBtn, massengerBtn, mailBtn, shareBtn;
    TextView exportBartext;
    TextView hashTag;
    int displayWidth, displayHeight,imageViewHeight;
    LottieAnimationView animationView;
    LinearLayout.LayoutParams toolBtnParams;
    Typeface latoRegular;
    /**
     * These extra keys and the protocol version are attached only in massengerShare's fallback
     * intent, which runs when the Messenger SDK call throws.
     */
    private static final String EXTRA_APP_ID = "com.facebook.orca.extra.APPLICATION_ID";
    private static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";
    private static final String EXTRA_PROTOCOL_VERSION = "com.facebook.orca.extra.PROTOCOL_VERSION";
    private static final int PROTOCOL_VERSION = 20150314;
    private static final String YOUR_APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * onActivityResult tells results apart by these request codes: 24 for Messenger, 25 for the
     * mail and chooser shares, and 23 (FB_REQUST_CODE) for the Facebook dialog.
     */
    private static final int SHARE_TO_MESSENGER_REQUEST_CODE = 24;
    private static final int SHARE_TO_OTHER_CODE = 25;
    Uri phototUri;
    /**
     * Becomes true after the first publish-permission login request, so later Facebook clicks skip
     * the login call; nothing in this class sets it back to false.
     */
    Boolean isLoggedIn = false;
    private int FB_REQUST_CODE = 23;
    SharePhoto photo;
    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * onBackPressed returns this as the saveImageValue extra; it starts true and turns false once
     * a save succeeds or a share is launched.
     */
    public Boolean needToSave = true;
    String saveName;
    private InterstitialAd mInterstitialAd;
    /**
     * Filled from the IsPremium extra in onCreate; when true, showAd skips the interstitial.
     */
    private Boolean isPrimium = false;
    /**
     * Receives the Facebook share dialog's outcome once onCreate registers it with
     * callbackManager; success shows a loaded interstitial and a toast, while cancel and error
     * only show a toast.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.e("", "Successfully posted");

            // This path shows the interstitial directly instead of calling showAd, so isPrimium is
            // not consulted here.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }

            Toast.makeText(ExportActivity.this, "Successfully posted", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Log.v("", "Sharing cancelled");
            Toast.makeText(ExportActivity.this, "Sharing cancelled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException error) {
            Log.v("ddddd", error.getMessage());
            Toast.makeText(ExportActivity.this, "error", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * MIME type for the chooser in openOther, which matches any image type.
     */
    String type = "image/*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        exportImage = (ImageView) findViewById(R.id.export_image);
        // exportBitmap must already hold the artwork here; the background task started further
        // down reads the same field.
        exportImage.setImageBitmap(exportBitmap);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        titleOptionBar = (RelativeLayout) findViewById(R.id.export_bar);
        exportOptionBar = (LinearLayout) findViewById(R.id.export_tool_bar);
        backBtn = (ImageButton) findViewById(R.id.export_back);
        saveBtn = (ImageButton) findViewById(R.id.btn_save);
        massengerBtn = (ImageButton) findViewById(R.id.btn_masenger);
        facebookBtn = (ImageButton) findViewById(R.id.btn_facebook);
        mailBtn = (ImageButton) findViewById(R.id.btn_mail);
        shareBtn = (ImageButton) findViewById(R.id.btn_share);
        exportBartext = (TextView) findViewById(R.id.export_text);
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        exportBartext.setTypeface(latoRegular);
        hashTag = (TextView) findViewById(R.id.sharewith);
        hashTag.setText(R.string.hashtag);
        hashTag.setTypeface(latoRegular);
        hashTag.setTextSize(15);


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // Only one interstitial load is requested, here at creation; showAd and the Facebook
        // callback show it only if it has finished loading, and otherwise they just log.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Bundle data = getIntent().getExtras();
        // If the intent carries no extras, data is null and the lookup throws; the empty catch
        // then leaves isPrimium at its default of false.
        try{
            isPrimium = (Boolean) data.get("IsPremium");
        }catch (Exception e){

        }
        // callbackManager has to exist before the dialog registers with it on the next lines.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(ExportActivity.this);
        // Registers under request code 23, the same code onActivityResult checks before showing an
        // ad after a Facebook share.
        shareDialog.registerCallback(callbackManager, callback, FB_REQUST_CODE);

        // Default VM policy, so file:// URIs can be shared with other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The title bar is one fifteenth of the screen height, or one twenty-fourth on large
        // layouts, and any value over 150 px is reset to one fifteenth. For example, 1920 px gives
        // 128, and a large 3840 px screen gives 160, which is over the cap, so it becomes 256.
        int titleBarHeight=displayHeight/15;
        if (getResources().getBoolean(R.bool.isLarge)) {
            titleBarHeight = displayHeight / 24 ;

        }
        if (titleBarHeight >150){
            titleBarHeight = displayHeight/15;
        }
        // The tool-bar unit is one twelfth of the height, replaced by one fifteenth when it is
        // over 150 px; for 1920 px, 160 is over the cap, so the unit becomes 128.
        int toolBarHeight = displayHeight / 12;
        if(toolBarHeight > 150){
            toolBarHeight=displayHeight/15;

        }
        RelativeLayout.LayoutParams titleOptionBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleOptionBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleOptionBar.setLayoutParams(titleOptionBarParams);

        // The back button is two thirds of the title bar minus one pixel, with a one-sixth margin
        // at the top and start; for a 128 px bar that is 128/3*2-1 = 83 px, with a 21 px margin.
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(titleBarHeight / 3 * 2 - 1, titleBarHeight / 3 * 2 - 1);
        backBtnParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backBtnParams.setMargins(titleBarHeight / 6, titleBarHeight / 6, 0, 0);
        backBtn.setLayoutParams(backBtnParams);

        // The export bar is one and a half tool-bar units tall and sits half a unit above the
        // bottom; a 128 px unit gives 64*3 = 192 px of height and a 64 px margin.
        RelativeLayout.LayoutParams exportOptionBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolBarHeight / 2 * 3);
        exportOptionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        exportOptionBarParams.setMargins(0, 0, 0, toolBarHeight / 2);
        exportOptionBar.setLayoutParams(exportOptionBarParams);
        // Share buttons are square: one ninth of the width times 1.5, or exactly one ninth on
        // large layouts. A 1080 px wide screen gives 120/2*3 = 180 px, or 120 px on a large
        // layout.
        int toolBtnWidth = displayWidth / 9;
        toolBtnParams = new LinearLayout.LayoutParams(toolBtnWidth / 2 * 3, toolBtnWidth / 2 * 3);
        if(getResources().getBoolean(R.bool.isLarge)) {
            toolBtnParams = new LinearLayout.LayoutParams(toolBtnWidth , toolBtnWidth);
        }

        // All five buttons share this one params object, so they always come out the same size.
        saveBtn.setLayoutParams(toolBtnParams);
        massengerBtn.setLayoutParams(toolBtnParams);
        facebookBtn.setLayoutParams(toolBtnParams);
        mailBtn.setLayoutParams(toolBtnParams);
        shareBtn.setLayoutParams(toolBtnParams);


         // The image takes four fifths of the height less one and a half title bars; for 1920 px
         // with a 128 px bar that is 1920/5*4 - 192 = 1344 px, and integer division truncates
         // before the multiply.
         imageViewHeight = displayHeight / 5 * 4 - (int) (titleBarHeight  * 1.5);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageViewHeight);
        imageViewParams.setMargins(0, titleBarHeight + 10, 0, titleBarHeight * 5 / 2);
        imageViewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.export_bar);

        // The loading overlay uses the same height and margins as the image, so its animation
        // covers the image area.
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageViewHeight);
        loadingParams.setMargins(0, titleBarHeight + 10, 0, titleBarHeight * 5 / 2);
        loadingParams.addRule(RelativeLayout.ALIGN_TOP, R.id.export_bar);



        animationView = (LottieAnimationView) findViewById(R.id.lottie_loader_export);
        LinearLayout.LayoutParams animationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        animationParams.gravity = Gravity.CENTER;
        animationView.setLayoutParams(animationParams);
        photoLoading = (LinearLayout) findViewById(R.id.export_photo_loader);
        photoLoading.setLayoutParams(loadingParams);
        photoLoading.setGravity(Gravity.CENTER);
        // Stays hidden until a save or a returned share shows it for 700 ms ahead of the ad.
        photoLoading.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams hashTagParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hashTagParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.export_image);
        hashTagParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The negative bottom margin of half a title bar lets the hashtag text reach past the
        // image's bottom edge.
        hashTagParams.setMargins(0,0,0,-(titleBarHeight/2));
        hashTag.setLayoutParams(hashTagParams);

        exportImage.setLayoutParams(imageViewParams);

        // Writes exportBitmap to a file in the background and sets phototUri. Mail, Messenger and
        // chooser sharing all attach phototUri, so their buttons wait until this task has run.
        mailBtn.setEnabled(false);
        massengerBtn.setEnabled(false);
        shareBtn.setEnabled(false);
        setPhotoAsycTask taskStart = new setPhotoAsycTask();
        taskStart.execute("");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an active network only a toast appears. Otherwise the first click asks
                // for publish permission before opening the dialog, and later clicks go straight
                // to ShareFacebook.
                if (checkConnection() != null) {
                    if (!isLoggedIn) {
                        LoginManager.getInstance().logInWithPublishPermissions(ExportActivity.this, Collections.singletonList("publish_actions"));
                        isLoggedIn = true;
                    }
                    ShareFacebook();
                } else {
                    Toast.makeText(ExportActivity.this, "No internet Connetion", Toast.LENGTH_SHORT).show();
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(exportBitmap);
            }
        });

        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailShare();
            }
        });
        massengerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    massengerShare();
                    // Only reached when massengerShare returns without throwing, so a failed
                    // launch leaves needToSave as it was.
                    needToSave = false;
                }catch (Exception e){
                    Toast.makeText(ExportActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();

                }
                // The offline notice appears after the share has already been launched, not in
                // place of it.
                if(checkConnection() == null){
                    Toast.makeText(ExportActivity.this, "This will share when internet connection available", Toast.LENGTH_SHORT).show();

                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOther();
            }
        });
    }


    /**
     * Writes the static field, so the value is seen by every instance; it must run before onCreate
     * reads the field.
     */
    public void setBitmap(Bitmap bitmap) {
        exportBitmap = bitmap;
    }

    /**
     * Returns null when no network is active, and the callers treat null as being offline.
     */
    public NetworkInfo checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        return conMgr.getActiveNetworkInfo();
    }

    public void ShareFacebook() {
        // When the dialog cannot show photo content nothing happens and needToSave stays
        // unchanged.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            photo = new SharePhoto.Builder().setBitmap(exportBitmap).setCaption("#colorsplashapp").build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .setShareHashtag(new ShareHashtag.Builder()
                    .setHashtag("#colorsplashapp")
                    .build())
                    .build();
            shareDialog.show(content);
            needToSave =false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode++++++++" + requestCode);

        System.out.println("resultCode+++++++++" + resultCode);

       // A Facebook dialog result with RESULT_OK goes through showAd, which respects premium
       // status.
       if (requestCode == FB_REQUST_CODE && resultCode == RESULT_OK) {
           showAd();

        }
        // For the Messenger, mail and chooser codes, only cancelled or first-user results show the
        // loading overlay for 700 ms and then the ad; RESULT_OK from those codes does nothing
        // here.
        if ((requestCode == SHARE_TO_MESSENGER_REQUEST_CODE || requestCode == SHARE_TO_OTHER_CODE) && (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER)) {

            animationView.playAnimation(5, 100);
            animationView.setScale(0.4f);
            photoLoading.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    photoLoading.setVisibility(View.INVISIBLE);
                    showAd();
                }
            }, 700);

        }
    }

    /**
     * Compresses the bitmap to a JPEG at quality 100 in memory, then writes it into a ColorSplash
     * folder on external storage under a name built from the current date and minute. A second
     * save in the same minute reuses the name and overwrites the earlier file.
     */
    private void saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/ColorSplash");
        // If the folder still cannot be created, createNewFile below throws; the catch only prints
        // the trace, so no toast appears and needToSave stays true.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HH:mm").format(new Date());
        String fileName = "ColorSplash" + timeStamp + ".jpg";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        saveName = fileName;
        File file = new File(myDir, fileName);
        FileOutputStream fo = null;
        try {
            file.createNewFile();
            fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            Toast.makeText(this, "Image Saved to Gallery", Toast.LENGTH_LONG).show();
            // The flag clears, and the overlay and ad run, only after the bytes are written
            // without an exception.
            needToSave=false;

            animationView.setScale(0.4f);
            photoLoading.setVisibility(View.VISIBLE);
            animationView.playAnimation(5, 100);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    photoLoading.setVisibility(View.INVISIBLE);
                    showAd();
                }
            }, 700);


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Queries the activities that handle an image/jpeg ACTION_SEND, picks the first one whose
     * package starts with com.google.android.gm, and starts it directly with code 25. If none
     * matches, only a toast appears. Any exception switches to the findGmailClient intent, which
     * is opened through a chooser.
     */
    public void emailShare() {
            try {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("image/jpeg");

                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hello! This is my drawing !!");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hello , I drew this from Color Splash Photo Editor by Example Studio. ");
                emailIntent.putExtra(Intent.EXTRA_STREAM, phototUri);
                final PackageManager pm = getPackageManager();
                final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo best = null;
                // The loop stops at the first match, so only that activity is targeted.
                for (final ResolveInfo info : matches)
                    if (info.activityInfo.packageName.startsWith("com.google.android.gm")) {
                        best = info;
                        break;
                    }
                if (best != null) {
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                    startActivityForResult(emailIntent, SHARE_TO_OTHER_CODE);
                    needToSave=false;
                } else {
                    Toast.makeText(this, "Gmail app is not Installed", Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e) {

                Log.e("email exeption", "noughet");

                Intent sendEmail = findGmailClient();
                sendEmail.setType("image/png");

                sendEmail.putExtra(Intent.EXTRA_STREAM, phototUri);

                sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "Hello! This is my drawing !!");
                sendEmail.putExtra(Intent.EXTRA_TEXT, "Hello , I drew this from Color Splash Photo Editor by Example Studio.");
                startActivityForResult(Intent.createChooser(sendEmail, "Share"), SHARE_TO_OTHER_CODE);
                needToSave=false;

            }


    }
    /**
     * Builds an intent with no action and type image/jpeg, and returns it pinned to the first
     * activity whose package starts with com.google.android.gm, or null when no activity matches.
     */
    public Intent findGmailClient(){
        Intent gmailIntent = new Intent();
        gmailIntent.setType("image/jpeg");
        List<ResolveInfo> listInfo = getPackageManager().queryIntentActivities(gmailIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo info : listInfo) {
            if(info.activityInfo.packageName.startsWith("com.google.android.gm")) {
                gmailIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                return gmailIntent;
            }
        }
        return null;
    }
    /**
     * Tries the Messenger SDK share first, with request code 24. If that throws, it sends an
     * explicit ACTION_SEND to the com.facebook.orca package with the protocol, app id and metadata
     * extras and grants read access to phototUri. Both paths report back to onActivityResult under
     * code 24.
     */
    private void massengerShare() {
        try {
            String mimeType = "image/png";
            ShareToMessengerParams shareToMessengerParams =
                    ShareToMessengerParams.newBuilder(phototUri, mimeType)
                            .build();
            MessengerUtils.shareToMessenger(
                    ExportActivity.this,
                    SHARE_TO_MESSENGER_REQUEST_CODE,
                    shareToMessengerParams);
        }catch (Exception e){
            Log.e("massenger exeption", "unknown");
            String mimeType = "image/*";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.orca");

            intent.setType(mimeType);


            intent.putExtra(Intent.EXTRA_STREAM, phototUri);

            intent.putExtra(EXTRA_PROTOCOL_VERSION, PROTOCOL_VERSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(EXTRA_APP_ID, YOUR_APP_ID);
             String metadata = "{ \"image\" : \"trees\" }";
            intent.putExtra(EXTRA_METADATA, metadata);

            startActivityForResult(intent, SHARE_TO_MESSENGER_REQUEST_CODE);
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG to one fixed file at the root of external storage,
     * replacing it on every call. It returns the path whether or not the write succeeded, and
     * try-with-resources closes the stream on both paths.
     */
    public static String getImageFileName(Bitmap bitmap) {
        String filepath = Environment.getExternalStorageDirectory()
                + "/MadewithColorSplashApp.jpg";
        File file = new File(filepath);// the File to save to
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filepath;
    }


    /**
     * Opens the system chooser with the image stream and the hashtag text under code 25, and
     * clears needToSave as soon as the chooser is launched, whether or not anything is then
     * shared.
     */
    public void openOther(){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        share.putExtra(Intent.EXTRA_STREAM, phototUri);
        share.putExtra(Intent.EXTRA_TEXT, "#colorsplashapp");
        startActivityForResult(Intent.createChooser(share, "Share to"), SHARE_TO_OTHER_CODE);
        needToSave=false;

    }
    /**
     * doInBackground writes the file; onPostExecute then lets the share buttons attach it.
     */
    private class setPhotoAsycTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(String... strings) {

            // Assigned on the worker thread; the main thread reads it only after onPostExecute has
            // enabled the buttons that use it.
            phototUri = Uri.parse("file://" + getImageFileName(exportBitmap));

            return null;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mailBtn.setEnabled(true);
            massengerBtn.setEnabled(true);
            shareBtn.setEnabled(true);

        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller would not
        // receive saveImageValue; the slide-down transition then replaces the default exit
        // animation.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("saveImageValue",needToSave);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);

    }
    /**
     * Shows the interstitial only for users who are not premium and only once it has loaded;
     * otherwise it logs and does nothing. Nothing here requests a new ad after one is shown.
     */
    public void showAd(){
        if(!isPrimium) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }

    /**
     * These rewarded-video callbacks are required by the implemented listener; all are empty, and
     * this class never loads a rewarded ad.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks for a garbage collection after teardown; the runtime treats this only as a hint.
        Runtime.getRuntime().gc();
    }


}
