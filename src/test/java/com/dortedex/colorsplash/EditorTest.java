/*
 * Each test writes a PNG split into two colours with png, opens it through open and settle, and
 * then drives the screen with clicks, synthetic strokes and dialog answers. Results are read by
 * pressing Done and inspecting the static exportBitmap, or by drawing a view into a bitmap.
 * InvertingGpu replaces each colour channel with 255 minus its value, so on a red photo a revealed
 * effect shows as cyan and pixel colours tell painted areas from unpainted ones. After each
 * action, idle or settle runs the main looper's queued work before anything is read.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The editor's jobs through the real PhotoDeskActivity with PNG files made here. The test device
 * reports OpenGL ES 2, and its GPU inverts colours, so an applied effect shows in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi", shadows = EditorTest.InvertingGpu.class,
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorTest {

    /**
     * The colour of most test photos; every pixel left untouched by an effect keeps exactly this
     * value.
     */
    private static final int RED = Color.RED;
    /**
     * Inverting red (255, 0, 0) gives (0, 255, 255), which is cyan.
     */
    private static final int EFFECT = Color.CYAN;

    @Before
    public void deviceWithOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower
        // 16, so 0x20000 means 2.0. It is set before each test, ahead of the activity being
        // created.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    @Test
    public void opensFilePathOrUrlScaledToTheViewWithEffectsStrip() throws Exception {
        // A 400x200 photo fitted to the 320 px view width is scaled by 0.8, giving 320x160.
        PhotoDeskActivity landscape = open(png("storage", 400, 200, RED, RED).getPath());
        assertEquals(320, landscape.surface.getWidth());
        assertEquals(160, landscape.surface.getHeight());
        assertEquals(RED, exported(landscape).getPixel(160, 80));

        PhotoDeskActivity portrait = open("file://" + png("pictures", 200, 400, Color.BLUE, Color.BLUE).getPath());
        // The portrait photo keeps its 1:2 shape and comes out taller than the landscape one.
        assertEquals(portrait.surface.getHeight() / 2, portrait.surface.getWidth());
        assertTrue(portrait.surface.getHeight() > 160);
        assertEquals(Color.BLUE, exported(portrait).getPixel(10, 10));
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.imagefilters_options).getVisibility());
    }

    @Test
    public void effectsStripShowsFourteenNamedEffectsAndAppliesTheChosenOne() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        RecyclerView strip = activity.findViewById(R.id.imagefilters_options_recycler);
        // Indexes 0 and 13 are the first and last of the 14 entries; "Embos" is spelled as the app
        // shows it.
        assertEquals(14, strip.getAdapter().getItemCount());
        assertEquals("Original", text(strip, 0, R.id.live_objects_text));
        assertEquals("Embos", text(strip, 13, R.id.live_objects_text));

        click(strip, 0);
        // "Original" leaves the base view red.
        assertEquals(RED, pixel(activity.baseView, 160, 80));
        click(strip, 7);
        // Position 7 runs its effect on a background task; settle waits for it, after which the
        // base view shows the inverted colour.
        settle(activity);
        assertEquals(EFFECT, pixel(activity.baseView, 160, 80));
    }

    @Test
    public void paintingRevealsTheEffectOnlyAlongTheStrokeWithUndoRedo() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        // The stroke runs along row 80 from x 100 to 220. Its middle at x 160 is revealed, while a
        // corner and both ends of the row well past the stroke stay red.
        stroke(activity.surface, 100, 80, 220, 80);
        Bitmap painted = exported(activity);
        assertEffect(painted.getPixel(160, 80));
        assertEquals(RED, painted.getPixel(5, 5));
        assertEquals(RED, painted.getPixel(5, 80));
        assertEquals(RED, painted.getPixel(315, 80));

        // Undo removes the whole stroke, and redo brings it back.
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(RED, exported(activity).getPixel(160, 80));
        activity.findViewById(R.id.btn_redo).performClick();
        assertEffect(exported(activity).getPixel(160, 80));
    }

    @Test
    public void brushSizeSliderWidensTheStrokeAndItsDot() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        SeekBar slider = activity.findViewById(R.id.filterseekBar);
        ImageView dot = activity.findViewById(R.id.v_dotSize);

        // Progress 0 is the smallest brush. The dot's size is measured as the count of opaque
        // pixels in row 50, and the stroke's thickness as the count of non-red pixels in column
        // 160.
        slider.setProgress(0);
        int smallDot = opaqueInRow(((BitmapDrawable) dot.getDrawable()).getBitmap(), 50);
        stroke(activity.surface, 100, 80, 220, 80);
        int thin = effectInColumn(exported(activity), 160);
        // The first stroke is undone so that the second measurement counts only the wider stroke.
        activity.findViewById(R.id.btn_undo).performClick();

        slider.setProgress(20);
        stroke(activity.surface, 100, 80, 220, 80);
        // At progress 20 the stroke has to be more than 20 px thicker than at 0.
        assertTrue(effectInColumn(exported(activity), 160) > thin + 20);
        assertTrue(opaqueInRow(((BitmapDrawable) dot.getDrawable()).getBitmap(), 50) > smallDot);
    }

    @Test
    public void fillAllAppliesTheEffectEverywhereAndResetReturnsTheOriginalToPaintAgain() throws Exception {
        // An image of exactly the view's width is used as it is, without scaling.
        PhotoDeskActivity activity = open(png("storage", 320, 160, RED, RED).getPath());
        // The fill button asks first; the positive answer turns even the corners cyan.
        activity.findViewById(R.id.btn_fill).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Bitmap filled = exported(activity);
        assertEquals(EFFECT, filled.getPixel(5, 5));
        assertEquals(EFFECT, filled.getPixel(160, 80));

        // Pressed again with the positive answer, the fill returns to the original red, and
        // painting still reveals the effect afterwards.
        activity.findViewById(R.id.btn_fill).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(RED, exported(activity).getPixel(160, 80));
        stroke(activity.surface, 100, 80, 220, 80);
        assertEffect(exported(activity).getPixel(160, 80));
        assertEquals(RED, exported(activity).getPixel(5, 5));
    }

    @Test
    public void liveBrushDrawsParticlesAlongTheStrokeWithUndoRedoAndAsksBeforeClearing() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, Color.BLUE, Color.BLUE).getPath());
        activity.findViewById(R.id.tool_live).performClick();
        idle();
        // The live tool's panel offers 20 particle images.
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.live_image_panelview)).getAdapter().getItemCount());
        Bitmap before = exported(activity);

        // Two full-width strokes at rows 40 and 120; each one must change the image.
        stroke(activity.surface, 10, 40, 310, 40);
        Bitmap one = exported(activity);
        assertFalse(one.sameAs(before));
        stroke(activity.surface, 10, 120, 310, 120);
        Bitmap two = exported(activity);
        assertFalse(two.sameAs(one));

        activity.findViewById(R.id.btn_undo).performClick();
        assertTrue(exported(activity).sameAs(one));
        activity.findViewById(R.id.btn_redo).performClick();
        assertTrue(exported(activity).sameAs(two));

        // The first undo goes back to one stroke. The second leaves the image unchanged and
        // instead opens the clear dialog checked below, and the positive answer removes the last
        // stroke.
        activity.findViewById(R.id.btn_undo).performClick();
        activity.findViewById(R.id.btn_undo).performClick();
        assertTrue(exported(activity).sameAs(one));
        assertEquals("Are you sure \nwant to clear?", dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exported(activity).sameAs(before));
    }

    @Test
    public void cropShowsOptionsAndDoneReplacesTheImageWithTheDraggedSquare() throws Exception {
        // Left half red and right half blue, so the colour in the crop's corner shows which part
        // was kept.
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, Color.BLUE).getPath());
        activity.findViewById(R.id.tool_crop).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.crop_options).getVisibility());
        RecyclerView options = activity.findViewById(R.id.crop_option_recycler);
        assertEquals("Free", text(options, 0, R.id.crop_holder_text));
        assertEquals("1:1", text(options, 1, R.id.crop_holder_text));

        // Option 1 is 1:1; dragging from the centre towards the right edge shifts the crop window
        // right, so its top-left pixel lands in the blue half.
        click(options, 1);
        View cropView = activity.findViewById(R.id.image_crop_view);
        float middleY = cropView.getHeight() / 2f;
        float middleX = cropView.getWidth() / 2f;
        stroke(cropView, middleX, middleY, middleX + cropView.getWidth() / 2f, middleY);
        activity.findViewById(R.id.option_done).performClick();
        settle(activity);

        assertEquals(activity.surface.getWidth(), activity.surface.getHeight());
        Bitmap cropped = exported(activity);
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(5, 5));
    }

    @Test
    public void framesShowFiveCategoriesOfNineWithCrownsAndTheBorderSlider() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        // Painting before opening the frames lets the framed result be checked over painted pixels
        // too.
        stroke(activity.surface, 100, 80, 220, 80);
        activity.findViewById(R.id.tool_frames).performClick();
        idle();
        RecyclerView categories = activity.findViewById(R.id.frames_catagory);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("Christmas", text(categories, 1, R.id.frame_category_text));

        click(categories, 1);
        RecyclerView frames = activity.findViewById(R.id.frame_new_view);
        assertEquals(9, frames.getAdapter().getItemCount());
        int crowns = 0;
        for (int i = 0; i < 9; i++) {
            // bind builds a fresh holder for each position, so items off screen are checked
            // without scrolling. The 8 crowns out of 9 leave exactly one frame without one.
            crowns += bind(frames, i).findViewById(R.id.frameprimium).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(8, crowns);

        View frameView = ((ViewGroup) activity.findViewById(R.id.frame_view_holder)).getChildAt(0);
        SeekBar border = activity.findViewById(R.id.frame_seekBar);
        // Border widths are compared at progress 5 and 30; the pixel checks after Done below use
        // the 30 setting.
        border.setProgress(5);
        int thin = borderWidth(frameView);
        border.setProgress(30);
        assertTrue(borderWidth(frameView) > thin);

        // inside the border the frame covers neither the painted stroke nor the unpainted photo
        activity.findViewById(R.id.option_done).performClick();
        Bitmap framed = exported(activity);
        // For i from 0 to 10, x 110 to 210 on the stroke row stays revealed, and columns 24 and
        // 296 at rows 24 to 124 stay red, so the 30 border ends before those points.
        for (int i = 0; i <= 10; i++) {
            assertEffect(framed.getPixel(110 + i * 10, 80));
            assertEquals(RED, framed.getPixel(24, 24 + i * 10));
            assertEquals(RED, framed.getPixel(296, 24 + i * 10));
        }
    }

    @Test
    public void doneComposesImageBrushAndWatermarkForTheExportScreen() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        stroke(activity.surface, 100, 80, 220, 80);
        // With a stroke present, Done here starts ExportActivity, and the composed image is read
        // from its static field.
        activity.findViewById(R.id.option_done).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), started.getComponent().getClassName());
        Bitmap export = ExportActivity.exportBitmap;
        assertEffect(export.getPixel(160, 80));
        assertEquals(RED, export.getPixel(10, 10));
        // Pixel (300, 152), near the bottom right corner of the 320x160 image, is the one checked
        // for the watermark.
        assertNotEquals(RED, export.getPixel(300, 152));
    }

    @Test
    public void backWithUnsavedWorkAsksToSave() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        stroke(activity.surface, 100, 80, 220, 80);
        // A stroke counts as unsaved work; the negative answer closes the screen without saving.
        activity.onBackPressed();
        assertEquals("Save current Artwork before Exit?", dialogMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // A photo that can't be loaded leaves no editing surface; the screen still closes.
        ActivityController<PhotoDeskActivity> unloaded = Robolectric.buildActivity(PhotoDeskActivity.class,
                new Intent().putExtra("imageURI", "storage/missing.png")).setup();
        // Even with no surface, back opens a dialog, and destroying the activity afterwards must
        // complete.
        unloaded.get().onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        unloaded.destroy();
        assertTrue(unloaded.get().isDestroyed());
    }

    @Test
    public void circleCameraButtonLoadsTheNewPhotoIntoTheEditor() throws Exception {
        PhotoDeskActivity activity = open(png("storage", 400, 200, RED, RED).getPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Main";
        // Registers a resolvable activity for the capture intent so the button has a target to
        // start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        activity.findViewById(R.id.tool_bar_cicle).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // EXTRA_OUTPUT is a content URI whose authority is the app's package name.
        assertEquals("com.dortedex.colorsplash", output.getAuthority());
        // The camera app writes its picture into the file behind the FileProvider URI.
        File taken = png("camera", 200, 400, Color.BLUE, Color.BLUE);
        // Assumes the URI's last segment names a file in the external Pictures directory; the copy
        // plays the part of the camera writing there.
        Files.copy(taken.toPath(), new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivers RESULT_OK to the waiting request; settle then waits for the new photo to load.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        settle(activity);

        assertEquals(activity.surface.getHeight() / 2, activity.surface.getWidth());
        assertEquals(Color.BLUE, exported(activity).getPixel(10, 10));
    }

    /**
     * Writes a PNG into the folder, its left half in one colour and its right half in another.
     */
    private static File png(String folder, int width, int height, int left, int right) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        dir.mkdirs();
        // The name carries the size and the right colour, so different images never share a file;
        // for example a 400x200 photo with a red right half is "400x200-ffff0000.png". The same
        // arguments overwrite the same file.
        File file = new File(dir, width + "x" + height + "-" + Integer.toHexString(right) + ".png");
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(left);
        Canvas canvas = new Canvas(image);
        // Clipping limits drawColor to x from width / 2 onward; with an odd width such as 401, the
        // split falls at 200.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(right);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static PhotoDeskActivity open(String imageUri) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDeskActivity.class)
                .putExtra("imageURI", imageUri);
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out before any test reads their sizes.
        PhotoDeskActivity activity = Robolectric.buildActivity(PhotoDeskActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * Picasso and the effect task work on background threads; the main looper and clock run until
     * the image is on the surface and the loading screen is gone.
     */
    private static void settle(PhotoDeskActivity activity) throws InterruptedException {
        View loader = activity.findViewById(R.id.photo_loader);
        // 60 s of real time at most. Each pass advances the main looper's clock by 100 ms and
        // sleeps 10 ms so background threads can post their results; the assertion below fails the
        // test if the loader is still showing.
        long end = System.currentTimeMillis() + 60000;
        while ((activity.surface == null || loader.getVisibility() == View.VISIBLE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.INVISIBLE, loader.getVisibility());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // A down event, then 20 evenly spaced moves and an up; from x 100 to 220 each step moves 6
        // px.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 20, fromY + (toY - fromY) * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 21, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static Bitmap exported(PhotoDeskActivity activity) {
        // Done stores the composed image in the static exportBitmap, which is read straight after
        // the click.
        activity.findViewById(R.id.option_done).performClick();
        return PhotoDeskActivity.exportBitmap;
    }

    private static String dialogMessage() {
        // Reads from the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void click(RecyclerView list, int position) {
        // Scrolling and idling make sure the holder exists before it is looked up.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(RecyclerView list, int position, int textId) {
        return ((TextView) bind(list, position).findViewById(textId)).getText().toString();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int pixel(View view, int x, int y) {
        return draw(view).getPixel(x, y);
    }

    /**
     * The brush edge is blurred, so a revealed pixel is near the effect colour.
     */
    private static void assertEffect(int pixel) {
        // Cyan is (0, 255, 255); the thresholds still accept pixels that the blurred edge mixes
        // with red. The failure message is the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 64 && Color.blue(pixel) > 192);
    }

    private static int effectInColumn(Bitmap bitmap, int x) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Any pixel that is not exactly red is counted, so the stroke's blurred edge adds to
            // the count.
            count += bitmap.getPixel(x, y) != RED ? 1 : 0;
        }
        return count;
    }

    private static int opaqueInRow(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only fully opaque pixels count; the dot's soft edge is left out.
            count += Color.alpha(bitmap.getPixel(x, y)) == 255 ? 1 : 0;
        }
        return count;
    }

    /**
     * Width of the frame border: where the middle row of the framed image first changes.
     */
    private static int borderWidth(View frameLayer) {
        idle();
        Bitmap layer = draw(frameLayer);
        int y = layer.getHeight() / 2;
        int x = 0;
        // Counts how many pixels in the middle row match the leftmost one before the colour first
        // changes.
        while (layer.getPixel(x, y) == layer.getPixel(0, y)) {
            x++;
        }
        return x;
    }

    /**
     * The test device's GPU: the stand-in returns the image unchanged, this one returns it with
     * inverted colours.
     */
    @Implements(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer", isInAndroidSdk = false)
    public static class InvertingGpu {
        @RealObject
        private Object buffer;

        @Implementation
        protected Bitmap getBitmap() {
            // The @Direct reflector calls PixelBuffer's own getBitmap instead of this shadow
            // method, so the call does not recurse.
            Bitmap image = reflector(PixelBufferReflector.class, buffer).getBitmap();
            Bitmap inverted = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // Each colour row of the matrix gives 255 minus that channel, and alpha is copied
            // unchanged; red (255, 0, 0) becomes (0, 255, 255).
            paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
            new Canvas(inverted).drawBitmap(image, 0, 0, paint);
            return inverted;
        }
    }

    @ForType(className = "jp.co.cyberagent.android.gpuimage.PixelBuffer")
    interface PixelBufferReflector {
        @Direct
        Bitmap getBitmap();
    }
}
