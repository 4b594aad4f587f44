package com.google.firebase.storage;

import java.io.File;

/**
 * Stands in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served): every
 * bucket is the folder storage under the folder that the system property firebase.root names
 * (default: the folder firebase in the working directory); the bucket URL is not used.
 */
public class FirebaseStorage {
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(new File(System.getProperty("firebase.root", "firebase"), "storage"));
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }
}
