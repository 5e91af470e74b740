/*
 * Turns on Firebase Analytics collection through the given activity, and writes one info log line
 * only when isLogable is set.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    /**
     * Starts Firebase Analytics.
     */
    public static void init(Activity activity, boolean isLogable) {
        FirebaseAnalytics.getInstance(activity).setAnalyticsCollectionEnabled(true);
        if (isLogable) {
            Log.i("FirebaseManager", "firebase analytics started");
        }
    }
}
