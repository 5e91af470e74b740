// Stand-in for the IronSource SDK (not the real library): init makes rewarded video available,
// loadInterstitial fills at once, shows play through; callbacks posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static RewardedVideoListener sRv;
    private static InterstitialListener sIs;
    private static boolean sRvAvailable, sIsReady;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        if (java.util.Arrays.asList(units).contains(AD_UNIT.INTERSTITIAL)) {
            sIsReady = false;
        }
        if (java.util.Arrays.asList(units).contains(AD_UNIT.REWARDED_VIDEO)) {
            sRvAvailable = true;
            post(new Runnable() {
                public void run() {
                    sRv.onRewardedVideoAvailabilityChanged(true);
                }
            });
        }
    }

    /**
     * The log listener is dropped, so no SDK log messages reach it.
     */
    public static void setLogListener(LogListener l) { }
    public static void setRewardedVideoListener(RewardedVideoListener l) { sRv = l; }
    public static void setInterstitialListener(InterstitialListener l) { sIs = l; }
    public static boolean isRewardedVideoAvailable() { return sRvAvailable; }
    public static boolean isInterstitialReady() { return sIsReady; }

    /**
     * Always fills, since this stub never calls onInterstitialAdLoadFailed.
     */
    public static void loadInterstitial() {
        post(new Runnable() {
            public void run() {
                sIsReady = true;
                sIs.onInterstitialAdReady();
            }
        });
    }

    /**
     * Never fails and always rewards, with no availability check, while the real SDK can report
     * show failures.
     */
    public static void showRewardedVideo() {
        post(new Runnable() {
            public void run() {
                sRv.onRewardedVideoAdOpened();
                sRv.onRewardedVideoAdStarted();
                sRv.onRewardedVideoAdRewarded(new Placement());
                sRv.onRewardedVideoAdEnded();
                sRv.onRewardedVideoAdClosed();
            }
        });
    }

    public static void showInterstitial() {
        sIsReady = false;
        post(new Runnable() {
            public void run() {
                sIs.onInterstitialAdOpened();
                sIs.onInterstitialAdShowSucceeded();
                sIs.onInterstitialAdClosed();
            }
        });
    }
}
