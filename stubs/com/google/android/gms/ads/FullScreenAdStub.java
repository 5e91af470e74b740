// Stand-in helper (not part of the real AdMob SDK): shared load and play-through of the full-screen ad stand-ins.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAdStub {
    private FullScreenContentCallback callback;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // A non-empty ad unit id fills with ad unless MobileAds.setNoFillForTests(true) is in force.
    protected static <T> void fill(String adUnitId, final AdLoadCallback<T> cb, final T ad) {
        final LoadAdError error = adUnitId == null || adUnitId.isEmpty()
                ? new LoadAdError(1, "Empty ad unit id")
                : MobileAds.noFill ? new LoadAdError(3, "No fill") : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    cb.onAdLoaded(ad);
                } else {
                    cb.onAdFailedToLoad(error);
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Shown, impression, reward (when a listener is given), dismissed.
    protected void play(final OnUserEarnedRewardListener listener) {
        final FullScreenContentCallback c = callback;
        post(new Runnable() {
            @Override
            public void run() {
                if (c != null) {
                    c.onAdShowedFullScreenContent();
                    c.onAdImpression();
                }
                if (listener != null) {
                    listener.onUserEarnedReward(new RewardItem());
                }
                if (c != null) {
                    c.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
