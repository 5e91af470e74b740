// Stand-in for the AdMob SDK's RewardItem (not the real library): the reward a play-through earns.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
