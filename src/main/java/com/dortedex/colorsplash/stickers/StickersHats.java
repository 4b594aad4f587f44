/*
 * Loads hat sticker thumbnails by position. Each decoded bitmap goes into a 20-slot array, and a
 * PNG copy goes into the app's private files so later requests skip the network. getStickerBitmap
 * records the Context that the file helpers need, then calls downloadStickerPack. That method
 * either decodes the saved file at once or starts an asynchronous Firebase Storage download whose
 * success callback fills the slot and writes the file. The array, Context and itemCount are
 * instance fields, so each enum constant keeps its own cache. getJsonData separately reads one
 * sticker entry from Firebase Realtime Database.
 */
package com.dortedex.colorsplash.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The twenty constants carry ids 0 to 19, matching the array slots, but the loading methods ignore
 * this id and use their own index argument.
 */
public enum StickersHats {
    STICKER1(0),
    STICKER2(1),STICKER3(2),STICKER4(3),STICKER5(4),STICKER6(5),STICKER7(6)
    ,STICKER8(7),STICKER9(8),STICKER10(9),STICKER11(10),STICKER12(11),STICKER13(12),STICKER14(13),
    STICKER15(14),STICKER16(15),STICKER17(16),STICKER18(17),STICKER19(18),STICKER20(19);

    int id;

    private StickersHats(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    String TAG = "Firebase Download";

    int itemCount ;
    /**
     * Assigned only in getStickerBitmap, and the three file helpers dereference it, so calling any
     * of them before getStickerBitmap throws NullPointerException.
     */
    Context mContext;

    /**
     * One slot per thumbnail index 0 to 19; a slot stays null until a load for that index
     * completes.
     */
    Bitmap[] stickersThumbnail = new Bitmap[20];

    /**
     * The id parameter shadows the constant's id field and selects the slot; any value outside 0
     * to 19 throws ArrayIndexOutOfBoundsException at the return.
     */
    public Bitmap getStickerBitmap(Context context,int id){
        mContext = context;
        downloadStickerPack(id);
       // When a download was started, its callback has not run yet, so this returns the slot's
       // current value, which is null on a first request for an uncached index.
       return stickersThumbnail[id];
    }

    public void downloadStickerPack(final int index ){

        // The remote object and the local file share one name built from the one-based position,
        // so index 0 gives "PHD_Sticker_Hats1.png".
        final String name = "PHD_Sticker_Hats" + (index+1) + ".png";

        // The saved local copy acts as the cache key; when it exists, the network is not touched.
        if(!hasSavedThumbnail(name)) {

            FirebaseStorage storage = FirebaseStorage.getInstance("gs://stickers-bucket.example");
            try {
                // An IOException from creating the temp file lands in the catch below, so nothing
                // is downloaded and the slot is unchanged.
                final File localFile = File.createTempFile("stickersThumbnail", "bmp");
                // The object lives at stickers/hats/thumbnail/<name>; getFile runs asynchronously
                // and the listeners fire after this method has returned.
                storage.getReference().child("stickers").child("hats").child("thumbnail").child(name).getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        Log.i(TAG, "onSuccess()");

                        // Local temp file has been created
                        Bitmap myBitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                        // The bitmap is already decoded into memory, so the temp file is no longer
                        // needed; the lasting copy comes from the save below.
                        localFile.delete();

                        // BitmapFactory.decodeFile returns null for data it cannot decode; null is
                        // then stored here and the save throws inside its own try, returning
                        // false.
                        stickersThumbnail[index] = myBitmap;

                        // Once the file is written, hasSavedThumbnail is true for this name, so
                        // later requests take the local branch.
                        saveImageToInternalStorage(myBitmap,name);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(TAG, "onFailure() " + e.getMessage());
                        // Failure also removes the temp file, and the slot keeps its previous
                        // value.
                        localFile.delete();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Decodes synchronously from private files and stores null if that fails.
            stickersThumbnail[index] = getImageFromStorage(name);
        }


    }

    /**
     * Returns true only when compress and close finish without throwing; any exception, including
     * one from a null image, is logged and gives false.
     */
    public boolean saveImageToInternalStorage(Bitmap image,String name) {

        boolean success = false;
        try {
            // MODE_PRIVATE creates the file or replaces an existing one of the same name.
            FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);

            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            Log.e("saveToInternalStorage()", name + "==============saved==============");
            success = true;

        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
        }
        return success;
    }

    /**
     * Presence is tested by opening the file, so a missing or unreadable file raises an exception
     * that is caught and gives false.
     */
    public Boolean hasSavedThumbnail(String filename) {

        Boolean isInStorage = false;
        try {


            File filePath = mContext.getFileStreamPath(filename);
            FileInputStream fi = new FileInputStream(filePath);
            fi.close();

            Log.e("is on internal storage", "======================");
            isInStorage = true;
            return isInStorage;

        } catch (Exception e) {
            Log.e("is on internal storage", e.getMessage());
        }

        return isInStorage;
    }

    /**
     * Returns null when the file cannot be opened or when BitmapFactory cannot decode its
     * contents.
     */
    public Bitmap getImageFromStorage(String filename) {
        Bitmap thumb = null;
        try {


            File filePath = mContext.getFileStreamPath(filename);

            FileInputStream fi = new FileInputStream(filePath);
            thumb = BitmapFactory.decodeStream(fi);
            fi.close();
            Log.e("loaded from storage", "======================");

        } catch (Exception e) {
            Log.e("is on internal storage", e.getMessage());
        }
        return thumb;
    }


    /**
     * Reads Stickers/<location> once; the result arrives asynchronously in onDataChange, which
     * updates itemCount on this constant.
     */
    public void getJsonData(String location, final String newJson){

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference().child("Stickers");

        myRef.child(location).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String value = dataSnapshot.child("FREE_CONTENT").getValue(String.class);

                Log.d(TAG, "==============================================" +"Value is: " + value);

                // ITEM_COUNT is unboxed into an int, so the child must exist; getValue returns
                // null for a missing child, and unboxing that null throws NullPointerException.
                itemCount = dataSnapshot.child("ITEM_COUNT").getValue(Integer.class);

                Log.d(TAG, "==============================================" +"Value is: " + itemCount);

                List<String> elephantList = null;
                if (value != null) {

                    // Splits on commas together with any surrounding whitespace, so "a , b,c"
                    // gives [a, b, c]; Arrays.asList returns a fixed-size list.
                    elephantList = Arrays.asList(value.split("\\s*,\\s*"));

                }

                System.out.println(elephantList);


            }

            // Cancellation only writes a log line, and itemCount keeps its previous value.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.d(TAG, "========================errror======================" );
            }
        });


    }

}
