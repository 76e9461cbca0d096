/*
 * Scores cards for a defending opponent, favouring special cards, Wall cards, repairs to its own
 * weakest buildings and bricks income, then turns the scores into a move. applyStrategy follows
 * the same fallback chain as the aggressive player, with bricks in place of recruit and Wall cards
 * in place of Balista: play a special, prefer bricks or orbs when one card is playable, and burst
 * so a Wall card targeting the Tower can be played.
 */
package com.zenbevik.castlewars3d.model.Ai;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.Map;
import java.util.TreeMap;

public class AiPlayerDefensive extends AiPlayer {

	public AiPlayerDefensive(PlayerProfile profile) {
		super(profile);
	}

	@Override
	protected Map<Integer, Card> evaluateCards(boolean includeNonPlayables) {
		Map<Integer, Card> evaluatedCards = new TreeMap<Integer, Card>();
		for (Card card : getDeck().getHand()) {
			if (includeNonPlayables || card.canPlay) {
				// Example: a playable Wall card repairing its own Tower at 4 HP scores 5 + 70 +
				// (10 - 4) + 10 = 91; lower HP gives a bigger bonus, and above 10 HP the term
				// turns negative.
				int score = 0;
				if (card.canPlay)
					score += 5;
				if (card.cardType == CardType.SPECIAL)
					score += 100;
				if (card.sourceBuilding == BuildingType.Wall)
					score += 70;
				for (ICardEffect effect : card.effects) {
					//eseguo i check solo se il bersaglio è un edificio del castello
					if (effect.getTarget() instanceof BuildingType)
					{
						if ((effect.getTargetPlayer() == TargetPlayer.SELF) && effect.getAmount() > 0){
							BuildingCastle building = getCastle().getBuilding((BuildingType)effect.getTarget());
							// A missing building adds no HP term.
							if (building != null)
								score += 10-building.getCurrentHp();
							if (effect.getTarget() == BuildingType.Tower) {
								score += 10;
							}
						}
					} 
					
					
					else if (effect.getTarget() instanceof ResourceType)
					{
						// Bricks income is always worth 50, orbs 60 only at 5 orbs or fewer.
						if (effect.getTarget() == ResourceType.BRICKS)
							score += 50;
						if (effect.getTarget() == ResourceType.ORBS && getResources().get(effect.getTarget()).getAmount() <= 5)
							score += 60;
					}
				}
				evaluatedCards.put(checkPotentialScore(evaluatedCards, score), card);
			}
		}
			
		return evaluatedCards;
	}



	@Override
	public PlayerMove applyStrategy(HandAnalysis analysis) {
		PlayerMove move = new PlayerMove();
		Card bestCardToPlay = analysis.getBestCardToPlay();
		Card bestCard = analysis.getBestCard();
		
		// With nothing playable: barracks recycle, burst on a building card, plain recycle, then
		// pass; an empty discard list moves on.
		if(analysis.playableCards == 0)
		{
			if (canRecycleBarracks()) {
				move.moveType = PlayerMove.CARD_RECYCLE_BARRACKS;
				move.discard = decideCardToRecycle(analysis);
				if (!move.discard.isEmpty())
					return move;
			}
			if (canBurst(bestCard) && bestCard.cardType == CardType.BUILDING) {
				move = burstCardMove(analysis.evaluatedCards, analysis.maxScore);
				move.cardToPlay = bestCard;
				return move;
			}
			if (canRecycle()) {
				move.moveType = PlayerMove.CARD_RECYCLE;
				move.discard = decideCardToRecycle(analysis);
				if (!move.discard.isEmpty())
					return move;
			}
			
			return turnPassMove();
		}
		
		if (bestCardToPlay.cardType == CardType.SPECIAL)
		{
			move.cardToPlay = bestCardToPlay;
			move.moveType = PlayerMove.CARD_ACTION_PLAY;
			return move;
		}
		
		// With one playable card, a playable bricks then orbs card wins; keys of zero or below
		// count as absent.
		if (analysis.playableCards == 1)
		{
			if (analysis.bricksCard > 0)
			{
				move.cardToPlay = analysis.evaluatedCards.get(analysis.bricksCard);
				if (move.cardToPlay.canPlay)
				{
					move.moveType = PlayerMove.CARD_ACTION_PLAY;
					return move;
				}
			}
			if (analysis.orbsCard > 0)
			{
				move.cardToPlay = analysis.evaluatedCards.get(analysis.orbsCard);
				if (move.cardToPlay.canPlay)
				{
					move.moveType = PlayerMove.CARD_ACTION_PLAY;
					return move;
				}
			}
		}
		
		// When the top-scored card is unplayable: a special leads to a playable orbs card; a Wall
		// card whose first effect targets the Tower leads to a playable bricks card, else a burst.
		if (!bestCard.canPlay)
		{
			if (bestCard.cardType == CardType.SPECIAL && analysis.orbsCard > 0)
			{
				move.cardToPlay = analysis.evaluatedCards.get(analysis.orbsCard);
				if (move.cardToPlay.canPlay)
				{
					move.moveType = PlayerMove.CARD_ACTION_PLAY;
					return move;
				}
			}
			if (bestCard.sourceBuilding == BuildingType.Wall && bestCard.effects.get(0).getTarget() == BuildingType.Tower) //il bestcard non è giocabile
			{
				if (analysis.bricksCard > 0)
				{
					move.cardToPlay = analysis.evaluatedCards.get(analysis.bricksCard);
					if (move.cardToPlay.canPlay)
					{
						move.moveType = PlayerMove.CARD_ACTION_PLAY;
						return move;
					}
				}
				if (canBurst(bestCard))
				{	
					move = burstCardMove(analysis.evaluatedCards, analysis.maxScore);
					move.cardToPlay = bestCard;
					return move;
				}	
			}
		}
		
		// cardToPlay is set after burstCardMove because that call returns a new move; the lowest
		// other non-special card is discarded.
		if (bestCardToPlay.sourceBuilding == BuildingType.Wall && bestCardToPlay.effects.get(0).getTarget() == BuildingType.Tower) //chiudo Tower
		{
			if (canBurst(bestCardToPlay))
			{
				move = burstCardMove(analysis.evaluatedCards, analysis.maxPlayableScore);
			}
			else move.moveType = PlayerMove.CARD_ACTION_PLAY;
			move.cardToPlay = bestCardToPlay;
		}
		else {
			move.cardToPlay = bestCardToPlay;
			move.moveType = PlayerMove.CARD_ACTION_PLAY;
		}
		
		return move;
	}




	

}
