package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's OnInitializationCompleteListener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
