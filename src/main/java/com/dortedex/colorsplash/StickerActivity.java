/*
 * Lists sticker packs and the chosen pack's stickers, and returns the picked sticker to the
 * caller. onCreate splits the extras into per-pack names and builds two lists: a horizontal strip
 * of pack buttons and a four-column sticker grid. A tap on a pack runs showPack, which reads that
 * pack's FREE_CONTENT from Firebase, fills isFree and calls loadThumbnails. loadThumbnails
 * rebuilds both lists and posts itself again while any thumbnail is still null. The stickers list
 * and isFree array are shared with StickerAdaptor and are changed in place, never replaced.
 */
package com.dortedex.colorsplash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dortedex.colorsplash.stickers.Category;
import com.dortedex.colorsplash.stickers.Sticker;
import com.dortedex.colorsplash.stickers.StickerAdaptor;
import com.dortedex.colorsplash.stickers.StickerCategoriesAdaptor;
import com.dortedex.colorsplash.stickers.StickersBasic;
import com.dortedex.colorsplash.stickers.StickersHats;
import com.dortedex.colorsplash.stickers.StickersLove;
import com.dortedex.colorsplash.stickers.StickersMustache;
import com.dortedex.colorsplash.stickers.StickersSunglasses;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows one button per sticker pack named in the Stickers/Category extras and the chosen pack's
 * stickers. A free sticker is handed back as "stickerBitmap" with "lock"; a locked one is refused
 * with a toast. Free: all when IsPrimium, otherwise the sticker numbers (1-based, as in the file
 * names) that the pack's FREE_CONTENT lists.
 */
public class StickerActivity extends AppCompatActivity {

    private static final String TAG = "StickerActivity";
    // Thumbnails still downloading are read again once a second, at most this many times.
    private static final int REFRESH_TRIES = 5;

    /**
     * Index i of both arrays names the same pack: dbNames gives its Firebase child under Stickers,
     * and storageNames picks its enum in getThumbnail.
     */
    private String[] dbNames, storageNames;
    /**
     * itemCount is the grid size for every pack, pack is the shown pack's index, and refreshCount
     * counts the retries made for it.
     */
    private int itemCount, stickerWidth, pack, refreshCount;
    private boolean isPrimium;

    private List<Category> categories = new ArrayList<>();
    private List<Sticker> stickers = new ArrayList<>();
    /**
     * Indexed by 0-based grid position, the same order as stickers.
     */
    private Boolean[] isFree = new Boolean[20];
    private StickerCategoriesAdaptor categoriesAdaptor;
    private StickerAdaptor stickerAdaptor;

    /**
     * Created on the main thread with the activity, so each retry runs where the adaptors may be
     * notified.
     */
    private Handler handler = new Handler();
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            loadThumbnails();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        // The extras are missing when the editor has not yet read Stickers/Category: no packs.
        Intent intent = getIntent();
        // With no COUNT, count is 0: dbNames stays null and the guard below never calls showPack.
        int count = (int) intent.getLongExtra("COUNT", 0);
        if (count > 0) {
            // The pattern drops spaces around commas, so "basic , hats" gives "basic" and "hats".
            dbNames = intent.getStringExtra("STICKER_DB_NAME").split("\\s*,\\s*");
            storageNames = intent.getStringExtra("STICKER_STORAGE_NAMES").split("\\s*,\\s*");
            itemCount = (int) intent.getLongExtra("BASIC_ITEM_COUNT", 0);
            isPrimium = intent.getBooleanExtra("IsPrimium", false);
        }
        for (int i = 0; i < count; i++) {
            // Empty buttons first, so the strip has its entries before loadThumbnails replaces
            // each with one holding a bitmap.
            categories.add(new Category());
        }
        // A quarter of the screen width, e.g. 1080 px gives 270 px per cell, matching the
        // four-column grid.
        stickerWidth = getResources().getDisplayMetrics().widthPixels / 4;

        RecyclerView categoryRecycler = (RecyclerView) findViewById(R.id.sticker_category_recycler);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesAdaptor = new StickerCategoriesAdaptor(this, categories);
        categoriesAdaptor.setOnItemClickListener(new StickerCategoriesAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                showPack(position);
            }
        });
        categoryRecycler.setAdapter(categoriesAdaptor);

        RecyclerView stickerRecycler = (RecyclerView) findViewById(R.id.sticker_recycler);
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        stickerAdaptor = new StickerAdaptor(this, stickers, isFree);
        stickerAdaptor.setOnItemClickListener(new StickerAdaptor.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                pickSticker(position);
            }
        });
        stickerRecycler.setAdapter(stickerAdaptor);

        if (count > 0) {
            showPack(0);
        }
    }

    // Reads the pack's FREE_CONTENT, then lists its stickers.
    private void showPack(final int position) {
        // Set before the read, because loadThumbnails takes the pack from this field.
        pack = position;
        // Cancels a pending retry, so the grid is not refilled before this pack's free flags are
        // read.
        handler.removeCallbacks(refresh);
        // Empties the grid at once while the database read is pending.
        stickers.clear();
        stickerAdaptor.notifyDataSetChanged();
        FirebaseDatabase.getInstance().getReference().child("Stickers").child(dbNames[position])
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String value = dataSnapshot.child("FREE_CONTENT").getValue(String.class);
                        // Every slot is reset to isPrimium first, so flags from the previous pack
                        // do not carry over; for a premium user all slots are true.
                        Arrays.fill(isFree, isPrimium);
                        if (value != null) {
                            for (String number : value.split("\\s*,\\s*")) {
                                // The listed numbers are 1-based, e.g. "1, 3" marks isFree[0] and
                                // isFree[2].
                                isFree[Integer.parseInt(number) - 1] = true;
                            }
                        }
                        // Each pack gets a fresh set of retries.
                        refreshCount = 0;
                        loadThumbnails();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // On failure the grid stays empty.
                        Log.d(TAG, "Stickers/" + dbNames[position] + " could not be read");
                    }
                });
    }

    // Each pack button shows the pack's first sticker.
    private void loadThumbnails() {
        // Set if any button or grid thumbnail is still null.
        boolean missing = false;
        for (int i = 0; i < categories.size(); i++) {
            Bitmap bitmap = getThumbnail(i, 0);
            categories.set(i, new Category(bitmap));
            missing |= bitmap == null;
        }
        stickers.clear();
        for (int i = 0; i < itemCount; i++) {
            Bitmap bitmap = getThumbnail(pack, i);
            stickers.add(new Sticker(bitmap, stickerWidth));
            missing |= bitmap == null;
        }
        categoriesAdaptor.notifyDataSetChanged();
        stickerAdaptor.notifyDataSetChanged();
        // The post-increment lets refreshCount values 0 to 4 pass, so a pack is loaded at most six
        // times: the first load plus five retries, one second apart.
        if (missing && refreshCount++ < REFRESH_TRIES) {
            handler.postDelayed(refresh, 1000);
        }
    }

    // Each enum constant keeps its own slots, so sticker n is always read through constant n.
    private Bitmap getThumbnail(int pack, int position) {
        // An unknown storage name gives null, which counts as missing, so it is retried and then
        // shown without a bitmap.
        switch (storageNames[pack]) {
            case "basic":
                return StickersBasic.values()[position].getStickerBitmap(getApplicationContext(), position);
            case "hats":
                return StickersHats.values()[position].getStickerBitmap(getApplicationContext(), position);
            case "love":
                return StickersLove.values()[position].getStickerBitmap(getApplicationContext(), position);
            case "moustaches":
                return StickersMustache.values()[position].getStickerBitmap(getApplicationContext(), position);
            case "sunglasses":
                return StickersSunglasses.values()[position].getStickerBitmap(getApplicationContext(), position);
            default:
                return null;
        }
    }

    private void pickSticker(int position) {
        // Null while the thumbnail is still downloading; then a tap on a free sticker does
        // nothing, while a locked one still shows the toast.
        Bitmap bitmap = stickers.get(position).getStickerBitmap();
        if (!isFree[position]) {
            Toast.makeText(this, R.string.sticker_premium, Toast.LENGTH_SHORT).show();
        } else if (bitmap != null) {
            Intent data = new Intent();
            data.putExtra("stickerBitmap", bitmap);
            data.putExtra("lock", false);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending retry from running after the activity is gone.
        handler.removeCallbacks(refresh);
        super.onDestroy();
    }
}
