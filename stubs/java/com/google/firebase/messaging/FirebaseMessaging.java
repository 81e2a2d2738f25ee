// Stand-in for Firebase Cloud Messaging (push service, which cannot be had here): no-op.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public void subscribeToTopic(String topic) {
    }
}
