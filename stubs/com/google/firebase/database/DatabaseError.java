package com.google.firebase.database;

/**
 * Stands in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not
 * served): handed to onCancelled when the local database file cannot be read.
 */
public class DatabaseError {
    DatabaseError() {
    }
}
