package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdError: why an ad did not load or show.
 */
public class AdError {

    /**
     * Only a message here; AdMob's AdError also carries a code and domain.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
