/*
 * Identifies UI buttons: dialog answers (positive, negative, cancel), then hotbar entries and
 * other controls; constants carry no data.
 */
package com.zenbevik.castlewars3d.Enums;

public enum ButtonType {
    //dialogs
    POSITIVE,
    NEGATIVE,
    CANCEL,
    //hotbar
    LOG,
    CARDLIST,
    SHOP,
    WORLDMAP,
    INVENTORY,
    CAMPAIGN,
    PVP,
    VILLAGE,
    QUIT,
    DISCARD2,
    TURN_PASS,
    RECYCLE,
    RECYCLE_BARRACK,
    BURST,
    QUEST,
    SETTINGS,
    LEADERBOARD,
    QUICK_INFO,
    MOVE_RX, MOVE_LX,
    SETTINGS_DEV;
}
