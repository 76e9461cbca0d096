package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AdMob's rewarded ads. Its settings give each ad unit (the placeholder ids in
 * res/values/strings.xml) the reward type and amount it grants. Loading answers on the main
 * looper, as the SDK does; showing an ad plays nothing, grants its reward and dismisses it. An ad
 * shows once.
 */
public class RewardedAd {

    private static final Map<String, String[]> AD_UNITS = new HashMap<>();

    static {
        AD_UNITS.put("standin/upgrade-discount", new String[]{"BUILDING_UPGRADE_DISCOUNT", "120"});
        AD_UNITS.put("standin/gain-energy", new String[]{"GAIN_ENERGY", "5"});
        AD_UNITS.put("standin/double-reward", new String[]{"BATTLE_DOUBLE_REWARD", "1"});
        AD_UNITS.put("standin/mystery-prize", new String[]{"MYSTERY_PRIZE", "1"});
        AD_UNITS.put("standin/material-chest", new String[]{"MATERIAL_CHEST", "1"});
    }

    private final String type;
    private final int amount;
    private FullScreenContentCallback callback;
    private boolean shown;

    private RewardedAd(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * The context and request are ignored; only the unit id picks the reward from AD_UNITS, and an
     * unknown id fails the load.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] reward = AD_UNITS.get(adUnitId);
                if (reward == null)
                    loadCallback.onAdFailedToLoad(new LoadAdError("No ad for unit " + adUnitId));
                else
                    loadCallback.onAdLoaded(new RewardedAd(reward[0], Integer.parseInt(reward[1])));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored, and the reward and dismissal both happen before show returns, where
     * the SDK delivers them later, as the user watches.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            if (callback != null)
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
            return;
        }
        shown = true;
        if (callback != null)
            callback.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {
            public int getAmount() {
                return amount;
            }

            public String getType() {
                return type;
            }
        });
        if (callback != null)
            callback.onAdDismissedFullScreenContent();
    }
}
