package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for com.google.firebase.database.DatabaseReference: a path in the local JSON tree.
 * A single value event reads the file and answers on the main thread, as Firebase does; a file
 * that cannot be read or parsed ends in onCancelled, a missing node gives a snapshot whose value
 * is null.
 */
public class DatabaseReference {
    private final File file;
    private final List<String> path;

    DatabaseReference(File file, List<String> path) {
        this.file = file;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(pathString);
        return new DatabaseReference(file, childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            JsonElement node = new JsonParser().parse(reader);
            reader.close();
            for (String key : path) {
                node = (node != null && node.isJsonObject()) ? node.getAsJsonObject().get(key) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(node);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError());
                }
            });
        }
    }
}
