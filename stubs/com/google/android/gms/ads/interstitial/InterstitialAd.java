// Stand-in for the AdMob SDK's InterstitialAd (not the real library): loads fill at once, show() plays through.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStub;

public class InterstitialAd extends FullScreenAdStub {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        fill(adUnitId, callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        play(null);
    }
}
