// Stands in for the Firebase database client (the server can't be had here): a reference to one node of LocalStore's tree.
package com.firebase.client;

import android.content.Context;

import java.util.List;

public class Firebase {

    private final List<String> path;

    // The host is ignored; the URL path names the node.
    public Firebase(String url) {
        this(LocalStore.pathOf(url));
    }

    private Firebase(List<String> path) {
        this.path = path;
    }

    public static void setAndroidContext(Context context) {
    }

    public void keepSynced(boolean keepSynced) {
    }

    // Delivers the node's value once after this call returns, then on every change, on the main looper.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        LocalStore.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        LocalStore.unlisten(path, listener);
    }

    public Firebase child(String name) {
        return new Firebase(LocalStore.segments(path, name));
    }

    public Firebase push() {
        return child(LocalStore.pushKey());
    }

    // String, Number or Boolean -> leaf; Map or plain object -> children.
    public void setValue(Object value) {
        LocalStore.write(path, value);
    }

    public void removeValue() {
        LocalStore.write(path, null);
    }
}
