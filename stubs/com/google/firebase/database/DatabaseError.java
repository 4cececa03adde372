// Stand-in for com.google.firebase.database.DatabaseError. The in-memory database refuses nothing,
// so it never raises one; the class is here for the app's onCancelled callbacks.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
