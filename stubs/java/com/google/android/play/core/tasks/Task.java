// Stand-in for the Play Core in-app update library (there is no app store here).
// Holds a result that is already there; a listener gets it at once.
package com.google.android.play.core.tasks;

public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public void addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
    }
}
