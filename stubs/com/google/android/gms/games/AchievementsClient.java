/*
 * Unlocks live only in this process's memory, shared per account email, unlike Play Games, which
 * records them on its servers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games' AchievementsClient: keeps each account's unlocked achievements; the
 * achievements screen intent lists them.
 */
public class AchievementsClient {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";

    private static final Map<String, Set<String>> UNLOCKED = new HashMap<>();

    private final Set<String> unlocked;

    AchievementsClient(GoogleSignInAccount account) {
        String key = account.getEmail();
        if (!UNLOCKED.containsKey(key))
            UNLOCKED.put(key, new LinkedHashSet<String>());
        unlocked = UNLOCKED.get(key);
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(unlocked)));
    }
}
