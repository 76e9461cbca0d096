/*
 * Stage command set with a single constant, SLIDE_VILLAGE.
 */
package com.zenbevik.castlewars3d.Enums.commands;

public enum StageCommands {
    SLIDE_VILLAGE
}
