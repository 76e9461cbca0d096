/*
 * Plays without scoring: cards are keyed by hand position, and the move plays the
 * highest-positioned playable card, else recycles, else passes.
 */
package com.zenbevik.castlewars3d.model.Ai;

import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AiPlayerEasy extends AiPlayer {

	public AiPlayerEasy(PlayerProfile profile) {
		super(profile);
	}

	/**
	 * Discards the first two cards in hand; subList returns a view backed by the hand, not a copy.
	 */
	@Override
    public List<Card> decide2CardsToDiscard() 
	{
		List<Card> hand = getDeck().getHand();
		return hand.subList(0, 2);
	}
	
	
	
	@Override
	protected Map<Integer, Card> evaluateCards(boolean includeNonPlayables) {
		Map<Integer, Card> evaluatedCards = new TreeMap<Integer, Card>();
		int i = 0;
		for (Card card : getDeck().getHand()) {
			evaluatedCards.put(i, card);
			i++;
		}
		
		return evaluatedCards;
	}



	@Override
	public PlayerMove applyStrategy(HandAnalysis analysis) {
		PlayerMove move = new PlayerMove();

		Card bestCard = analysis.evaluatedCards.get(analysis.maxPlayableScore);
		if (bestCard.canPlay){
			move.moveType = PlayerMove.CARD_ACTION_PLAY;
			move.cardToPlay = bestCard;
		}
		else if (canRecycle()) {
			move.moveType = PlayerMove.CARD_RECYCLE;
			move.discard = decideCardToRecycle(analysis);
			// An empty recycle list passes the turn.
			if(!move.discard.isEmpty())
				return move;
			return turnPassMove();
		}
		else {
			move.moveType = PlayerMove.TURN_PASS;
		}
		return move;
	}




	

}
