// Stand-in for Facebook's CallbackManager (not the real SDK): a Route per request code turns a result
// Intent into the callback's onSuccess / onCancel / onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    public static final String EXTRA_ERROR = "fb.error";
    private final SparseArray<Route<?>> routes = new SparseArray<>();

    public void register(int requestCode, Route<?> route) {
        routes.put(requestCode, route);
    }

    /**
     * Returns nothing, where the real method returns whether the request code was handled; unknown
     * request codes are silently ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Route<?> route = routes.get(requestCode);
        if (route != null) {
            route.deliver(resultCode, data);
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public abstract static class Route<R> {
        private final FacebookCallback<R> callback;
        private final String key;

        // key: the extra a successful result Intent must carry.
        protected Route(FacebookCallback<R> callback, String key) {
            this.callback = callback;
            this.key = key;
        }

        protected abstract R result(String value, Intent data);

        void deliver(int resultCode, Intent data) {
            Intent d = data == null ? new Intent() : data;
            String error = d.getStringExtra(EXTRA_ERROR), value = d.getStringExtra(key);
            if (error == null && resultCode == Activity.RESULT_OK && value != null) {
                callback.onSuccess(result(value, d));
            } else if (error == null && resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(error != null ? error : "no result, code " + resultCode));
            }
        }
    }
}
