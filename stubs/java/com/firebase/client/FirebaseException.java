// Stands in for the Firebase database client (the server can't be had here); unchecked, as callers catch it around calls that declare nothing.
package com.firebase.client;

public class FirebaseException extends RuntimeException {
}
