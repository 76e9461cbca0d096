/*
 * Building events and actions, from attack and damage through rebuilding, upgrades, crafting,
 * collecting and failed requirements.
 */
package com.zenbevik.castlewars3d.Enums.commands;

public enum BuildingAction {
    ATTACK,
    DAMAGED,
    RESTORED,
    HP_CHANGE,
    APPLY_CARD_EFFECT,
    DESTROY,
    REBUILD,
    LEVEL_UP,
    UPGRADE_COMPLETE,
    UPGRADE_STARTED,
    BONUS_EFFECT,
    CRAFT,
    COLLECT,
    STORAGE_FULL,
    MISSING_REQUIREMENTS
}
