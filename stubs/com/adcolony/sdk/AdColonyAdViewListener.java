// Stand-in for AdColony's AdColonyAdViewListener (not the real library).
package com.adcolony.sdk;

public interface AdColonyAdViewListener {
    void onRequestFilled(AdColonyAdView ad);
    void onRequestNotFilled(AdColonyZone zone);
    void onOpened(AdColonyAdView ad);
    void onClosed(AdColonyAdView ad);
}
