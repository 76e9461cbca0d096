package com.google.android.gms.games;

/**
 * Stand-in for Play Games' LeaderboardsClient; the game only keeps a reference to it.
 */
public class LeaderboardsClient {
}
