/*
 * Drives the rewarded-video flow for the launcher. loadVideo fetches one ad, using an ad unit id
 * read from a string resource named after the request's video type. showVideo plays the ad only if
 * one has loaded, and an earned reward goes to the registered iAdsSubject together with the
 * request that produced it. The loaded ad, the pending request and the playing flag are shared by
 * these steps. setAdsSubject must be called before a reward can arrive, and closeVideo reports the
 * end of playback at most once per show.
 */
package com.zenbevik.castlewars3d;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenbevik.castlewars3d.Enums.VideoAdsRewardType;
import com.zenbevik.castlewars3d.GameEngine.iAdsSubject;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.model.AdsRequestParams;
import com.zenbevik.castlewars3d.model.AdsRewardItem;

public class AdsManager {

	private AndroidLauncher context;
	/**
	 * Holds the single ad ready to show. It is null before a load completes, after a failed load,
	 * and once the ad has been shown or dismissed, so each loaded ad plays at most once.
	 */
	private RewardedAd mRewardedVideoAd;
	/**
	 * Set by showVideo and cleared by closeVideo, so onAdsClose fires once per show even though
	 * closeVideo is called on every resume.
	 */
	private boolean isVideoPlaying;
	private AdsRequestParams adsRequestParams;
	private iAdsSubject adsSubject;
	private IExternalActions onVideoLoaded;
	
	public AdsManager(final AndroidLauncher context) {
		this.context = context;
		// The initialization status is ignored, and loads do not wait for this callback.
		MobileAds.initialize(context, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
	}

	public void loadVideo(AdsRequestParams adsRequestParams) {
		this.adsRequestParams = adsRequestParams;
		final FullScreenContentCallback fullScreenContentCallback =  new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
				// Called when ad is shown.
				mRewardedVideoAd = null;
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when ad fails to show.
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				// Called when ad is dismissed.
				// Don't forget to set the ad reference to null so you
				// don't show the ad a second time.
				mRewardedVideoAd = null;
				AdsManager.this.adsRequestParams = null;
			}
		};

		String packageName = context.getPackageName();
		// getIdentifier looks up the enum constant's name as a string resource whose value is the
		// ad unit id, and it returns 0 when no resource has that name.
		int resId = context.getResources().getIdentifier(this.adsRequestParams.videoAdsType.name(), "string", packageName);
		RewardedAd.load(context, context.getString(resId), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				mRewardedVideoAd = null;
			}

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				mRewardedVideoAd = rewardedAd;
				mRewardedVideoAd.setFullScreenContentCallback(fullScreenContentCallback);
				// Fires only after the ad and its full-screen callback are stored, so a showVideo
				// triggered from here finds an ad to play.
				if(onVideoLoaded != null) onVideoLoaded.execute(null);
			}
		});

	}
	public void showVideo() {
		if (mRewardedVideoAd != null) {
			isVideoPlaying = true;
			mRewardedVideoAd.show(context, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					AdsRewardItem adsRewardItem =  new AdsRewardItem();

					adsRewardItem.value = rewardItem.getAmount();
					// The SDK's reward type text must equal a VideoAdsRewardType constant name
					// exactly, or valueOf throws IllegalArgumentException.
					adsRewardItem.rewardType = VideoAdsRewardType.valueOf(rewardItem.getType());
					adsRewardItem.rewardParams = adsRequestParams;

					// Unlike closeVideo, this does not check adsSubject for null, so
					// registerAdsSubject must already have run.
					adsSubject.dispatchReward(adsRewardItem);
				}
			});
		}
	}
	public void closeVideo() {
		if(adsSubject != null && isVideoPlaying) {
			isVideoPlaying = false;
			adsSubject.onAdsClose();
		}
	}

	public void setAdsSubject(iAdsSubject adsSubject) {
		this.adsSubject = adsSubject;
	}

	public void setOnVideoLoaded(IExternalActions onVideoLoaded) {
		this.onVideoLoaded = onVideoLoaded;
	}

}
