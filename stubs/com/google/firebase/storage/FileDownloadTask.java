package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for com.google.firebase.storage.FileDownloadTask: copies the stored file into the
 * destination file at once and answers each listener on the main thread, as Firebase does; a
 * missing stored file ends in the failure listeners.
 */
public class FileDownloadTask {
    private final TaskSnapshot snapshot = new TaskSnapshot();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Exception exception;

    FileDownloadTask(File source, File destinationFile) {
        try {
            Files.copy(source.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            exception = e;
        }
    }

    public FileDownloadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        if (exception == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(snapshot);
                }
            });
        }
        return this;
    }

    public FileDownloadTask addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }

    public class TaskSnapshot {
    }
}
