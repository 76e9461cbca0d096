/*
 * Describes one move a player makes: a move type code, an optional card to play and a list of
 * cards to discard.
 */
package com.zenbevik.castlewars3d.model;

import java.util.ArrayList;
import java.util.List;

public class PlayerMove {

    public static final int NO_ACTION = -1;
    public static final int CARD_ACTION_PLAY = 0;
    public static final int CARD_ACTION_DISCARD2 = 1;
    public static final int CARD_ACTION_BURST = 2;
    public static final int TURN_PASS = 3;
    /**
     * Recycle moves; PlayerInGame.cardRecycle compares the action with CARD_RECYCLE to pick which
     * recycle flag it spends.
     */
    public static final int CARD_RECYCLE = 4;
    public static final int CARD_RECYCLE_BARRACKS = 5;

    public Card cardToPlay;
    public List<Card> discard;

    /* Possible MoveType values
        -CARD_ACTION_PLAY -> play cardToPlay
        -CARD_ACTION_DISCARD2 -> discard 2 cards
        -CARD_ACTION_BURST -> burst a card
        -TURN_PASS -> pass the turn
     */
    public int moveType;

    public PlayerMove() {
        // An empty move: no card, an empty discard list and NO_ACTION.
        this(null, NO_ACTION);
    }

    public PlayerMove(Card cardToPlay, int moveType) {
        this(cardToPlay, new ArrayList<Card>(), moveType);
    }

    public PlayerMove(Card cardToPlay, List<Card> discard, int moveType) {
        this.cardToPlay = cardToPlay;
        this.discard = discard;
        this.moveType = moveType;
    }
}
