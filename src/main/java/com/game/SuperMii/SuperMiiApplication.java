/*
 * Application object that publishes itself through a static getter, tracks the currently resumed
 * activity through lifecycle callbacks, and calls ad setup at start. postBackEvent reads that
 * tracked activity, so it acts only while some activity is resumed. Before onCreate, or between a
 * pause and the next resume, it does nothing.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.KeyEvent;

public class SuperMiiApplication extends Application {
    /**
     * Null until the framework runs onCreate.
     */
    private static SuperMiiApplication sInstance = null;
    /**
     * Written only by the lifecycle callbacks below, which the framework delivers on the main
     * thread.
     */
    private Activity mResumedActivity = null;

    public static SuperMiiApplication getApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                mResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the pausing activity is the tracked one, so a pause that
                // arrives after another activity has resumed does not wipe the newer one.
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Application.onCreate runs before any activity's onCreate, so initAds is called before
        // the game activity exists.
        GoogleAdManager.getInstance().initAds(this);
    }

    /**
     * Sends a BACK key press (down, then up) to the activity in front, as the user's back button would.
     */
    public void postBackEvent() {
        // Copied to a local so the runnable uses the activity seen now, even if a pause clears the
        // field before the runnable runs.
        final Activity activity = mResumedActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }
}
