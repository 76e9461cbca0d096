/*
 * Appends lines like "PLAYER: message" to one static list shared program-wide; get hands out that
 * same list, so clear empties it for every caller holding it.
 */
package com.zenbevik.castlewars3d.GameEngine;

import com.zenbevik.castlewars3d.Enums.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class GameLogger {

    private static List<String> logList = new ArrayList<String>();

    public static void log(PlayerType player, String message) {
        String s = player.name().toUpperCase() + ": " + message;
        logList.add(s);
    }

    public static void clear() {
        logList.clear();
    }

    public static List<String> get() {
        return logList;
    }
}
