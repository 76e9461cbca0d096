/*
 * Pairs a video-ad reward type and an integer value with the request parameters for that reward.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.VideoAdsRewardType;

public class AdsRewardItem {
    public VideoAdsRewardType rewardType;
    public int value;

    //RewardParams
    public AdsRequestParams rewardParams;
}
