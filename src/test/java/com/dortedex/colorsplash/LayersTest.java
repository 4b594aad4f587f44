/*
 * Drives the photo editor in Robolectric as a user would: each test opens the editor on a grey
 * PNG, places text or a sticker, then acts on it. Touches go through drag, touch and press, which
 * turn layer coordinates into window coordinates, dispatch them at the root view and advance the
 * main looper after each event. Positions on the layers come from rendering a view into a bitmap
 * and searching it for an exact colour, so handles and items are found where they are actually
 * drawn. The tests tap an item first and only then look for its handles.
 */
package com.dortedex.colorsplash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dortedex.stickerlayer.StickerLayer;
import com.dortedex.stickerlayer.view.StickerView;
import com.dortedex.textlayer.TextLayer;
import com.dortedex.textlayer.model.TextPropertyModel;
import com.dortedex.textlayer.view.TextEditView;
import com.dortedex.textlayer.view.TextView;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Text and sticker layers through the editor: a user's taps and drags go in through the window,
 * the handles are found by their colours as the layer draws them.
 */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Handle colours the layers are expected to draw; spot compares pixels for exact equality, so
     * a handle drawn in a slightly different shade or only with blended edges would not be found.
     */
    private static final int DELETE = Color.rgb(220, 40, 40);
    private static final int ROTATE = Color.rgb(40, 110, 230);
    private static final int FLIP = Color.rgb(40, 180, 80);
    private static final int EDIT = Color.rgb(240, 200, 30);
    /**
     * Fill of the 300x400 photo that open writes, so no layer colour is confused with the
     * background.
     */
    private static final int PHOTO = Color.GRAY;

    @Test
    public void textToolPreviewsTypedTextInTheChosenLook() throws Exception {
        // Opens the text tool and sets text, size, opacity and spacing through the real widgets,
        // then reads the same model the preview draws from.
        PhotoDeskActivity activity = open();
        activity.findViewById(R.id.tool_text).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi");
        ((SeekBar) activity.findViewById(R.id.seekbar_font_size)).setProgress(80);
        ((SeekBar) activity.findViewById(R.id.seekbar_font_alpha)).setProgress(90);
        ((SeekBar) activity.findViewById(R.id.seekbar_letter_spacing)).setProgress(30);
        TextEditView preview = child(activity.findViewById(R.id.text_layer_holder), TextEditView.class);
        TextPropertyModel model = preview.getModel();
        Object lato = model.getFontFamily();

        activity.findViewById(R.id.btn_fonts).performClick();
        idle();
        RecyclerView fonts = activity.findViewById(R.id.font_types_recycler);
        // The font list must offer 28 entries; clicking the second one changes the family away
        // from the starting one.
        assertEquals(28, fonts.getAdapter().getItemCount());
        fonts.getChildAt(1).performClick();

        activity.findViewById(R.id.btn_text_color).performClick();
        idle();
        RecyclerView colors = activity.findViewById(R.id.colors_recycler);
        colors.getChildAt(2).performClick();
        // Any swatch but the first must change the colour away from -1, the int value of opaque
        // white (0xFFFFFFFF).
        assertNotEquals(-1, model.getFontColor());
        // findViewById only searches items that are currently attached, so the colour list is
        // scrolled to its last position before the picker button is looked up.
        colors.scrollToPosition(colors.getAdapter().getItemCount() - 1);
        idle();
        colors.findViewById(R.id.pickerButton).performClick();
        idle();
        // The picker is read back from Robolectric's record of the most recently shown alert
        // dialog.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = child(picker.getWindow().getDecorView(), ColorPickerView.class);
        // the outer ring at the right edge is full red
        press(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        // These presses go straight to the wheel, so the coordinates are in the wheel's own space,
        // not the window's.
        press(wheel, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        // The colour only reaches the model once the positive button confirms the dialog.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Hi", model.getText());
        // Progress maps to the model as 80 to 80f size and 90 to 90f opacity, but 30 to 0.3f
        // spacing (progress / 100).
        assertEquals(80f, model.getFontSize(), 0);
        assertEquals(90f, model.getFontAlpha(), 0);
        assertEquals(0.3f, model.getLetterSpacing(), 1e-6);
        assertNotSame(lato, model.getFontFamily());
        assertEquals(Color.RED, model.getFontColor());
        // red text at the chosen opacity over the preview's dark backdrop: never full red
        Bitmap shown = draw(preview);
        int reddest = 0;
        for (int i = 0; i < shown.getWidth() * shown.getHeight(); i++) {
            // Flat index to pixel: with width 100, i = 250 gives x 50, y 2.
            int p = shown.getPixel(i % shown.getWidth(), i / shown.getWidth());
            // Only pixels with green under 30 count as reddish; the highest red among them is
            // kept.
            reddest = Color.green(p) < 30 ? Math.max(reddest, Color.red(p)) : reddest;
        }
        // Above 60 proves red text was drawn at all; below 200 proves the opacity blended it.
        assertTrue(reddest > 60 && reddest < 200);
    }

    @Test
    public void placedTextMovesTurnsFlipsGoesBackForEditingAndDeletes() throws Exception {
        PhotoDeskActivity activity = open();
        // Places white text with spacing 30, then runs the shared move, turn and flip checks
        // against the text's own matrix.
        TextLayer layer = placeText(activity, "Hi");
        Matrix matrix = child(layer, TextView.class).getTextMatrix();
        moveTurnAndFlip(layer, matrix, Color.WHITE);

        // The edit handle takes the text out of the layer and reopens the text options with the
        // old text and spacing.
        tapOn(layer, EDIT);
        assertNull(child(layer, TextView.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_options).getVisibility());
        assertEquals("Hi", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
        TextEditView preview = child(activity.findViewById(R.id.text_layer_holder), TextEditView.class);
        assertEquals(0.3f, preview.getModel().getLetterSpacing(), 1e-6);

        activity.findViewById(R.id.option_done).performClick();
        idle();
        // After done the text is drawn again; tapping it selects it so the delete handle appears.
        float[] text = spot(layer, Color.WHITE);
        tap(layer, text[0], text[1]);
        tapOn(layer, DELETE);
        assertNull(child(layer, TextView.class));
    }

    @Test
    public void stickerFromTheStickerScreenMovesTurnsFlipsAndDeletes() throws Exception {
        PhotoDeskActivity activity = open();
        StickerLayer layer = placeSticker(activity);
        moveTurnAndFlip(layer, child(layer, StickerView.class).getStickerMatrix(), Color.MAGENTA);

        tapOn(layer, DELETE);
        assertNull(child(layer, StickerView.class));
        // A width of 0 from spot means no magenta pixel is left anywhere in the layer.
        assertEquals(0, spot(layer, Color.MAGENTA)[2], 0);
    }

    @Test
    public void exportedImageHoldsThePlacedTextAndSticker() throws Exception {
        PhotoDeskActivity activity = open();
        TextLayer textLayer = placeText(activity, "Hi");
        StickerLayer stickerLayer = placeSticker(activity);
        // The sticker is selected first so the following drag moves it 90 px down.
        float[] sticker = spot(stickerLayer, Color.MAGENTA);
        tap(stickerLayer, sticker[0], sticker[1]);
        drag(stickerLayer, sticker[0], sticker[1], 0, 90);
        // Found after the drag, in text-layer coordinates, which the later assertion reuses as
        // export coordinates.
        int[] textPixel = firstPixel(draw(textLayer), Color.WHITE);

        // With no tool open, done starts ExportActivity; the image is read from its static
        // exportBitmap.
        activity.findViewById(R.id.option_done).performClick();
        idle();

        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        Bitmap image = ExportActivity.exportBitmap;
        // Layer coordinates are taken as export coordinates, so the moved sticker's centre must be
        // magenta at y + 90.
        assertEquals(Color.MAGENTA, image.getPixel((int) sticker[0], (int) sticker[1] + 90));
        assertEquals(Color.WHITE, image.getPixel(textPixel[0], textPixel[1]));
    }

    /**
     * Taps the item, drags it, turns it a quarter right on the rotate ring and flips it on the flip
     * ring, checking the item's matrix after each step.
     */
    private static void moveTurnAndFlip(View layer, Matrix matrix, int itemColor) {
        float[] item = spot(layer, itemColor);
        tap(layer, item[0], item[1]);
        // A visible rotate handle proves the tap selected the item.
        assertTrue(spot(layer, ROTATE)[2] > 0);

        float[] before = values(matrix);
        drag(layer, item[0], item[1], 15, 10);
        // The drag must shift the translation by exactly its offset, 15 and 10, within 0.01.
        assertEquals(before[Matrix.MTRANS_X] + 15, values(matrix)[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 10, values(matrix)[Matrix.MTRANS_Y], 0.01);

        float[] rotate = spot(layer, ROTATE);
        // the ring opens around the held handle; its right button is 1.8 handle widths away
        drag(layer, rotate[0], rotate[1], 1.8f * rotate[2], 0);
        float[] across = {1, 0};
        // mapVectors ignores translation, so (1, 0) shows only the turn: a quarter turn right,
        // with y pointing down, maps it to (0, positive).
        matrix.mapVectors(across);
        assertEquals(0, across[0], 1e-3);
        assertTrue(across[1] > 0);

        float[] flip = spot(layer, FLIP);
        drag(layer, flip[0], flip[1], 0, -1.8f * flip[2]);
        float[] v = values(matrix);
        // The determinant of the 2x2 part is negative only when the matrix mirrors, which is what
        // a flip adds.
        assertTrue(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_Y] - v[Matrix.MSKEW_X] * v[Matrix.MSKEW_Y] < 0);
    }

    /**
     * Returns the nine matrix entries, indexed by the Matrix.M* constants.
     */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    private static PhotoDeskActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the phone reports OpenGL ES 2, which GPUImage asks for
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Written under the files directory; the parent folder is created first or the stream
        // could not open the file.
        File file = new File(context.getFilesDir(), "storage/photo.png");
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The plain file path goes in the "imageURI" extra; setup runs the activity through
        // create, start and resume.
        Intent intent = new Intent(context, PhotoDeskActivity.class).putExtra("imageURI", file.getPath());
        PhotoDeskActivity activity = Robolectric.buildActivity(PhotoDeskActivity.class, intent).setup().get();
        View loader = activity.findViewById(R.id.photo_loader);
        // Polls for up to 10 s of real time: each round runs 50 ms of looper time and then sleeps
        // so background loading can finish.
        long end = System.currentTimeMillis() + 10000;
        while (loader.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotEquals(View.VISIBLE, loader.getVisibility());
        return activity;
    }

    private static TextLayer placeText(PhotoDeskActivity activity, String text) {
        activity.findViewById(R.id.tool_text).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
        ((SeekBar) activity.findViewById(R.id.seekbar_letter_spacing)).setProgress(30);
        idle();
        activity.findViewById(R.id.option_done).performClick();
        idle();
        TextLayer layer = child(activity.findViewById(R.id.text_layer_holder), TextLayer.class);
        assertNotNull(child(layer, TextView.class));
        assertTrue(spot(layer, Color.WHITE)[2] > 0);
        return layer;
    }

    private static StickerLayer placeSticker(PhotoDeskActivity activity) {
        activity.findViewById(R.id.tool_sticker).performClick();
        // Robolectric records started activities rather than launching them, so the sticker screen
        // is skipped and a result is fed back directly.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), started.getComponent().getClassName());
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.MAGENTA);
        // Delivers a 60x60 magenta bitmap with lock false, as the sticker screen would.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("stickerBitmap", sticker).putExtra("lock", false));
        idle();
        StickerLayer layer = child(activity.findViewById(R.id.sticker_layer_holder), StickerLayer.class);
        assertTrue(spot(layer, Color.MAGENTA)[2] > 0);
        return layer;
    }

    private static void tapOn(View layer, int handleColor) {
        float[] handle = spot(layer, handleColor);
        tap(layer, handle[0], handle[1]);
    }

    private static void tap(View layer, float x, float y) {
        // A tap is a drag with zero offset: down, move and up at one point.
        drag(layer, x, y, 0, 0);
    }

    private static void drag(View layer, float x, float y, float dx, float dy) {
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(layer, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Sends a touch at layer coordinates in through the activity's window. */
    private static void touch(View layer, int action, float x, float y) {
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        // Layer point (10, 20) on a layer at window (0, 120) is sent to the root as (10, 140), so
        // hit testing and interception run as for a real touch.
        press(layer.getRootView(), action, at[0] + x, at[1] + y);
    }

    private static void press(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled once
        // dispatched and the looper then runs posted work.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Centre and width of the pixels of one colour as the view draws them. */
    private static float[] spot(View view, int color) {
        Bitmap bitmap = draw(view);
        float sumX = 0, sumY = 0;
        int count = 0, minX = Integer.MAX_VALUE, maxX = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    sumX += x;
                    sumY += y;
                    count++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
            }
        }
        return count == 0 ? new float[]{0, 0, 0} : new float[]{sumX / count, sumY / count, maxX - minX + 1};
    }

    /**
     * Scans row by row and returns the first exact match as {x, y}; fails the test if none exists.
     */
    private static int[] firstPixel(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return new int[]{x, y};
                }
            }
        }
        throw new AssertionError("no pixel of the colour");
    }

    /**
     * Uses the view's current size, so the view must already be laid out; Bitmap.createBitmap
     * rejects a zero width or height.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Depth-first, parents before children; returns the view itself if it matches, or null when
     * nothing in the tree does.
     */
    private static <T> T child(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = child(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Advances the main looper's clock by 50 ms, running every task that falls due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
