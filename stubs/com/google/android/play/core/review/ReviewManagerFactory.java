// Stand-in for Play Core's ReviewManagerFactory (not the real library).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    static boolean sFailNext;

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }

    public static void failNextRequestForTests() {
        sFailNext = true;
    }
}
