package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for AdMob's RewardItem: the reward type and amount set on an ad unit.
 */
public interface RewardItem {
    int getAmount();

    String getType();
}
