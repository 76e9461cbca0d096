/*
 * Signals that a card-table step such as dealing, drawing, discarding or passing has ended.
 */
package com.zenbevik.castlewars3d.Enums.commands;

public enum CardTableAction {

    DISTRIBUTE_END,
    DRAW_END,
    SHOW_CARD_END,
    DISCARD_END,
    REFRESH_UI_END,
    DISCARD_2_END,
    PASS_TURN_END
}
