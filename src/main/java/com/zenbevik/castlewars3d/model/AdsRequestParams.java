/*
 * Carries the reward, building and video-ad types that go with an ad request, as public fields.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.VideoAdsType;

public class AdsRequestParams {

    public RewardType rewardType;
    public BuildingType buildingType;
    public VideoAdsType videoAdsType;

}
