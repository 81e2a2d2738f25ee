// Stands in for the newer Firebase database client (the server can't be had here); it shares com.firebase.client's store.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class FirebaseDatabase {

    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    // The reference is rooted at the URL's path (the host is ignored).
    public static FirebaseDatabase getInstance(String url) {
        return new FirebaseDatabase(url);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new Firebase(url));
    }
}
