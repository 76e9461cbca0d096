package com.zenbevik.castlewars3d.GameEngine;

import com.zenbevik.castlewars3d.model.AdsRewardItem;

/**
 * Receives the outcome of a rewarded video ad.
 */
public interface iAdsSubject {
    /**
     * The subject is registered through iOsListener.registerAdsSubject.
     */
    void dispatchReward(AdsRewardItem item);

    void onAdsClose();
}
