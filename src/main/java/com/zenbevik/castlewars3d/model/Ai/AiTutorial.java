/*
 * Scripted opponent for the tutorial: rather than weighing its hand, it plays seven preset cards
 * in a fixed order, one per turn. The constructor looks the cards up in the deck by id once, and
 * each applyStrategy call takes the next move off the front of that list.
 */
package com.zenbevik.castlewars3d.model.Ai;

import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AiTutorial extends AiPlayer {
    /**
     * Queue of the scripted moves still to play; the constructor replaces this empty list, and
     * applyStrategy shrinks it by one per turn.
     */
    private List<PlayerMove> tutorialTurnMoves = new ArrayList<PlayerMove>();

    public AiTutorial(PlayerProfile profile) {
        super(profile);
        tutorialTurnMoves = generateTutorialMoves();
    }
    /**
     * Keys are hand positions 0, 1, 2 and so on, so the TreeMap keeps hand order; the
     * includeNonPlayables flag is not used.
     */
    @Override
    protected Map<Integer, Card> evaluateCards(boolean includeNonPlayables) {
        Map<Integer, Card> evaluatedCards = new TreeMap<Integer, Card>();
        int i = 0;
        for (Card card : getDeck().getHand()) {
            evaluatedCards.put(i++, card);
        }
        return evaluatedCards;
    }
    @Override
    protected PlayerMove applyStrategy(HandAnalysis analysis) {
        // The tutorial opponent plays a fixed, scripted sequence of cards
        PlayerMove move = tutorialTurnMoves.remove(0);
        getDeck().drawCardById(move.cardToPlay.id, 0);
        return move;

    }
    private List<PlayerMove> generateTutorialMoves() {
        List<PlayerMove> moves = new ArrayList<PlayerMove>();
        moves.add(new PlayerMove(getDeck().getCardById(108), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(117), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(107), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(95), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(109), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(97), PlayerMove.CARD_ACTION_PLAY));
        moves.add(new PlayerMove(getDeck().getCardById(96), PlayerMove.CARD_ACTION_PLAY));
        return moves;
    }
}
