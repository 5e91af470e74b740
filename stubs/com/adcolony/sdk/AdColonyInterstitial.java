// Stand-in for AdColony's AdColonyInterstitial (not the real library): show() plays through: opened,
// reward (rewarded zones only), closed, all posted.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final String mZone;
    private final AdColonyInterstitialListener mListener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener l) {
        mZone = zoneId;
        mListener = l;
    }

    /**
     * Returns void here, unlike AdColony, whose show() returns a boolean.
     */
    public void show() {
        final AdColonyInterstitial ad = this;
        AdColony.post(new Runnable() {
            public void run() {
                mListener.onOpened(ad);
                if (mZone.contains("REWARD")) {
                    AdColony.sReward.onReward(new AdColonyReward(true));
                }
                mListener.onClosed(ad);
            }
        });
    }
}
