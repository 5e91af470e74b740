// Stand-in for Google's Task (not the real SDK): already complete; listeners are posted.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final boolean successful, canceled;

    public Task(T result, boolean successful, boolean canceled) {
        this.result = result;
        this.successful = successful;
        this.canceled = canceled;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * A failed task gives null here, where the real getResult throws.
     */
    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
