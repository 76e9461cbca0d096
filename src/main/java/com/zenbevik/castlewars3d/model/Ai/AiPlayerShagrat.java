/*
 * Scores cards by effect bonuses that stack per effect, weighting orbs income and damage to the
 * opponent's Tower most, with a fixed top score for card id 116. applyStrategy runs the same
 * fallback chain as the aggressive player, but with one playable card it tries orbs before
 * recruit, and bursts let a Balista card targeting the Tower be played.
 */
package com.zenbevik.castlewars3d.model.Ai;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.Map;
import java.util.TreeMap;

public class AiPlayerShagrat extends AiPlayer {

	public AiPlayerShagrat(PlayerProfile profile) 
	{
		super(profile);
	}

	@Override
	protected Map<Integer, Card> evaluateCards(boolean includeNonPlayables) 
	{
		Map<Integer, Card> evaluatedCards = new TreeMap<Integer, Card>();
		
		for (Card card : getDeck().getHand()) 
		{
			
			if (includeNonPlayables || card.canPlay) 
			{
				int score = 0;
				
				if (card.canPlay)
					score += 5; //favorisco le carte che posso giocare
				
				// Card id 116 replaces the score with 10000, dropping the +5 playable bonus,
				// before the effect and type bonuses are added.
				if (card.id == 116)
					score = 10000;
				
				// Bonuses add per effect, so two orbs effects give 180; orbs count whichever
				// player is targeted.
				for (ICardEffect effect : card.effects) 
				{
					if (effect.getTarget() == ResourceType.ORBS){
						score += 90;
					}
					if (effect.getTarget() == BuildingType.Tower && effect.getTargetPlayer() == TargetPlayer.OPPONENT){
						score += 80;
					}
				}
				if (card.cardType == CardType.SPECIAL)
					score += 100;
				
				// Example: a playable Balista card with one effect on the opponent's Tower scores
				// 5 + 80 + 50 = 135.
				if (card.sourceBuilding == BuildingType.Balista)
					score += 50;
				
				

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
		// pass.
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
		
		// With one playable card, orbs comes before recruit, the reverse of the aggressive
		// player's order.
		if (analysis.playableCards == 1)
		{
			if (analysis.orbsCard > 0)
			{
				move.cardToPlay = analysis.evaluatedCards.get(analysis.orbsCard);
				if (move.cardToPlay.canPlay)
				{
					move.moveType = PlayerMove.CARD_ACTION_PLAY;
					return move;
				}
			}
			if (analysis.recruitCard > 0)
			{
				move.cardToPlay = analysis.evaluatedCards.get(analysis.recruitCard);
				if (move.cardToPlay.canPlay)
				{
					move.moveType = PlayerMove.CARD_ACTION_PLAY;
					return move;
				}
			}
		}
		
		// When the top-scored card is unplayable: a special leads to a playable orbs card; a
		// Balista card whose first effect targets the Tower leads to a playable recruit card, else
		// a burst.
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
			if (bestCard.sourceBuilding == BuildingType.Balista && bestCard.effects.get(0).getTarget() == BuildingType.Tower) //il bestcard non è giocabile
			{
				if (analysis.recruitCard > 0)
				{
					move.cardToPlay = analysis.evaluatedCards.get(analysis.recruitCard);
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
		if (bestCardToPlay.sourceBuilding == BuildingType.Balista && bestCardToPlay.effects.get(0).getTarget() == BuildingType.Tower) //chiudo Tower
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
