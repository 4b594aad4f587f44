/*
 * Shows a grid of a user's Instagram photos and opens a tapped one in PhotoDeskActivity. On create
 * it reads a stored access token: with one it asks the shared InstagramPhotoImport to fetch
 * photos, and without one it inflates a stub holding the shared InstagramLoginManager view and
 * starts authorization, whose token callback runs the same import. Photo lists arrive in
 * onInstagramPhotoListReceive, which builds the adapter that the grid's click listener reads. A
 * connectivity receiver reruns the import when the network returns after a drop. Logout clears the
 * stored token and cookies, then closes the screen.
 */
package com.dortedex.colorsplash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortedex.colorsplash.InstagramGridAdapter.ImageAdapter;
import com.dortedex.instagramimport.InstagramLoginManager;
import com.dortedex.instagramimport.InstagramLoginManagerCallback;
import com.dortedex.instagramimport.InstagramPhotoImport;
import com.dortedex.instagramimport.InstagramPhotoImportCallback;

public class InstagramImportActivity extends AppCompatActivity implements
        InstagramLoginManagerCallback,
        InstagramPhotoImportCallback{

    /**
     * Screen size in pixels, read once in onCreate, sizes both the title bar and the grid columns.
     */
    int displayWidth;
    int displayHeight;
    private RelativeLayout titleBar;

    String instagram_access_token;
    private InstagramLoginManager instagramLoginManager;
    private LinearLayout instagramLoginView;
    BroadcastReceiver broadcastReceiver;
    /**
     * Set by any non-connected broadcast and never reset, so after the first drop every later
     * CONNECTED broadcast reruns instagramImport.
     */
    private boolean wasDisconnected = false;

    private Typeface hellenaScript;
    private TextView titleBarText;
    GridView instagramUserGrid;
    ImageAdapter imageAdapter;
    private ImageButton logoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagarm_import);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                // Expects the broadcast to carry a NetworkInfo under the "networkInfo" key.
                NetworkInfo info = b.getParcelable("networkInfo");
                NetworkInfo.State state = info.getState();
                // A CONNECTED state seen before any drop does nothing, because wasDisconnected
                // starts false.
                if (state == NetworkInfo.State.CONNECTED) {
                    if(wasDisconnected){
                        System.out.println("34523453452345");
                        instagramImport();
                    }
                } else {
                    System.out.println("Csdfasdfsadfsdf");
                    wasDisconnected = true;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // Registered here for the life of the screen and unregistered in onDestroy.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(broadcastReceiver, intentFilter);



        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A null token decides two things: the login flow runs instead of the direct import, and
        // the logout button is hidden.
        instagram_access_token = sharedPrefs.getString("instagram_access_token",null);

        displayWidth =  getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        // One fifteenth of the screen height, e.g. a 1920 px tall screen gives a 128 px bar.
        int titleBarHeight = displayHeight/15;

        if(titleBarHeight > 150){
            titleBarHeight = displayHeight/15;
        }
        // The bar spans the full display width.
        LinearLayout.LayoutParams insta_title_bar_params = new LinearLayout.LayoutParams
                (displayWidth, titleBarHeight);
        titleBar = (RelativeLayout) findViewById(R.id.instagram_title_bar);
        titleBar.setLayoutParams(insta_title_bar_params);

        hellenaScript = Typeface.createFromAsset(getAssets(), "Hellena Script.ttf");

        titleBarText = (TextView) findViewById(R.id.insta_bar_text);

        RelativeLayout.LayoutParams insta_title_params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        insta_title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        insta_title_params.addRule(RelativeLayout.CENTER_VERTICAL);

        titleBarText.setLayoutParams(insta_title_params);
        titleBarText.setTextSize(23);
        titleBarText.setTypeface(hellenaScript);

        logoutBtn = (ImageButton)findViewById(R.id.insta_logout);

        // The logout button is a square with sides equal to the bar height, pinned to the bar's
        // end edge.
        RelativeLayout.LayoutParams logout_btn_params = new RelativeLayout.LayoutParams(titleBarHeight, titleBarHeight);
        logout_btn_params.addRule(RelativeLayout.ALIGN_PARENT_END);
        logoutBtn.setLayoutParams(logout_btn_params);

        if(instagram_access_token == null) {
            logoutBtn.setVisibility(View.INVISIBLE);
        }
        instagramUserGrid = (GridView) findViewById(R.id.instagram_user_grid);
        // Taps pass the adapter item at that position, cast to String, as "imageURI"; imageAdapter
        // exists only after onInstagramPhotoListReceive, and the grid has no items before then.
        instagramUserGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent photoDeskIntent = new Intent(getApplicationContext(), PhotoDeskActivity.class);
                photoDeskIntent.putExtra("imageURI", (String) imageAdapter.getItem(position));
                startActivity(photoDeskIntent);
            }

        });

        instagramImport();

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }
    /**
     * Chooses one of three paths from the token and whether the login view already exists:
     * re-authorize, inflate the login view and authorize, or import directly with the stored
     * token.
     */
    void instagramImport(){
        // The manager is a shared instance taken with the application context, so it can outlive
        // this activity.
        instagramLoginManager = InstagramLoginManager.getInstance(getApplicationContext());
        if(instagram_access_token == null && instagramLoginView != null) {
            // A later call, after a reconnect, finds the stub already inflated and the login view
            // in place, so only the login starts again.
            instagramLoginManager.authorize();
        }
        else if(instagram_access_token == null) {
            // The stub is only reached on the first call, because inflating replaces it in the
            // hierarchy and findViewById would no longer find it; that is why the branch above
            // tests instagramLoginView first.
            ViewStub instagram_login_stub = (ViewStub) findViewById(R.id.instagram_user_stub);
            instagram_login_stub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // Keeping the inflated layout is what routes later calls to the re-authorize
                    // branch.
                    instagramLoginView = (LinearLayout) inflated;
                    LinearLayout.LayoutParams instagramLoginParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The manager is configured and given this activity as callback before
                    // authorize, so the token or errors come back to the methods below.
                    instagramLoginManager.setLayoutParams(instagramLoginParams);
                    instagramLoginView.addView(instagramLoginManager);
                    instagramLoginManager.setClientId("YOUR_INSTAGRAM_CLIENT_ID");
                    instagramLoginManager.setRedirectUri("http://localhost");
                    instagramLoginManager.setCallback(InstagramImportActivity.this);
                    instagramLoginManager.authorize();
                }
            });
            // inflate calls the listener above before returning, so authorization starts within
            // this call.
            instagram_login_stub.inflate();
        }
        else {
            // Results arrive through onInstagramPhotoListReceive, or onInstagramPhotoError on
            // failure.
            InstagramPhotoImport instagramPhotoImport = InstagramPhotoImport.getInstance(getApplicationContext());
            instagramPhotoImport.setCallback(this);
            instagramPhotoImport.importPhotos(instagram_access_token);
        }
    }
    @Override
    public void onInstagramPhotoListReceive(String[] photoList, String[] photoListHighRes) {
        // Two columns normally and four on screens flagged isLarge, e.g. 1080 px wide gives 540 px
        // or 270 px columns.
        int colWidth = displayWidth/2;
        if(getResources().getBoolean(R.bool.isLarge))
            colWidth = displayWidth/4;
        instagramUserGrid.setColumnWidth(colWidth);

        // The adapter gets both photo lists and the column width; the click listener later reads
        // its items by position.
        imageAdapter = new ImageAdapter(getApplicationContext(), photoList, photoListHighRes, colWidth);
        instagramUserGrid.setAdapter(imageAdapter);
        instagramUserGrid.refreshDrawableState();
    }

    @Override
    public void onInstagramPhotoError() {
        // Both error callbacks show the same toast and log the same message.
        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        Log.e("PhototDesk Import", "Instagram Photo Error");
    }

    @Override
    public void onInstagramAccessTokenReceive(String accessToken) {
        // The received token is used only for this import; it is written neither to preferences
        // nor to instagram_access_token, so a reconnect or a new launch goes through login again.
        InstagramPhotoImport instagramPhotoImport = InstagramPhotoImport.getInstance(getApplicationContext());
        instagramPhotoImport.setCallback(this);
        instagramPhotoImport.importPhotos(accessToken);
        // Detaching the shared manager and hiding its container leaves the grid visible once
        // photos arrive.
        instagramLoginView.removeView(instagramLoginManager);
        instagramLoginView.setVisibility(View.GONE);
    }

    @Override
    public void onInstagramError() {
        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        Log.e("PhototDesk Import", "Instagram Photo Error");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared manager view is detached so a later screen can add it to a new parent, since
        // a view that still has a parent cannot be added elsewhere.
        if(instagramLoginView!=null)
            instagramLoginView.removeView(instagramLoginManager);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){
            // Receiver not registered
        }
        // The shared login manager outlives this screen, so it lets go of this screen's view.
        if(instagramLoginView!=null)
            instagramLoginView.removeView(instagramLoginManager);

    }
    /**
     * Asks for confirmation before logging out; cancel only dismisses the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Log out from " +
                "\nInstagram?");

        String positiveText = getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(InstagramImportActivity.this);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Putting null removes the key, so the next onCreate reads a null token
                        // and shows the login flow.
                        editor.putString("instagram_access_token", null);
                        editor.apply();
                        // Clears every cookie in the WebView cookie store, so the next login does
                        // not reuse the previous web session.
                        CookieSyncManager.createInstance(InstagramImportActivity.this);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        // The screen closes right after logout, so the loaded grid is never shown
                        // without a token.
                        finish();
                    }
                });

        String negativeText = getString(android.R.string.cancel);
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


}
