package com.zenbevik.castlewars3d.Enums;

/**
 * Display states of a card slot on the table.
 */
public enum SlotStatus {
    DEFAULT,//slot is visible but nothing is active
    ACTIVE,//when a card can be placed in a free slot
    DISABLED,//when slot are not available
    SELECTED;//when a slot(already occupied by a card) is selected
}
