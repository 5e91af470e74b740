// Stand-in for Play Core's ReviewManager (not the real library): requests succeed unless
// ReviewManagerFactory.failNextRequestForTests() was called; launches succeed and are counted.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private static int sLaunches;

    public static int launchesForTests() {
        return sLaunches;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        boolean ok = !ReviewManagerFactory.sFailNext;
        ReviewManagerFactory.sFailNext = false;
        return new Task<>(ok, ok ? new ReviewInfo() : null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        sLaunches++;
        return new Task<>(true, null);
    }
}
