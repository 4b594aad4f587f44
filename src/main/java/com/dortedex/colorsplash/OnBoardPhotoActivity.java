/*
 * Shows a three-page onboarding pager of image-and-caption slides with a dot indicator, and offers
 * a subscription purchase through the in-app billing helper. onCreate sizes the button, the dots
 * and the close button from the screen's pixel size. It then builds the slide list with loadData,
 * hands that list to the adapter, and builds one dot per adapter page, so those three steps must
 * run in that order. In the background it creates the billing helper; a successful setup chains
 * into an inventory query that sets the three subscription flags and isPrimium, which the purchase
 * button and the purchase listener read and update. onDestroy unbinds the billing service when
 * connected and releases the slide bitmaps through closeThis.
 */
package com.dortedex.colorsplash;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dortedex.colorsplash.util.IabHelper;
import com.dortedex.colorsplash.util.IabHelper.IabAsyncInProgressException;
import com.dortedex.colorsplash.util.IabResult;
import com.dortedex.colorsplash.util.Inventory;
import com.dortedex.colorsplash.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;

public class OnBoardPhotoActivity extends AppCompatActivity {

    int previous_pos = 0;

    /**
     * Screen size in pixels, read once in onCreate; every layout size here and in the adapter is
     * an integer fraction of these two values.
     */
    private int displayWidth;
    private int displayHeight;
    private ViewPager onboard_pager;
    private LinearLayout pager_indicator;
    /**
     * One indicator dot per pager page: dotsCount equals the adapter's page count, and
     * onPageSelected indexes dots by page position.
     */
    private int dotsCount;
    private ImageView[] dots;
    ImageButton closeButton;

    private Typeface latoRegular;

    private Button getpremiumBtn;


    ArrayList<OnBoardPhotoItem> onBoardItems = new ArrayList<OnBoardPhotoItem>();

    /**
     * Decoded slide bitmaps, shared by reference with the slide items and recycled in closeThis,
     * so they must outlive every page that draws them.
     */
    Bitmap top1, top2, top3, bg1, bg2, bg3;
    /**
     * Parallel arrays: index i holds the top and the bottom image of slide i.
     */
    Bitmap[] imageTop, imageBottom;

    private OnBoardPhotoAdapter mAdapter;


    // ================= IAP Operation Variables ================
    IInAppBillingService mService;
    IabHelper mHelper;
    /**
     * Request codes for the purchase flow, checked in onActivityResult; only WEEKLY_SUBCRIPTION is
     * passed when launching here.
     */
    private static int WEEKLY_SUBCRIPTION = 35;
    private static int MONTHLY_SUBCRIPTION = 36;
    private static int YEARLY_SUBCRIPTION = 37;

    /**
     * Product ids that are looked up in the inventory and compared with purchase SKUs; the
     * purchase button launches only SKU_WEEKLY.
     */
    private final String SKU_WEEKLY = "com.dortedex.colorsplash.monthly";
    private final String SKU_MONTHLY = "com.dortedex.colorsplash.monthlypremium";
    private final String SKU_YEARLY = "com.dortedex.colorsplash.yearly";
    private static final String TAG10 = "com.dortedex.colorsplash";
    private final String TAG = "In App Billing";
    String base64EncodedPublicKey;

    /**
     * Developer payload sent with a purchase; verifyDeveloperPayload overwrites it with the
     * payload of each purchase it checks.
     */
    String payload = "com.dortedex.colorsplash.subcription";
    /**
     * Per-product subscription state, set by the inventory query and by completed purchases;
     * subWeekly decides whether the button starts a purchase at all.
     */
    Boolean subWeekly = false;
    Boolean subMonthly = false;
    Boolean subYearly = false;

    /**
     * Becomes true when the inventory shows any subscription, or when the weekly purchase activity
     * returns RESULT_OK; nothing here sets it back to false.
     */
    private boolean isPrimium = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_photo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        getpremiumBtn = (Button) findViewById(R.id.getpremiun_btn);
        onboard_pager = (ViewPager) findViewById(R.id.onboard_pager);
        pager_indicator = (LinearLayout) findViewById(R.id.pagercountdots);
        closeButton = (ImageButton) findViewById(R.id.onboard_close_btn);

        // ==================================================================================
        //                                      Design
        // ==================================================================================

        displayWidth = this.getResources().getDisplayMetrics().widthPixels;
        displayHeight = this.getResources().getDisplayMetrics().heightPixels;

        latoRegular = Typeface.createFromAsset(this.getAssets(), "Lato-Regular.ttf");


        //============ Button Design =========
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(displayWidth / 2, displayHeight / 15);
        // The params built above make the button half the screen wide and a fifteenth tall, with a
        // bottom margin of a twenty-fifth of the height: on a 1080 by 1920 screen that is 540 by
        // 128 px, with a 76 px margin.
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.setMargins(0, 0, 0, (displayHeight / 25));
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.getpremiumBtn.setLayoutParams(btnParams);
        getpremiumBtn.setText("Try for Free");


        //============ Dots Design =============
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The dots are anchored to the button's bottom edge and raised by a tenth of the screen
        // height (192 px on a 1920 px screen), which keeps them above the button.
        dotsParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.getpremiun_btn);
        dotsParams.setMargins(0, 0, 0, (displayHeight / 10));
        dotsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pager_indicator.setLayoutParams(dotsParams);


        //=========== Close button Design ==========
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(displayWidth / 15, displayWidth / 15);
        // The close button is a square one fifteenth of the screen width (72 px on a 1080 px
        // screen), pinned top-right with margins of a thirty-fifth of the width (30 px).
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtnParams.setMargins(0, displayWidth / 35, displayWidth / 35, 0);
        closeButton.setLayoutParams(closeBtnParams);


        // Must run before the adapter is built, because the adapter keeps this same list and takes
        // its page count from it.
        loadData();

        mAdapter = new OnBoardPhotoAdapter(OnBoardPhotoActivity.this, onBoardItems, displayHeight, displayWidth);
        onboard_pager.setAdapter(mAdapter);
        onboard_pager.setCurrentItem(0);
        // With three slides, a limit of 3 keeps every page alive once it has been created.
        onboard_pager.setOffscreenPageLimit(3);
        onboard_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Resets every dot, then marks the selected one; position stays below dotsCount
                // because the dots were built from the same adapter count.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(OnBoardPhotoActivity.this, R.drawable.non_selected_item_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(OnBoardPhotoActivity.this, R.drawable.selected_item_dot));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Needs mAdapter to be set already, because the dot count comes from it.
        setUiPageViewController();

        getpremiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Weekly button clicked.");

                // An existing weekly subscription gets a dialog instead of a second purchase flow;
                // subWeekly stays false until the inventory query or a purchase sets it.
                if (subWeekly) {
                    complain("No need! You're already subscribed Weekly.");
                } else {

                    Log.d(TAG, "Launching purchase flow for gas.");
                    // billing helper not created yet
                    if (mHelper == null) return;
                    // The flow is launched with WEEKLY_SUBCRIPTION as its request code, which
                    // onActivityResult checks, and mPurchaseFinishedListener receives the outcome.
                    try {
                        mHelper.launchSubscriptionPurchaseFlow(OnBoardPhotoActivity.this, SKU_WEEKLY, WEEKLY_SUBCRIPTION, mPurchaseFinishedListener, payload);
                    } catch (IabAsyncInProgressException e) {
                        e.printStackTrace();
                        Toast.makeText(OnBoardPhotoActivity.this, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                        // If another async billing operation is running, the user is asked to
                        // retry and the helper's async flag is cleared so that the next tap can
                        // launch.
                        mHelper.flagEndAsync();
                    }

                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button and the back key both leave with the same shrink animation
                // pair.
                finish();
                overridePendingTransition(R.anim.shrink_enter, R.anim.shrink_exit);
            }
        });


        // Billing setup runs on AsyncTask's shared thread pool, so mHelper and mService are
        // assigned off the main thread; any exception here is only logged.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";
                    inAppConnection();

                    Intent serviceIntent =
                            new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    // Setting the package limits the bind to the com.android.vending billing
                    // service; mServiceConn receives the connection and fills mService.
                    serviceIntent.setPackage("com.android.vending");
                    bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

                } catch (Exception e) {
                    Log.e(TAG, "=====Load Faild===");
                }

            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.shrink_enter, R.anim.shrink_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is recorded until the billing helper exists.
        if (mHelper == null) return;

        // The condition reduces to a RESULT_OK return for WEEKLY_SUBCRIPTION; any other request
        // code or result leaves isPrimium unchanged.
        if ((requestCode != WEEKLY_SUBCRIPTION || resultCode != RESULT_CANCELED)
                && requestCode == WEEKLY_SUBCRIPTION && resultCode == RESULT_OK) {
            isPrimium = true;
        }
    }


    /**
     * Recycles the six slide bitmaps, drops the field and array references to them, clears all
     * WebView cookies and asks for garbage collection. It needs loadData to have run, must be
     * called only after the pager stops drawing the pages, and must run only once, because a
     * second call would dereference the nulled fields.
     */
    public void closeThis() {

        // Release the bitmaps

        top1.recycle();
        top2.recycle();
        top3.recycle();

        bg1.recycle();
        bg2.recycle();
        bg3.recycle();

        bg1 = null;
        bg2 = null;
        bg3 = null;

        top1 = null;
        top2 = null;
        top3 = null;

        // The slide items in onBoardItems still hold their own references to the recycled bitmaps.
        Arrays.fill(imageTop, null);
        Arrays.fill(imageBottom, null);



        // Clearing cookies...
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        System.gc();
        Runtime.getRuntime().gc();

    }


    /**
     * Decodes three top and three background drawables, then fills onBoardItems by pairing the
     * images of slide i with entry i of each caption array. Three entries fix the slide, page and
     * dot counts at three; a second call would append another set of slides to the same list.
     */
    public void loadData() {

        top1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.top1);
        top2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.top2);
        top3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.top3);

        bg1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg1);
        bg2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg2);
        bg3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg3);


        String headerArray[] = new String[]{"Add Effects", "Sparkle it up", "Attractive"};
        String middleArray[] = new String[]{"with", "with", "FRAME"};
        String bottomArray[] = new String[]{"MAGIC BRUSHES", "LIVE BRUSHES", "PATTERNS"};

        imageTop = new Bitmap[]{top1, top2, top3};
        imageBottom = new Bitmap[]{bg1, bg2, bg3};


        // The loop bound comes from imageTop, so each caption array needs at least as many entries
        // as there are images.
        for (int i = 0; i < imageTop.length; i++) {
            OnBoardPhotoItem item = new OnBoardPhotoItem();
            item.setImageTop(imageTop[i]);
            item.setImageBottom(imageBottom[i]);
            item.setTopTxt(headerArray[i]);
            item.setMiddleTxt(middleArray[i]);
            item.setBottomTxt(bottomArray[i]);

            onBoardItems.add(item);
        }
    }


    /**
     * Adds one unselected dot per adapter page to pager_indicator, then marks dot 0 as selected to
     * match page 0. It relies on loadData having filled the list, since with zero pages dots[0]
     * would throw.
     */
    private void setUiPageViewController() {

        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_item_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // These margins are raw pixels, 6 on each side, and are not scaled for screen density.
            params.setMargins(6, 0, 6, 0);
            pager_indicator.addView(dots[i], params);

        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_item_dot));

    }

    /**
     * Tracks the bound billing service: the field is set on connect and cleared on disconnect, and
     * onDestroy unbinds only while it is non-null.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Creates the billing helper with the public key and starts its setup. On success it goes
     * straight into an inventory query, whose result arrives at mGotInventoryListener. A failed
     * setup is only logged, which leaves all subscription flags false.
     */
    public void inAppConnection() {

        String key = base64EncodedPublicKey;
        mHelper = new IabHelper(this, key);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG10, "In-app Billing setup failed: " + result);
                } else {
                    Log.d(TAG10, "In-app Billing is set up OK");
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    /**
     * Turns the inventory into the three subscription flags: a flag is true when its SKU has a
     * purchase that passes verifyDeveloperPayload. Any true flag sets isPrimium; when none is
     * true, isPrimium keeps its earlier value.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG10, "Query inventory finished.");
            // Returns early once dispose has cleared the helper.
            if (mHelper == null) return;
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            } else {

                Log.d(TAG10, "Query inventory was successful.");
                Purchase weeklyPurchase = inventory.getPurchase(SKU_WEEKLY);
                subWeekly = (weeklyPurchase != null && verifyDeveloperPayload(weeklyPurchase));
                Log.d(TAG10, "User is " + (subWeekly ? "weeklyPurchase" : "NOT weeklyPurchase"));

                Purchase monthlyPerchase = inventory.getPurchase(SKU_MONTHLY);
                subMonthly = (monthlyPerchase != null && verifyDeveloperPayload(monthlyPerchase));
                Log.d(TAG10, "User " + (subMonthly ? "HAS" : "DOES NOT HAVE") + " monthlyPerchase");

                Purchase yearlyPerchase = inventory.getPurchase(SKU_YEARLY);
                subYearly = (yearlyPerchase != null && verifyDeveloperPayload(yearlyPerchase));
                Log.d(TAG10, "User " + (subYearly ? "HAS" : "DOES NOT HAVE") + " yearlyPerchase.");

                // Do we have the premium upgrade?
                Log.d(TAG10, "Initial inventory query finished; enabling main UI.");
                if (subWeekly || subMonthly || subYearly) {
                    isPrimium = true;
                    System.out.println(isPrimium + "=============primiumValue");
                }
                System.out.println(isPrimium + "=============primiumValue");

            }
        }
    };


    /**
     * Handles the end of a purchase flow. A failed result or a failed payload check shows an error
     * dialog; a success sets the flag for the bought SKU and thanks the user. A SKU that matches
     * none of the three constants passes without effect, and isPrimium is not changed here.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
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

            if (purchase.getSku().equals(SKU_WEEKLY)) {
                Log.d(TAG10, "Purchase is weekly");
                alert("Thank you for upgrading to premium!");
                subWeekly = true;
            } else if (purchase.getSku().equals(SKU_MONTHLY)) {
                Log.d(TAG10, "Purchase is weekly.");
                alert("Thank you for upgrading to premium!");
                subMonthly = true;
            } else if (purchase.getSku().equals(SKU_YEARLY)) {
                Log.d(TAG10, "Purchase is yearly.");
                alert("Thank you for upgrading to premium!");
                subYearly = true;
            }

        }
    };


    /**
     * Logs at error level, then shows the same message with an "Error: " prefix through alert.
     */
    void complain(String message) {
        Log.e(TAG10, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Shows a modal dialog tied to this activity, with a single OK button that only dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG10, "Showing alert dialog: " + message);
        bld.create().show();
    }


    /**
     * Releases the billing helper and nulls it, which makes the listeners and onActivityResult
     * return early; if the helper is busy with an async operation, the stack trace is printed and
     * the field is still cleared.
     */
    public void dispose() {
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            mHelper = null;
        }
    }

    /**
     * Stores the developer payload of a purchase; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        payload = p.getDeveloperPayload();

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only after the connection has delivered a service.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        // The pages draw these bitmaps until the screen is gone.
        closeThis();
    }
}
