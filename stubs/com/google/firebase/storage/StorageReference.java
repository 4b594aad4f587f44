package com.google.firebase.storage;

import java.io.File;

/**
 * Stands in for com.google.firebase.storage.StorageReference: a path under the local storage
 * folder.
 */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(file, destinationFile);
    }
}
