package com.google.firebase.database;

/**
 * Stand-in for a Realtime Database error (see FirebaseDatabase). The in-memory database refuses no
 * read, so none is handed to a listener.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
