// Stands in for the newer Firebase database client (the server can't be had here); writes go to com.firebase.client's store.
package com.google.firebase.database;

import com.firebase.client.Firebase;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private final Firebase ref;

    DatabaseReference(Firebase ref) {
        this.ref = ref;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(ref.child(name));
    }

    public DatabaseReference push() {
        return new DatabaseReference(ref.push());
    }

    public void keepSynced(boolean keepSynced) {
    }

    // The write is done at once, so the task has already succeeded.
    public Task<Void> setValue(Object value) {
        ref.setValue(value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        ref.removeValue();
        return Tasks.forResult(null);
    }
}
