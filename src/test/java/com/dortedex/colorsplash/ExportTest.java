/*
 * Drives the export screen under Robolectric and checks what each of its buttons leaves behind.
 * setUp hands the screen a fixed two-colour bitmap through the static ExportActivity.exportBitmap
 * and builds it as non-premium. It also makes AsyncTasks run inline, so the image file the screen
 * writes exists before any test clicks. Each test presses one button and reads the outcome from
 * shadows: files on external storage, the latest toast, started intents, the result intent and the
 * activity's needToSave flag. Saved and shared files are decoded again and checked for size and
 * the colour of each half, with a tolerance because they are JPEG.
 */
package com.dortedex.colorsplash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * Built fresh by setUp for every test; tests that need a second screen build their own.
     */
    private ExportActivity activity;

    @Before
    public void setUp() {
        // Android starts the Facebook SDK through its init provider when the process starts; here
        // the SDK's own background work (app settings, events) is dropped so that it stays offline.
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.dortedex.colorsplash.FacebookInitProvider");
        // Runs each AsyncTask body at once on the calling thread, so whatever the activity starts
        // in the background during setup has finished when setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Left half red, right half blue, as the editor would hand over a composed image.
        Bitmap composed = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        composed.eraseColor(Color.RED);
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                composed.setPixel(x, y, Color.BLUE);
            }
        }
        // Static, so it must be set before the activity is built, which reads it while being
        // created; activities built later in the same test see this same bitmap.
        ExportActivity.exportBitmap = composed;
        activity = Robolectric.buildActivity(ExportActivity.class,
                new Intent().putExtra("IsPremium", false)).setup().get();
        // Drains work posted to the main thread, such as AsyncTask completions, before any test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithThePreview() {
        ImageView preview = (ImageView) activity.findViewById(R.id.export_image);
        // Same instance rather than equal pixels: the preview shows the handed-over bitmap itself.
        assertSame(ExportActivity.exportBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesTheJpegUnderColorSplash() throws IOException {
        activity.findViewById(R.id.btn_save).performClick();

        // One click is expected to leave exactly one file in this folder; if the folder was never
        // made, listFiles returns null and the next line throws.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ColorSplash").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertLooksLikeExport(decode(saved[0]));
        assertEquals("Image Saved to Gallery", ShadowToast.getTextOfLatestToast());
        // Saving clears the flag that back reports to the caller, as
        // backReturnsWhetherTheImageStillNeedsSaving checks.
        assertFalse(activity.needToSave);
    }

    @Test
    public void shareOpensAChooserWithTheWrittenImageAndHashtag() throws IOException {
        activity.findViewById(R.id.btn_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(activity.getString(R.string.hashtag), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image travels as a file URI whose path can be opened directly, so decode reads it
        // straight from disk.
        assertEquals("file", image.getScheme());
        assertLooksLikeExport(decode(new File(image.getPath())));

        // Until the image file is written, the buttons that attach it wait.
        final List<Runnable> writes = new ArrayList<>();
        // From here AsyncTask bodies are only collected, so the new activity's file write stays
        // pending until the test runs it by hand.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                writes.add(command);
            }
        });
        ExportActivity early = Robolectric.buildActivity(ExportActivity.class).setup().get();
        assertFalse(early.findViewById(R.id.btn_share).isEnabled());
        // The first queued task is the file write; after it runs, idling the main looper delivers
        // its completion, which enables the button.
        writes.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(early.findViewById(R.id.btn_share).isEnabled());
    }

    @Test
    public void mailNeedsGmail() {
        activity.findViewById(R.id.btn_mail).performClick();
        // Nothing resolves the mail intent yet, so the button only toasts and starts no activity.
        assertEquals("Gmail app is not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        // Registering an activity for image/jpeg sends under the Gmail package satisfies the
        // check; the intent then targets that package and carries the activity's phototUri as its
        // stream.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), gmail);
        activity.findViewById(R.id.btn_mail).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals(activity.phototUri, mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void messengerHandsTheImageOnOrFallsBack() {
        activity.findViewById(R.id.btn_masenger).performClick();

        // Only a Messenger signed by Facebook is trusted, so here the SDK falls back to its store
        // page.
        Intent messenger = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.facebook.orca", messenger.getDataString());
        // Even the store fallback clears needToSave, so the image counts as handled.
        assertFalse(activity.needToSave);
    }

    @Test
    public void facebookSaysWhenOfflineAndOtherwiseOpensTheShareDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_facebook).performClick();
        assertEquals("No internet Connetion", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A current token that already grants publish_actions, made with the SDK's own application
        // id, so the dialog path is taken without a real sign-in.
        AccessToken.setCurrentAccessToken(new AccessToken("token", FacebookSdk.getApplicationId(), "user",
                Collections.singletonList("publish_actions"), null, null, null, null, null));
        activity.findViewById(R.id.btn_facebook).performClick();

        // The web share dialog opens after the sign-in that asks for publishing.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("FacebookDialogFragment", share.getAction());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(activity.needToSave);
    }

    @Test
    public void backReturnsWhetherTheImageStillNeedsSaving() {
        // On a fresh screen nothing has been saved, so the result says saving is still needed.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default passed here is the opposite of the expected value, so a missing extra fails
        // the assertion; the check below does the same with true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("saveImageValue", false));

        // A second activity, built under setUp's inline executor, reports false once its own save
        // has run.
        ExportActivity saved = Robolectric.buildActivity(ExportActivity.class).setup().get();
        saved.findViewById(R.id.btn_save).performClick();
        saved.onBackPressed();
        assertFalse(shadowOf(saved).getResultIntent().getBooleanExtra("saveImageValue", true));
    }

    /**
     * Reads the whole file and decodes it; BitmapFactory picks the format from the bytes, not the
     * file name.
     */
    private static Bitmap decode(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Points (20, 40) and (100, 40) lie well inside the red left half and the blue right half of
     * the 120 by 80 image.
     */
    private static void assertLooksLikeExport(Bitmap bitmap) {
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        assertNear(Color.RED, bitmap.getPixel(20, 40));
        assertNear(Color.BLUE, bitmap.getPixel(100, 40));
    }

    /**
     * JPEG compression shifts colours, so each channel may be off by up to 11: a decoded red of
     * (250, 6, 3) passes, one of (240, 0, 0) fails.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }
}
