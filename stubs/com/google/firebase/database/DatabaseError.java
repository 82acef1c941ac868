// Stand-in for the Firebase Realtime Database DatabaseError. The in-memory database of
// FirebaseDatabase has no permissions or network to fail on, so it never produces one.
package com.google.firebase.database;

/**
 * Carries only a message; the real DatabaseError also has getCode, getDetails and toException.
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
