/*
 * Fetches sticker thumbnails from cloud storage and caches them in the app's private files,
 * keeping decoded bitmaps in a per-constant array. getStickerBitmap stores the context, then calls
 * downloadBasicStickerPack. That method either loads a saved file at once or starts an
 * asynchronous download, whose success handler fills the array slot and writes the file. Because
 * the download finishes later, the first call for an unsaved thumbnail returns whatever the slot
 * holds (null at first), and a later call returns the bitmap. The context must be set through
 * getStickerBitmap before the other methods run.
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
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public enum StickersBasic {
    STICKER1(0),
    STICKER2(1),
    STICKER3(2),
    STICKER4(3),
    STICKER5(4),
    STICKER6(5),
    STICKER7(6),
    STICKER8(7),
    STICKER9(8),
    STICKER10(9),
    STICKER11(10),
    STICKER12(11),
    STICKER13(12),
    STICKER14(13),
    STICKER15(14),
    STICKER16(15),
    STICKER17(16),
    STICKER18(17),
    STICKER19(18),
    STICKER20(19);

    Context mContext;
    int id;
    String TAG = "Firebase Download";
    /**
     * Each enum constant has its own arrays and context, so bitmaps cached through one constant
     * are not visible through another; the saved files, however, are shared by name.
     */
    Bitmap[] stickersThumbnail = new Bitmap[20];
    Bitmap[] stickersOriginal = new Bitmap[20];


    StickersBasic(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Bitmap getStickerBitmap(Context c, int position){
        mContext = c;
        downloadBasicStickerPack(position);
        return stickersThumbnail[position];
    }

    public void downloadBasicStickerPack(final int position) {
        // Names are one-based: position 0 maps to PHD_Sticker_Collection1.png, which serves as
        // both the remote object name and the local file name.
        final String name = "PHD_Sticker_Collection"+(position+1)+".png";
        boolean isThumbnailSaved = hasSavedThumbnail(name);
        if (! isThumbnailSaved) {
            FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_STORAGE_BUCKET");
            try {
                // The download lands in a temp file, which is deleted after decoding or on
                // failure.
                final File localFile = File.createTempFile("stickersThumbnail", "bmp");
                StorageReference storageRef = storage.getReference();
                storageRef.child("stickers").child("basic").child("thumbnail").child(name).getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        Log.i(TAG, "onSuccess()");
                        Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
                        localFile.delete();
                        stickersThumbnail[position] = bitmap;
                        saveImageToInternalStorage(bitmap, name);

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(TAG, "onFailure() " + e.getMessage());
                        localFile.delete();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else{
            stickersThumbnail[position] = getImageFromStorage(name);
        }
    }

    public boolean saveImageToInternalStorage(Bitmap image, String name) {

        boolean success = false;
        try {
            FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 has no effect; MODE_PRIVATE overwrites any
            // existing file with that name.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Log.e("saveToInternalStorage()", name+"==============saved==============");
            // Reached only when compressing and closing both succeed; any exception leaves the
            // result false.
            success = true;
        } catch (Exception e) {
            Log.e("saveToInternalStorage()", e.getMessage());
        }

        return success;
    }

    public Boolean hasSavedThumbnail(String filename) {
        Boolean stickerOnInternalStorage = false;
        try {
            // Existence is tested by opening the file; any failure, including a context that was
            // never set, counts as not saved.
            File filePath = mContext.getFileStreamPath(filename);
            FileInputStream fi = new FileInputStream(filePath);
            fi.close();
            stickerOnInternalStorage = true;
            Log.e("is on internal storage", "======================");
        }catch (Exception ex) {
            Log.e("is on internal storage", ex.getMessage());
        }

        return stickerOnInternalStorage;
    }

    public Bitmap getImageFromStorage (String filename) {
        Bitmap thumbnail = null;
        try {
            File filePath = mContext.getFileStreamPath(filename);
            FileInputStream fi = new FileInputStream(filePath);
            // Returns null if the file cannot be opened or decoded.
            thumbnail = BitmapFactory.decodeStream(fi);
            fi.close();
            Log.e("loaded from storage", "======================");
        }catch (Exception ex) {
            Log.e("is on internal storage", ex.getMessage());
        }

        return thumbnail;

    }
}
