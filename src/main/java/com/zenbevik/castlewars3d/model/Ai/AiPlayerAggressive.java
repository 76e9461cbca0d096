/*
 * Scores cards for an attacking opponent, favouring special cards, Balista cards, damage to the
 * enemy castle and recruit income, then turns the scores into a move. evaluateCards feeds the base
 * calculateMove, and applyStrategy walks the resulting HandAnalysis through a fixed chain of
 * fallbacks: play a special, prefer recruit or orbs when only one card is playable, and use bursts
 * so a Balista card hitting the Tower goes out with the lowest-scored other card discarded.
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

public class AiPlayerAggressive extends AiPlayer {
	
	public AiPlayerAggressive(PlayerProfile profile)
	{
		super(profile);
	}
	
	protected Map<Integer, Card> evaluateCards(boolean includeNonPlayables)
	{
		Map<Integer, Card> evaluatedCards = new TreeMap<Integer, Card>();
		for (Card card : getDeck().getHand()) {
			if (includeNonPlayables || card.canPlay) {
				// Example: a playable Balista card whose one effect deals 8 to the opponent's
				// Tower, with another building preferred, scores 5 + 70 + 8 + 10 = 93; if the
				// Tower is preferred the 10 becomes 15.
				int score = 0;
				if (card.canPlay)
					score += 5;
				if (card.cardType == CardType.SPECIAL)
					score += 100;
				if (card.sourceBuilding == BuildingType.Balista)
					score += 70;
				for (ICardEffect effect : card.effects) {
					//eseguo i check solo se il bersaglio è un edificio del castello
					if (effect.getTarget() instanceof BuildingType)
					{
						if (effect.getTargetPlayer() == TargetPlayer.OPPONENT)
							score += Math.abs(effect.getAmount()); //più amount più danno faccio
						if ((effect.getTarget() == preferredTargetBuilding) && effect.getTargetPlayer() == TargetPlayer.OPPONENT)
							score += 15;
						else if ((effect.getTarget() == BuildingType.Tower) && effect.getTargetPlayer() == TargetPlayer.OPPONENT)
							score += 10;
						// Raising one's own Tower is worth 90 when its current HP is 5 or less,
						// otherwise 5.
						if (effect.getTarget() == BuildingType.Tower && effect.getTargetPlayer() == TargetPlayer.SELF){
							if (getCastle().getBuilding(BuildingType.Tower).getCurrentHp() <= 5)
								score += 90;
							else score += 5;
						}
					}
					else if (effect.getTarget() instanceof ResourceType)
					{
						if (effect.getTarget() == ResourceType.RECRUIT)
							score += 50;
						// Orbs income earns 60 only while the player holds 5 orbs or fewer.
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
		
		// With nothing playable the order is barracks recycle, burst on a building card, plain
		// recycle, then pass; an empty discard list falls through to the next option.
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
		
		// With one playable card, a playable recruit then orbs card wins; a key of zero or below
		// counts as no such card.
		if (analysis.playableCards == 1)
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
		
		// When the top-scored card is unplayable: if it is special a playable orbs card is played;
		// if it is a Balista card whose first effect targets the Tower, a playable recruit card is
		// played, else a burst is tried.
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
		
		// burstCardMove returns a new move, so cardToPlay must be set after it; the burst keeps
		// the maxPlayableScore card and discards the lowest other non-special one.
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
