package com.google.firebase.database;

import java.io.File;
import java.util.ArrayList;

/**
 * Stands in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
 * served): the database is the JSON tree in the file database.json under the folder that the
 * system property firebase.root names (default: the folder firebase in the working directory).
 */
public class FirebaseDatabase {
    private final File file;

    private FirebaseDatabase(File file) {
        this.file = file;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(new File(System.getProperty("firebase.root", "firebase"), "database.json"));
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(file, new ArrayList<String>());
    }
}
