/*
 * Exercises the import screen and the screens it leads to: first-run onboarding, gallery and
 * camera picks, Instagram sign-in and photo listing, logout, offline notices, Facebook sign-in,
 * the rate prompt and the exit dialog. setUp resets three static singletons by reflection, runs
 * AsyncTasks inline, grants permissions, gives the package a signature and starts offline. Tests
 * then steer state through default SharedPreferences keys, the shadow ConnectivityManager and, for
 * the Instagram API, a local HttpServer. Outcomes are read from started intents, toasts, dialogs
 * and preferences; assertOpensEditor checks that the editor gets a path whose file holds the
 * expected colour.
 */
package com.dortedex.colorsplash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortedex.colorsplash.InstagramGridAdapter.InstagramAdapter;
import com.dortedex.colorsplash.InstagramGridAdapter.InstagramImage;
import com.dortedex.facebookimport.PhotoPicker;
import com.dortedex.instagramimport.ExecuteAsync;
import com.dortedex.instagramimport.InstagramLoginManager;
import com.dortedex.instagramimport.InstagramPhotoImport;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * Runs each task on the calling thread, so an AsyncTask's background work and its completion
     * both happen inside execute.
     */
    private static final Executor NOW = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * The current test's Robolectric application, source of preferences, files, the package
     * manager and the connectivity service.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The process-wide singletons would otherwise outlive each test's application.
        clearStatic(InstagramLoginManager.class, "instagramWebView");
        clearStatic(InstagramPhotoImport.class, "instagramPhotoImport");
        clearStatic(PhotoPicker.class, "photoPicker");
        ShadowPausedAsyncTask.overrideExecutor(NOW);
        // Granted up front, so the screens proceed as if the user had already allowed network,
        // camera and storage.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An installed app is always signed; the import screen logs its key hash.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        // Offline unless a test says otherwise, so nothing reaches Instagram's servers.
        setOnline(false);
    }

    @Test
    public void firstLaunchShowsOnboardingOnlyOnce() {
        // With no onboarding flag stored yet, the first launch starts the onboarding screen.
        Activity first = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertEquals(OnBoardPhotoActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The first launch stored the flag that skipOnboarding otherwise writes by hand, so the
        // second launch starts nothing.
        Activity second = Robolectric.buildActivity(ImportActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void onboardingHasThreePagesWithAFollowingDotAndCloseFinishes() {
        OnBoardPhotoActivity activity = Robolectric.buildActivity(OnBoardPhotoActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.onboard_pager);
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.pagercountdots);
        // One dot per page, and the first page's dot starts selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.selected_item_dot, dotResource(dots, 0));

        // Paging to the last page moves the selected drawable from dot 0 to dot 2.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.non_selected_item_dot, dotResource(dots, 0));
        assertEquals(R.drawable.selected_item_dot, dotResource(dots, 2));

        activity.findViewById(R.id.onboard_close_btn).performClick();
        assertTrue(activity.isFinishing());
        // The pages still show while the screen shrinks away.
        View screen = activity.getWindow().getDecorView();
        // Passes as long as drawing the whole window into a canvas of its own size does not throw
        // after finish.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void galleryPickOpensEditorWithThatImage() throws IOException {
        Activity activity = startImport();
        // Stands for where a gallery image lives on disk; the cursor below maps the content URI to
        // this path.
        File picture = writePng(new File(app.getFilesDir(), "storage/emulated/0/DCIM/picked.png"), Color.RED);
        Uri picked = Uri.parse("content://gallery.test/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picture.getAbsolutePath()}});
        // The resolver answers a query on this URI with one row holding only the DATA column,
        // which the activity reads to find the file.
        shadowOf(app.getContentResolver()).setCursor(picked, cursor);

        activity.findViewById(R.id.import_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result as if the gallery had returned this URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertOpensEditor(activity, picture.getAbsolutePath(), Color.RED);

        // A picked image with no file behind it opens by its URI.
        Uri remote = Uri.parse("content://gallery.test/images/8");
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        noPath.setResults(new Object[][]{{null}});
        shadowOf(app.getContentResolver()).setCursor(remote, noPath);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(remote));
        // With a null DATA value the editor gets the URI string in place of a file path.
        assertEquals(remote.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("imageURI"));
    }

    @Test
    public void cameraCaptureOpensEditorWithThePhoto() throws IOException {
        skipOnboarding();
        // The controller is kept so the same screen can be recreated mid-capture below.
        ActivityController<ImportActivity> controller = Robolectric.buildActivity(ImportActivity.class).setup();
        // Without a resolvable capture activity the camera button would have nothing to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolver("com.example.camera"));

        controller.get().findViewById(R.id.import_camera).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority is the app's own package; only the URI's last segment is reused below as
        // the file name under the external Pictures folder.
        assertEquals("com.dortedex.colorsplash", output.getAuthority());
        // The camera app writes its picture into the file behind the FileProvider URI.
        File photo = writePng(new File(app.getExternalFilesDir("Pictures"), output.getLastPathSegment()), Color.BLUE);
        // Android may recreate the import screen while the camera app is open.
        Activity activity = controller.recreate().get();
        // The result carries no data intent, so the recreated activity must still know which file
        // it asked the camera to fill.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

        assertOpensEditor(activity, photo.getAbsolutePath(), Color.BLUE);
    }

    @Test
    public void instagramButtonOpensLoginPageThatTakesTheRedirectToken() {
        Activity importScreen = startImport();
        importScreen.findViewById(R.id.import_instagram).performClick();
        Intent next = shadowOf(importScreen).getNextStartedActivity();
        assertEquals(InstagramImportActivity.class.getName(), next.getComponent().getClassName());

        // The login page loads only with a network up; building with the import screen's intent
        // attaches the shared WebView singleton to the layout.
        setOnline(true);
        Robolectric.buildActivity(InstagramImportActivity.class, next).setup();
        WebView login = InstagramLoginManager.getInstance(app);
        assertNotNull(login.getParent());
        assertTrue(shadowOf(login).getLastLoadedUrl().startsWith("https://api.instagram.com/oauth/authorize/"));

        setOnline(false);
        // Returning true means the WebView does not follow the redirect itself; the token after
        // the # is stored under instagram_access_token and the WebView is detached.
        assertTrue(shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, "http://localhost#access_token=tok42"));
        assertEquals("tok42", PreferenceManager.getDefaultSharedPreferences(app).getString("instagram_access_token", null));
        assertNull(login.getParent());

        ShadowToast.reset();
        // An error redirect stores no token and, while offline, ends in the toast checked next.
        shadowOf(login).getWebViewClient().shouldOverrideUrlLoading(login, "http://localhost?error=access_denied");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramWithTokenListsTheApiPhotosAndOpensTheTappedOne() throws IOException {
        saveToken("tok42");
        final String[] query = new String[1];
        // Port 0 lets the system pick a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Every path gets the same two-post body; only /media answers 200, and only a 200
                // records the query, so 404 requests leave query[0] as the /media call set it.
                byte[] body = ("{\"data\":[" + post(base, 0) + "," + post(base, 1) + "]}").getBytes("UTF-8");
                int status = exchange.getRequestURI().getPath().equals("/media") ? 200 : 404;
                query[0] = status == 200 ? exchange.getRequestURI().getQuery() : query[0];
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // Built while still offline; the network is switched on only for the fetch below.
            Activity activity = Robolectric.buildActivity(InstagramImportActivity.class).setup().get();
            setOnline(true);
            // The URL ends in access_token= and the token is passed separately, so the request
            // query comes out as access_token=tok42.
            new ExecuteAsync(InstagramPhotoImport.getInstance(app)).execute(base + "/media?access_token=", "tok42");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("access_token=tok42", query[0]);
            GridView grid = (GridView) activity.findViewById(R.id.instagram_user_grid);
            assertEquals(2, grid.getAdapter().getCount());
            // Tapping position 1 opens the second post's standard_resolution URL, not its
            // low_resolution one.
            grid.performItemClick(null, 1, 1);
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhotoDeskActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(base + "/standard1.jpg", editor.getStringExtra("imageURI"));

            ShadowToast.reset();
            // A 404 from the server ends in the same toast as a missing network.
            new ExecuteAsync(InstagramPhotoImport.getInstance(app)).execute(base + "/missing?access_token=", "tok42");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }

        // The photo grid's adapter also shows thumbnails it is handed in memory.
        Bitmap thumb = solidBitmap(Color.GREEN);
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new LinearLayoutManager(app));
        grid.setAdapter(new InstagramAdapter(Collections.singletonList(new InstagramImage(1, thumb))));
        // Exact measure and layout sizes make the RecyclerView create and bind its first row
        // without a real window.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
        ImageView shown = (ImageView) grid.getChildAt(0).findViewById(R.id.instagram_image);
        // The row shows the very bitmap held by its InstagramImage.
        assertSame(thumb, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void logoutAsksClearsTheTokenAndCloses() {
        saveToken("tok42");
        Activity activity = Robolectric.buildActivity(InstagramImportActivity.class).setup().get();

        activity.findViewById(R.id.insta_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handling is posted to the main looper, so idling lets it clear the
        // token and finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("instagram_access_token", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkBothInstagramScreensSaySo() {
        // setUp left the network off, so the import screen toasts as it starts.
        startImport();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Robolectric.buildActivity(InstagramImportActivity.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        // Once the network drops and comes back, the login page opens.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED)));
        // The first broadcast reports a loss; the second carries the active connection and makes
        // the Instagram screen load its login page. The literal "networkInfo" is the key
        // ConnectivityManager.EXTRA_NETWORK_INFO names.
        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
                ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(InstagramLoginManager.getInstance(app)).getLastLoadedUrl()
                .startsWith("https://api.instagram.com/oauth/authorize/"));
    }

    @Test
    public void facebookButtonEndsInAShownFailureOrTheEditor() throws IOException {
        // Android starts the SDK through its init provider when the process starts; here the
        // SDK's own background work (app settings, events) is dropped so that it stays offline.
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        // Creating the init provider starts the SDK, which the sign-in below relies on.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dortedex.colorsplash.FacebookInitProvider");
        ImportActivity activity = startImport();

        activity.findViewById(R.id.import_facebook).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), signIn.getComponent().getClassName());
        // A cancelled sign-in produces the toast and starts no editor.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook sign-in cancelled", ShadowToast.getTextOfLatestToast());

        File picked = writePng(new File(app.getExternalFilesDir("Pictures"), "FB_1.jpg"), Color.GREEN);
        // onPhotoReady is how a chosen Facebook photo's path reaches the editor; the file holds
        // PNG data despite its .jpg name, and decoding goes by content.
        activity.onPhotoReady(picked.getAbsolutePath());
        assertOpensEditor(activity, picked.getAbsolutePath(), Color.GREEN);
    }

    @Test
    public void rateUsPromptComesOnThirdCountedReturnAndNotAfterRate() {
        // setup resumes once before the onboarding flag is written.
        ActivityController<ImportActivity> controller = Robolectric.buildActivity(ImportActivity.class).setup();
        skipOnboarding();
        // Two pause and resume cycles after the flag is set show no dialog; the third one does.
        controller.pause().resume().pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        // Choosing rate opens the store page for the app's own package.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.dortedex.colorsplash", market.getDataString());

        ActivityController<ImportActivity> later = Robolectric.buildActivity(ImportActivity.class).setup();
        // After rating, three more cycles on a new screen bring up no new dialog, so the latest
        // dialog is still the earlier one.
        later.pause().resume().pause().resume().pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }

    @Test
    public void backAsksBeforeExiting() {
        Activity activity = startImport();
        activity.onBackPressed();
        // The first back press only shows a confirmation dialog.
        assertTrue(!activity.isFinishing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the activity once the main looper runs the posted click handling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Marks onboarding as done first, so the built activity starts nothing but what the test
     * triggers.
     */
    private ImportActivity startImport() {
        skipOnboarding();
        return Robolectric.buildActivity(ImportActivity.class).setup().get();
    }

    private void skipOnboarding() {
        // The key the import screen checks on launch; commit writes it at once so the next build
        // sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("FirstLoginToColorsplashImport", true).commit();
    }

    private void saveToken(String token) {
        // Puts a token where the Instagram screens read it, as if a sign-in had already happened.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("instagram_access_token", token).commit();
    }

    /**
     * Either a connected Wi-Fi network or none; null is how the shadow reports being offline.
     */
    private void setOnline(boolean online) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(online ? wifi : null);
    }

    /**
     * Pixel (5, 5) lies inside the 40 by 30 solid image, and PNG keeps colours exact, so plain
     * equality suffices.
     */
    private static void assertOpensEditor(Activity activity, String path, int color) throws IOException {
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDeskActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("imageURI"));
        byte[] image = Files.readAllBytes(new File(path).toPath());
        assertEquals(color, BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(5, 5));
    }

    private static int dotResource(ViewGroup dots, int index) {
        // The drawable's source resource id tells a selected dot from an unselected one.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    /**
     * One post in the API's JSON shape; for i = 1 it links base/low1.jpg as low_resolution and
     * base/standard1.jpg as standard_resolution.
     */
    private static String post(String base, int i) {
        return "{\"images\":{\"low_resolution\":{\"url\":\"" + base + "/low" + i + ".jpg\"},"
                + "\"standard_resolution\":{\"url\":\"" + base + "/standard" + i + ".jpg\"}}}";
    }

    private static Bitmap solidBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static File writePng(File file, int color) throws IOException {
        // Creates missing parent folders, such as the storage-like path under the files directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        solidBitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static ResolveInfo resolver(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // Any activity name works; it only has to make the intent resolve.
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /**
     * Sets a private static field to null; a renamed field makes setUp fail with
     * NoSuchFieldException.
     */
    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
