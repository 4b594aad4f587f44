package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database, not
 * served).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
