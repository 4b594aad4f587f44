/*
 * Checks the sticker screen reached from the editor: its pack list, locked crowns, the result it
 * hands back, reuse of cached thumbnails, and the premium flag. openStickerScreen builds the
 * editor over a grey photo, clicks the sticker tool and builds the sticker screen from the intent
 * the editor started, keeping both the editor and that intent in fields for later steps. Views
 * inside the lists are found by adapter position through item and read through image.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen at 360x640 dp, xhdpi, so list layout, and with it which items are attached, is
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerTest {

    /**
     * Editor built by openStickerScreen; tests hand sticker results back to it.
     */
    private PhotoDeskActivity desk;
    /**
     * Intent the editor started for the sticker screen; reused to build a second screen and as the
     * request in receiveResult.
     */
    private Intent stickerIntent;

    @Before
    public void setUp() {
        // Points the property at the "firebase" folder under the working directory; the cache test
        // repoints it mid-test.
        System.setProperty("firebase.root", new File("firebase").getAbsolutePath());
    }

    @Test
    public void stickerButtonOpensFivePacks() throws Exception {
        StickerActivity stickers = openStickerScreen(false);
        // getChildCount counts attached children, so all five pack buttons must be laid out, not
        // merely present in the adapter.
        assertEquals(5, stickers.<RecyclerView>findViewById(R.id.sticker_category_recycler).getChildCount());
        assertNotNull(image(item(stickers, R.id.sticker_category_recycler, 4), R.id.sticker_category_btn));
    }

    @Test
    public void choosingPackShowsItsStickersWithCrowns() throws Exception {
        StickerActivity stickers = openStickerScreen(false);
        choosePack(stickers, 1);
        assertEquals(20, stickers.<RecyclerView>findViewById(R.id.sticker_recycler).getAdapter().getItemCount());
        View free = item(stickers, R.id.sticker_recycler, 4);
        View locked = item(stickers, R.id.sticker_recycler, 5);
        // Hats are the blue triangles.
        assertEquals(Color.rgb(40, 80, 220), image(free, R.id.sticker_holder_image).getPixel(32, 40));
        // Item 4 of the pack must have no crown and item 5 must have one.
        assertNull(image(free, R.id.premium_image));
        assertNotNull(image(locked, R.id.premium_image));
    }

    @Test
    public void tappingFreeStickerPlacesItInEditor() throws Exception {
        StickerActivity stickers = openStickerScreen(false);
        item(stickers, R.id.sticker_recycler, 0).performClick();
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        Intent result = shadowOf(stickers).getResultIntent();
        // The "lock" extra must be present and boxed false.
        assertEquals(Boolean.FALSE, result.getExtras().get("lock"));
        shadowOf(desk).receiveResult(stickerIntent, Activity.RESULT_OK, result);
        // The placed sticker arrives as the first child of the sticker holder.
        ViewGroup layer = (ViewGroup) desk.<ViewGroup>findViewById(R.id.sticker_layer_holder).getChildAt(0);
        assertEquals(2, layer.getChildCount()); // controller + the sticker
    }

    @Test
    public void tappingLockedStickerSaysPremium() throws Exception {
        StickerActivity stickers = openStickerScreen(false);
        item(stickers, R.id.sticker_recycler, 10).performClick();
        // A locked sticker keeps the screen open and only shows the premium toast.
        assertFalse(stickers.isFinishing());
        assertEquals(stickers.getString(R.string.sticker_premium), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondOpeningLoadsThumbnailsFromCache() throws Exception {
        StickerActivity first = openStickerScreen(false);
        // Visiting packs 1 to 4 makes each fetch its thumbnails, which are then expected as files
        // in the app's files directory.
        for (int pack = 1; pack < 5; pack++) {
            choosePack(first, pack);
        }
        first.finish();
        assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("PHD_Sticker_Collection1.png").exists());
        // The storage is gone now (the database stays): only the cache can give the thumbnails.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "database-only");
        root.mkdirs();
        Files.copy(new File("firebase/database.json").toPath(), new File(root, "database.json").toPath());
        System.setProperty("firebase.root", root.getAbsolutePath());
        StickerActivity again = Robolectric.buildActivity(StickerActivity.class, stickerIntent).setup().get();
        idle();
        // Every pack, visited from 4 down to 0, must still show a first thumbnail.
        for (int pack = 4; pack >= 0; pack--) {
            choosePack(again, pack);
            assertNotNull(image(item(again, R.id.sticker_recycler, 0), R.id.sticker_holder_image));
        }
        // Every cached file that was read is closed again.
        assertEquals(0, openFilesUnder(RuntimeEnvironment.getApplication().getFilesDir()));
    }

    @Test
    public void premiumUserGetsEverySticker() throws Exception {
        StickerActivity stickers = openStickerScreen(true);
        // With the premium extra true, the last of the 20 items carries no crown and returns
        // RESULT_OK.
        assertNull(image(item(stickers, R.id.sticker_recycler, 19), R.id.premium_image));
        item(stickers, R.id.sticker_recycler, 19).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
    }

    @Test
    public void crownsFollowThePackWhenSwitchingBack() throws Exception {
        StickerActivity stickers = openStickerScreen(false);
        choosePack(stickers, 1);
        choosePack(stickers, 0);
        // Stickers 1 to 10 of the basic pack are free, whichever holders showed locked hats.
        for (int i = 0; i < 10; i++) {
            assertNull(image(item(stickers, R.id.sticker_recycler, i), R.id.premium_image));
        }
    }

    private StickerActivity openStickerScreen(boolean premium) throws Exception {
        // the phone reports OpenGL ES 2, which GPUImage asks for
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDeskActivity.class)
                .putExtra("imageURI", "file://" + photo.getAbsolutePath()).putExtra("IsPrimium", premium);
        desk = Robolectric.buildActivity(PhotoDeskActivity.class, intent).setup().get();
        View loader = desk.findViewById(R.id.photo_loader);
        // Up to 250 rounds of 2 s of looper time plus a 20 ms sleep, stopping as soon as the
        // loader is hidden.
        for (int i = 0; i < 250 && loader.getVisibility() == View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        desk.findViewById(R.id.tool_sticker).performClick();
        stickerIntent = shadowOf(desk).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), stickerIntent.getComponent().getClassName());
        // The recorded intent is built into a real activity here, since Robolectric does not
        // launch it itself.
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, stickerIntent).setup().get();
        idle();
        return stickers;
    }

    private void choosePack(StickerActivity stickers, int pack) {
        item(stickers, R.id.sticker_category_recycler, pack).findViewById(R.id.sticker_category_btn).performClick();
        idle();
    }

    private static int openFilesUnder(File dir) throws Exception {
        int open = 0;
        // Counts this process's open descriptors under dir by reading their /proc links; a
        // descriptor closed during the listing throws and is skipped.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                // Path.startsWith compares whole path elements, so a sibling folder whose name
                // merely begins the same is not counted.
                open += Files.readSymbolicLink(descriptor.toPath()).startsWith(dir.getCanonicalPath()) ? 1 : 0;
            } catch (IOException closedMeanwhile) {
            }
        }
        return open;
    }

    private static void idle() {
        // Advances the main looper's clock by 2 s, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View item(Activity activity, int recyclerId, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // reading itemView from it then throws.
        return activity.<RecyclerView>findViewById(recyclerId).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap image(View item, int imageId) {
        // Null when the image view has no drawable; any drawable other than a BitmapDrawable fails
        // the cast.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) item.findViewById(imageId)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
