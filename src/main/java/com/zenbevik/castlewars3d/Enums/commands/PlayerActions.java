/*
 * Actions that update a player's hand or deck, or select a card.
 */
package com.zenbevik.castlewars3d.Enums.commands;

public enum PlayerActions {
    UPDATE_HAND, UPDATE_DECK, SELECT_CARD
}
