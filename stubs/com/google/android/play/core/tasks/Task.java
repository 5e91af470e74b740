// Stand-in for Play Core's Task (not the real library): born complete; listeners are posted to the main looper.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean mOk;
    private final T mResult;

    public Task(boolean ok, T result) {
        mOk = ok;
        mResult = result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return mOk;
    }

    /**
     * Gives null on failure; the real Task throws instead.
     */
    public T getResult() {
        return mResult;
    }
}
