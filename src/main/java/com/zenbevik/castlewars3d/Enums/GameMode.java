package com.zenbevik.castlewars3d.Enums;

/**
 * Modes differ by reward and allowed actions, as each comment states.
 */
public enum GameMode {

    CAMPAIGN, //same as normal pvp but exp reward
    PVP,     //no exp reward
    CASTLE,   //_can level up buildings
    VILLAGE,  //no battles, only crafting
    TUTORIAL, //mode for the tutorial the beginning
    NORMAL, //default game mode no specific behavior
    BOSS //mode for boss battle can retreat

}
