// Stands in for the Firebase database client (the server can't be had here); never produced, as reads cannot fail.
package com.firebase.client;

public class FirebaseError {
}
