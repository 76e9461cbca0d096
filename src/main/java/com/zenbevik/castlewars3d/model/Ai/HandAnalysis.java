package com.zenbevik.castlewars3d.model.Ai;

import com.zenbevik.castlewars3d.model.Card;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the result of a hand evaluation: the cards
 * keyed by score, the best card that can be played
 * (Playable score) and the best card by score
 * (Absolute score).
 */
class HandAnalysis {

    /**
     * Plain result holder; fields start at zero and are filled by the caller.
     */
    public int playableCards = 0; //How many cards in hand can be played
    public int maxPlayableScore = 0; //Max playable score
    public int maxScore = 0; //Max absolute score
    public int recruitCard = 0; //How many recruit cards
    public int orbsCard = 0; //How many orbs extractors
    public int bricksCard = 0; //How many bricks extractors

    /**
     * Keyed by score, so two cards with equal score keep only the last one put.
     */
    public Map<Integer, Card> evaluatedCards = new HashMap<Integer, Card>(); //Hand evaluated by score


    public HandAnalysis() {
    }

    public Card getBestCardToPlay() {
        // Returns null when no card is stored under maxPlayableScore.
        return evaluatedCards.get(maxPlayableScore);
    }

    public Card getBestCard() {
        return evaluatedCards.get(maxScore);
    }
}
