// Stand-in for the AdColony SDK (not the real library): requests fill at once; a zone is rewarded when its
// id contains "REWARD" (the stand-in's reading of the zone set up on the AdColony dashboard).
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    static Activity sActivity;
    static AdColonyRewardListener sReward;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void configure(Activity activity, String appId) {
        sActivity = activity;
    }

    public static void setRewardListener(AdColonyRewardListener l) {
        sReward = l;
    }

    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener l) {
        post(new Runnable() {
            public void run() {
                l.onRequestFilled(new AdColonyInterstitial(zoneId, l));
            }
        });
    }

    /**
     * zoneId is ignored in this stub; the real SDK requests that zone.
     */
    public static void requestAdView(String zoneId, final AdColonyAdViewListener l, final AdColonyAdSize size) {
        post(new Runnable() {
            public void run() {
                l.onRequestFilled(new AdColonyAdView(sActivity, l, size));
            }
        });
    }
}
