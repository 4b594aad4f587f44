/*
 * Serves sticker thumbnails from the moustaches folder by index, caching each decoded bitmap in a
 * 20-element array and as a PNG in the app's private files. getStickerBitmap stores the Context
 * before calling downloadStickerPack, because the file helpers need it. A saved file is decoded
 * immediately; otherwise an asynchronous Firebase Storage download later fills the slot and saves
 * the file. Each enum constant has its own array and Context.
 */
package com.dortedex.colorsplash.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The ids 0 to 19 set here are not used by the loading code, which takes an explicit index.
 */
public enum StickersMustache {
    STICKER1(0),
    STICKER2(1),STICKER3(2),STICKER4(3),STICKER5(4),STICKER6(5),STICKER7(6)
    ,STICKER8(7),STICKER9(8),STICKER10(9),STICKER11(10),STICKER12(11),STICKER13(12),STICKER14(13),
    STICKER15(14),STICKER16(15),STICKER17(16),STICKER18(17),STICKER19(18),STICKER20(19);

    int id;

    private StickersMustache(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    String TAG = "Firebase Download";

    /**
     * Must be set by getStickerBitmap before any file helper runs, since each of them calls
     * methods on it.
     */
    Context mContext;

    /**
     * Slots 0 to 19; a slot stays null until a decode for that index succeeds.
     */
    Bitmap[] stickersThumbnail = new Bitmap[20];

    public Bitmap getStickerBitmap(Context context,int id){
        mContext = context;
        downloadStickerPack(id);
       // Returns immediately, so after a download starts the slot still holds its old value, null
       // the first time; an out-of-range id throws ArrayIndexOutOfBoundsException.
       return stickersThumbnail[id];
    }

    public void downloadStickerPack(final int index ){

        // Index 19 gives "PHD_Sticker_Moustaches20.png" for both the remote object and the local
        // file.
        final String name = "PHD_Sticker_Moustaches" + (index+1) + ".png";

        // If a local copy exists, no download is made.
        if(!hasSavedThumbnail(name)) {

            FirebaseStorage storage = FirebaseStorage.getInstance("gs://stickers-bucket.example");
            try {
                // An IOException here is caught below, so nothing is fetched and the slot is
                // unchanged.
                final File localFile = File.createTempFile("stickersThumbnail", "bmp");
                storage.getReference().child("stickers").child("moustaches").child("thumbnail").child(name).getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        Log.i(TAG, "onSuccess()");

                        // Local temp file has been created
                        Bitmap myBitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                        // The file is deleted once decoded, since the bitmap now lives in memory.
                        localFile.delete();

                        // If decoding failed, this stores null, and the save below then fails and
                        // returns false.
                        stickersThumbnail[index] = myBitmap;

                        saveImageToInternalStorage(myBitmap,name);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(TAG, "onFailure() " + e.getMessage());
                        // Cleans up the temp file; the slot is left as it was.
                        localFile.delete();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Synchronous local decode; null is stored if the file cannot be read or decoded.
            stickersThumbnail[index] = getImageFromStorage(name);
        }


    }

    /**
     * Returns false on any exception, such as a missing Context or a null image; MODE_PRIVATE
     * replaces an existing file of the same name.
     */
    public boolean saveImageToInternalStorage(Bitmap image,String name) {

        boolean success = false;
        try {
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
     * Any exception while opening, including a missing file, results in false.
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
     * Returns null when opening or decoding fails.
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
}
