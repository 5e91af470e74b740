// Stand-in for AdColony's AdColonyInterstitialListener (not the real library).
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {
    void onRequestFilled(AdColonyInterstitial ad);
    void onExpiring(AdColonyInterstitial ad);
    void onOpened(AdColonyInterstitial ad);
    void onClosed(AdColonyInterstitial ad);
}
