/*
 * Abstract here, unlike the SDK's empty defaults.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback.
 */
public abstract class FullScreenContentCallback {

    public abstract void onAdShowedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdDismissedFullScreenContent();
}
