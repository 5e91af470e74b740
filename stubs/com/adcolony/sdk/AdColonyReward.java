// Stand-in for AdColony's AdColonyReward (not the real library).
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean mSuccess;

    AdColonyReward(boolean success) {
        mSuccess = success;
    }

    public boolean success() {
        return mSuccess;
    }
}
