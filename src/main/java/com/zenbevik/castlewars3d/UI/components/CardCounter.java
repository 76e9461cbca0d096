/*
 * Layers a counter image and two labels in a Stack, so all three share its bounds. As a
 * PlayerObserver it refreshes them when notified of deck updates. The deck count changes through a
 * UiAnimator text animation, while the deck-end count is set directly.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.commands.PlayerActions;
import com.zenbevik.castlewars3d.UI.animators.UiAnimator;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Deck;
import com.zenbevik.castlewars3d.observers.PlayerObserver;

/**
 * Show the counter of the card in deck, revealing how many there are and animating the changes of quantity
 */
public class CardCounter extends Stack implements PlayerObserver {
    // Main label that display the deck count
    private Label playerCardCountLabel;

    // Label that display the deckEnd counter
    private Label deckEndCountLabel;

    public CardCounter() {
        Image counterImage = new Image(UiUtility.getCardCounter());

        playerCardCountLabel = new Label("", Utility.getDefaultSkin(), "font_hp_label.ttf");
        playerCardCountLabel.setName("label");
        playerCardCountLabel.setAlignment(Align.center, Align.center);

        deckEndCountLabel = new Label("", Utility.getDefaultSkin(), "font_medium_white_8.ttf");
        deckEndCountLabel.setName("deckEndCount");
        deckEndCountLabel.setAlignment(Align.center, Align.bottom);

        // Add order sets draw order: the image goes first, then the labels over it.
        this.add(counterImage);
        this.add(playerCardCountLabel);
        this.add(deckEndCountLabel);
    }

    public void setValue(String cardCount) {
        UiAnimator.textChange(playerCardCountLabel, cardCount);
    }

    @Override
    public void onNotify (PlayerActions action, Object data) {
        // Only UPDATE_DECK is handled, and its data must then be a Deck. Every other action is
        // ignored.
        if(action == PlayerActions.UPDATE_DECK) {
            Deck deck = (Deck)data;
            setValue(deck.getCardCount());
            // The three leading line breaks place the deck-end number below the centred deck count
            // inside the shared bounds.
            deckEndCountLabel.setText("\n\n\n" + deck.getDeckEndCount());
        }
    }
}
