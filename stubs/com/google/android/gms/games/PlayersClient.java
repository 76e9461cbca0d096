/*
 * The player's id here is the account email, whereas Play Games gives each player an id of its
 * own.
 */
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Games' PlayersClient: the current player is the signed-in account's player,
 * named after the account.
 */
public class PlayersClient {

    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        if (account == null)
            return Task.forException(new IllegalStateException("Not signed in"));
        final String id = account.getEmail();
        final String name = account.getDisplayName();
        return Task.<Player>forResult(new Player() {
            public String getPlayerId() {
                return id;
            }

            public String getDisplayName() {
                return name;
            }

            public Uri getHiResImageUri() {
                return Uri.parse("content://games.standin/players/" + Uri.encode(id) + "/hires");
            }

            public Uri getIconImageUri() {
                return Uri.parse("content://games.standin/players/" + Uri.encode(id) + "/icon");
            }
        });
    }
}
