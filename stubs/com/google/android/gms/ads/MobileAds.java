// Stand-in for the AdMob SDK's MobileAds (not the real library): initialisation completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static boolean noFill;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        FullScreenAdStub.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    // Test hook: while true every full-screen load fails with a "no fill" LoadAdError.
    public static void setNoFillForTests(boolean noFill) {
        MobileAds.noFill = noFill;
    }
}
