package com.zenbevik.castlewars3d.GameEngine;

import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.model.AdsRequestParams;

import java.util.Map;

/**
 * Services of the platform the game runs on: game services sign-in, achievements, rewarded ads
 * and the signed-in player's details.
 */
public interface iOsListener {
    /**
     * QuestManager checks this before every setAchievementCompleted call.
     */
    boolean isSignedIn();

    void setAchievementCompleted(String achievementId);

    void showAchievements();

    /**
     * Returns at once; the outcome comes back through onVideoLoaded.
     */
    void loadRewardedVideoAd(AdsRequestParams adsRequestParams, IExternalActions onVideoLoaded);

    void registerAdsSubject(iAdsSubject iAdsSubject);

    String loggedUsername();

    void connectGameServices();

    void disconnectGameServices();

    void showVideoAds();

    Map<String, Object> getSignedInPlayerInfo();

    void setOnLoginCallback(IExternalActions callback);

    void setOnLogoutCallback(IExternalActions callback);

    /**
     * The image comes through the callback, not as a return value.
     */
    void getPlayerAccountImage(IExternalActions callback);
}
