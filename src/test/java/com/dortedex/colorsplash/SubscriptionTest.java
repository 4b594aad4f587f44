/*
 * Robolectric tests of the app's paid features: the premium plans dialog on the import screen, the
 * onboarding purchase button, and the crowned effects in the photo editor that a plan or a
 * finished video ad unlocks. installStore must run before a screen is built, so that the billing
 * binding made during setup reaches TestStore. Billing, image loading and ads work asynchronously,
 * so tests poll with waitFor, which advances the main looper until a condition holds.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.dortedex.colorsplash.util.IabHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscription, purchases and unlocking locked content (issue 6). No store is installed, so
 * billing answers unpaid; tests that buy register TestStore as the store's billing service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionTest {
    /**
     * Preference key under which the editor keeps its video unlocks as a Gson JSON list of
     * FreeItems; the two-hour test reads and rewrites it.
     */
    private static final String EFFECTS_PREF = "Unlocked effect Array";
    /**
     * Adapter position of an effect that is crowned while nothing is paid or unlocked; every crown
     * check below uses it.
     */
    private static final int LOCKED_EFFECT = 2;

    /** The store's billing service as a test provides it: it sells every plan, owns what is bought. */
    static class TestStore extends IInAppBillingService.Stub {
        /**
         * Each entry is a purchase JSON string; getPurchases hands out a copy, so a later buy
         * shows up only in the next query.
         */
        final ArrayList<String> owned = new ArrayList<>();
        /**
         * The test opens the latch itself, so while it is set getPurchases must be called off the
         * test thread or it would wait forever; volatile lets that thread see the test's
         * assignment.
         */
        volatile CountDownLatch held; // while set, the store answers getPurchases only once it opens

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the billing API's OK code, so setup succeeds for any API version and purchase
            // type.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // Robolectric does not run this pending intent; it records the intent sender request,
            // from which the purchase test reads the request code.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("test.store.BUY"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            try {
                if (held != null) held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
            return bundle;
        }

        void buy(String sku) {
            // Records a purchase with the sku as productId and a fixed developerPayload; the app
            // sees it only on its next getPurchases call.
            owned.add("{\"productId\":\"" + sku + "\",\"developerPayload\":\"com.dortedex.colorsplash.subcription\"}");
        }
    }

    @Before
    public void offline() {
        // No network, so the import screen does not reach Instagram's servers.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void premiumButtonShowsThreePlansAndWithoutStoreAPlanEndsInErrorAlert() throws Exception {
        final ImportActivity activity = importScreen();
        View premium = activity.findViewById(R.id.option_premium);
        premium.performClick();
        SubcriptionAction dialog = activity.subcriptionAction;
        assertTrue(dialog.isShowing());
        assertEquals("Free Trial", dialog.timeTxt1.getText().toString());
        assertEquals("Monthly - $2.99", dialog.timeTxt2.getText().toString());
        assertEquals("Yearly - $5.99", dialog.timeTxt3.getText().toString());

        // Waits until the shadow application has recorded at least two bound service connections,
        // so the screen's bindings have been attempted before a plan is tapped.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() >= 2);
        dialog.findViewById(R.id.btn_2).performClick();
        // With no store the purchase cannot start, so the app answers with an alert whose message
        // begins with the billing error text.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("Error: Error purchasing"));
        dialog.findViewById(R.id.restore_txt).performClick();
        assertEquals(View.VISIBLE, premium.getVisibility());
    }

    @Test
    public void testPurchaseOfAPlanMakesTheAppPremium() throws Exception {
        TestStore store = installStore();
        final ImportActivity activity = importScreen();
        // Waits for billing setup to finish and for no async call to be running, so the purchase
        // flow starts from an idle helper.
        waitFor(() -> billingIdle(activity.mHelper));
        activity.findViewById(R.id.option_premium).performClick();
        activity.subcriptionAction.findViewById(R.id.btn_3).performClick();
        // 35 is the request code the purchase flow was launched with; the result below is
        // delivered under the same code.
        assertEquals(35, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // The purchase is recorded before the result arrives, so a purchase query the app makes in
        // answer to it finds the yearly plan.
        store.buy("com.dortedex.colorsplash.yearly");
        shadowOf(activity).callOnActivityResult(35, Activity.RESULT_OK, new Intent());
        waitFor(() -> activity.findViewById(R.id.option_premium).getVisibility() == View.INVISIBLE);

        // Set before the editor is built, so the editor's purchase query blocks and its effects
        // strip is drawn with crowns first.
        store.held = new CountDownLatch(1);
        final PhotoDeskActivity editor = editor().get();
        waitFor(() -> effectsShown(editor));
        store.held.countDown(); // the editor learns of the plan after its effects strip shows
        waitFor(() -> billingIdle(editor.mHelper));
        // The crown on an already drawn item must go, so this checks that the editor refreshes the
        // strip when the query answers late.
        assertFalse(crownShown(editor, LOCKED_EFFECT));
    }

    @Test
    public void onboardingTryForFreeStartsThePurchaseFlow() throws Exception {
        installStore();
        final OnBoardPhotoActivity activity = Robolectric.buildActivity(OnBoardPhotoActivity.class).setup().get();
        waitFor(() -> billingIdle(activity.mHelper));
        activity.findViewById(R.id.getpremiun_btn).performClick();
        assertEquals(35, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void lockedEffectOffersSubscriptionThenVideoAndWithoutAdSaysNotAvailable() throws Exception {
        final PhotoDeskActivity editor = editor().get();
        waitFor(() -> effectsShown(editor));
        assertTrue(crownShown(editor, LOCKED_EFFECT));
        // Accepting the video offer with no ad ready must end in the not-available toast, and the
        // effect must stay crowned.
        offerVideoFor(editor, LOCKED_EFFECT).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Videos not available now. Try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(crownShown(editor, LOCKED_EFFECT));
    }

    @Test
    public void finishedAdUnlocksEffectForTwoHoursAcrossRestarts() throws Exception {
        ActivityController<PhotoDeskActivity> first = editor();
        final PhotoDeskActivity editor = first.get();
        // The ads listener is a private field read by reflection and may be set after the strip
        // shows, so the test waits for both.
        waitFor(() -> effectsShown(editor) && ReflectionHelpers.getField(editor, "unityAdsListner") != null);
        offerVideoFor(editor, LOCKED_EFFECT);
        IUnityAdsListener ads = ReflectionHelpers.getField(editor, "unityAdsListner");
        ads.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
        idle();
        assertFalse(crownShown(editor, LOCKED_EFFECT));
        // Destroying the first editor means the second one's missing crown can only come from the
        // unlock saved in preferences.
        first.pause().stop().destroy();

        ActivityController<PhotoDeskActivity> second = editor();
        waitFor(() -> effectsShown(second.get()));
        assertFalse(crownShown(second.get(), LOCKED_EFFECT));
        second.pause().stop().destroy();

        // Two hours later: the stored unlock times moved back by two hours.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ArrayList<FreeItems> items = new Gson().fromJson(prefs.getString(EFFECTS_PREF, null),
                new TypeToken<ArrayList<FreeItems>>() {}.getType());
        ArrayList<FreeItems> earlier = new ArrayList<>();
        for (FreeItems item : items) {
            // Each unlock time t becomes t − 7,200,000 ms, that is 2 × 3,600,000 ms; value and
            // position stay as saved.
            earlier.add(new FreeItems(item.getTime() - 7200000L, item.getValue(), item.getPosition()));
        }
        // commit writes synchronously, so the next editor reads the aged list.
        prefs.edit().putString(EFFECTS_PREF, new Gson().toJson(earlier)).commit();

        final PhotoDeskActivity third = editor().get();
        waitFor(() -> effectsShown(third));
        assertTrue(crownShown(third, LOCKED_EFFECT));
    }

    /** Taps a locked effect, closes the subscription dialog it shows and returns the video offer. */
    private static AlertDialog offerVideoFor(PhotoDeskActivity editor, int position) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so callers
        // first wait for effectsShown.
        effects(editor).findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(editor.subcriptionAction.isShowing());
        // Closing the subscription dialog is what brings up the video offer; idling lets that
        // dialog show before it is fetched as the latest dialog.
        editor.subcriptionAction.findViewById(R.id.close_btn).performClick();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        return offer;
    }

    private static TestStore installStore() {
        TestStore store = new TestStore();
        // Action and package of the store's billing service; the shadow hands the store's binder
        // to a bindService for this intent, and Stub.asInterface accepts it as a local binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), store);
        return store;
    }

    /** The import screen of an app signed as an installed one is. */
    private static ImportActivity importScreen() {
        // The package gets one signature before the screen is built, so setup code that reads the
        // app's signatures finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0102")};
        return Robolectric.buildActivity(ImportActivity.class).setup().get();
    }

    private static ActivityController<PhotoDeskActivity> editor() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo(); // the phone reports OpenGL ES 2, which GPUImage asks for
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        // The test image is written once into the cache and reused by later editors in the same
        // test; the editor gets its path through the imageURI extra.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage");
        File png = new File(dir, "photo.png");
        if (!png.exists()) {
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDeskActivity.class)
                .putExtra("imageURI", png.getPath());
        return Robolectric.buildActivity(PhotoDeskActivity.class, intent).setup();
    }

    private static RecyclerView effects(PhotoDeskActivity editor) {
        return (RecyclerView) editor.findViewById(R.id.imagefilters_options_recycler);
    }

    private static boolean effectsShown(PhotoDeskActivity editor) {
        return effects(editor).findViewHolderForAdapterPosition(LOCKED_EFFECT) != null;
    }

    private static boolean crownShown(PhotoDeskActivity editor, int position) {
        View item = effects(editor).findViewHolderForAdapterPosition(position).itemView;
        return item.findViewById(R.id.primium).getVisibility() == View.VISIBLE;
    }

    /** Billing is set up and no query or purchase flow is running. */
    private static boolean billingIdle(IabHelper helper) {
        // Reads IabHelper's private mSetupDone and mAsyncInProgress by name; a null helper gives
        // false, so waitFor keeps polling until the activity has created one.
        return helper != null && (Boolean) ReflectionHelpers.getField(helper, "mSetupDone")
                && !(Boolean) ReflectionHelpers.getField(helper, "mAsyncInProgress");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper and the app's background work run until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds, each of 50 ms of looper time and 10 ms of real sleep that lets
        // background threads work, so a condition gets about 10 s of real time.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checks once more so that a timeout fails here; the last idle runs work posted by
        // whatever made the condition true.
        assertTrue(condition.call());
        idle();
    }
}
