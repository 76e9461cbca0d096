package com.google.android.gms.games;

import android.net.Uri;

/**
 * Stand-in for Play Games' Player.
 */
public interface Player {
    String getPlayerId();

    String getDisplayName();

    Uri getHiResImageUri();

    Uri getIconImageUri();
}
