// Stand-in for AdColony's AdColonyRewardListener (not the real library).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
