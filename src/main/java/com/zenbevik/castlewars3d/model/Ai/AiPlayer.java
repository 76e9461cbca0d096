/*
 * Base for computer opponents: calculateMove asks the subclass to score the hand through
 * evaluateCards, sums those scores up in a HandAnalysis and passes it to the subclass's
 * applyStrategy, which returns the PlayerMove. Each card sits under a distinct integer key, its
 * score, so a higher key means a more wanted card. The helpers build pass, burst and recycle moves
 * or pick discards from the same scored maps, and the static factory picks the subclass for an
 * AiPersonalityType.
 */
package com.zenbevik.castlewars3d.model.Ai;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class AiPlayer extends PlayerInGame {
	protected static final String TAG = AiPlayer.class.getSimpleName();
	
	/**
	 * Drawn at random once per instance in the constructor; among the subclasses here only the
	 * aggressive scoring reads it.
	 */
	protected BuildingType preferredTargetBuilding;

	public AiPlayer(PlayerProfile profile)
	{
		super(profile);
		preferredTargetBuilding = BuildingType.getRandomCastleBuilding();
		Gdx.app.debug(TAG, "Preferred Target Building: " + preferredTargetBuilding.name());
	}
	
	/**
	 * Any personality not matched below gets the easy player; className is built only for the
	 * debug log.
	 */
	public static AiPlayer getAiPlayerType(AiPersonalityType personality, PlayerProfile profile)
	{
		String className = Character.toUpperCase(personality.name().charAt(0)) + personality.name().substring(1);
		Gdx.app.debug(TAG, "Generated AI of Type: " + className);
		AiPlayer aiPlayer;
		switch (personality) {
		case EASY:
			aiPlayer = new AiPlayerEasy(profile);
			break;
		case AGGRESSIVE:
			aiPlayer = new AiPlayerAggressive(profile);
			break;
		case DEFENSIVE:
			aiPlayer = new AiPlayerDefensive(profile);
			break;
		case SHAGRAT:
			aiPlayer = new AiPlayerShagrat(profile);
			break;
		case TUTORIAL:
			aiPlayer = new AiTutorial(profile);
			break;
		default:
			aiPlayer = new AiPlayerEasy(profile);
			break;
		}
		return aiPlayer;
	}
	
	protected abstract Map<Integer, Card> evaluateCards(boolean includeNonPlayables);
	
	protected abstract PlayerMove applyStrategy(HandAnalysis analysis);
	
	
	
	public PlayerMove calculateMove()
	{
		Gdx.app.debug(TAG, "Calculating Move");
		
		// Non-playable cards are scored too, so the analysis can name the best card overall as
		// well as the best playable one.
		HandAnalysis analysis = new HandAnalysis();
		analysis.evaluatedCards = evaluateCards(true);
		
		//splitto le risorse
		for (Integer score : analysis.evaluatedCards.keySet()) {
			Card card = analysis.evaluatedCards.get(score);
			if (card.cardType == CardType.RESOURCE)
				for (ICardEffect effect : card.effects) {
					switch ((ResourceType)effect.getTarget()) {
					case BRICKS:
						analysis.bricksCard = score;
						break;
					case ORBS:
						analysis.orbsCard = score;
						break;
					case RECRUIT:
						analysis.recruitCard = score;
						break;
					default:
						break;
					}
				}
			if (score > analysis.maxScore){
				analysis.maxScore = score;
			}
			if (card.canPlay) {
				analysis.playableCards++;
				if (score > analysis.maxPlayableScore){
					analysis.maxPlayableScore = score;
				}
			}
		}
		
		Gdx.app.debug(TAG, "- Analysis Result:");
		Gdx.app.debug(TAG, "--> playableCards: " + analysis.playableCards);
		
		Gdx.app.debug(TAG, "--> maxPlayableScore: " + analysis.maxPlayableScore);
		if (analysis.evaluatedCards.containsKey(analysis.maxPlayableScore))
			Gdx.app.debug(TAG, "---> CanPlay maxPlayableScore? " + analysis.evaluatedCards.get(analysis.maxPlayableScore).canPlay);
		Gdx.app.debug(TAG, "--> maxScore: " + analysis.maxScore);
		if (analysis.evaluatedCards.containsKey(analysis.maxScore))
			Gdx.app.debug(TAG, "---> CanPlay maxScore? " + analysis.evaluatedCards.get(analysis.maxScore).canPlay);
		
		Gdx.app.debug(TAG, "Apply Strategy");
		return applyStrategy(analysis);
	}
	
	/**
	 * Discards the lowest-keyed non-SPECIAL card other than bestScore; min starts at bestScore so
	 * only lower keys replace it. With keys 3, 8 and 110 and bestScore 110 it discards the card at
	 * 3. Callers set cardToPlay afterwards.
	 */
	protected PlayerMove burstCardMove(Map<Integer, Card> evaluatedCards, int bestScore)
	{
		PlayerMove move = new PlayerMove();
		move.moveType = PlayerMove.CARD_ACTION_BURST;
		
		int min = bestScore;
		for (Integer score : evaluatedCards.keySet()) {
			if (evaluatedCards.get(score).cardType == CardType.SPECIAL)
				continue;
			if (bestScore != score && score < min)
				min = score;
		}
		Card burstCard = evaluatedCards.get(min);
		move.discard.add(burstCard);
		return move;
	}
	
	protected PlayerMove turnPassMove()
	{
		PlayerMove move = new PlayerMove();
		move.moveType = PlayerMove.TURN_PASS;
		return move;
	}
	
	
	/**
	 * Equal scores step down to the first free key: if 55 and 54 are taken, a new 55 lands on 53.
	 * The card scored first keeps the higher key, and keys may drop below zero.
	 */
	protected int checkPotentialScore(Map<Integer, Card> evaluatedCards, int score)
	{
		if (evaluatedCards.containsKey(score))
			return checkPotentialScore(evaluatedCards, score-1);
		return score;
	}
	
	/**
	 * Takes the two lowest-keyed cards; this relies on evaluateCards returning a TreeMap and on at
	 * least two cards in hand, since firstEntry is null on an empty map.
	 */
	protected List<Card> decide2CardsToDiscard() 
	{
		TreeMap<Integer, Card> evaluatedCards = (TreeMap<Integer, Card>) evaluateCards(true);
		List<Card> cards = new ArrayList<Card>();
		cards.add(evaluatedCards.firstEntry().getValue());
		evaluatedCards.remove(evaluatedCards.firstKey());
		cards.add(evaluatedCards.firstEntry().getValue());
		return cards;
	}
	
	/**
	 * Finds the lowest-keyed card with recycle effects, defaulting to the maxScore card, which the
	 * final check covers; the list is empty when no card has recycle effects.
	 */
	protected List<Card> decideCardToRecycle(HandAnalysis analysis)
	{
		List<Card> cardsToDiscard =  new ArrayList<Card>();
		int score = analysis.maxScore;
		for (Integer evalScore : analysis.evaluatedCards.keySet()) {
			if (!analysis.evaluatedCards.get(evalScore).recycleEffects.isEmpty() && evalScore < score)
				score = evalScore;
		}
		if (!analysis.evaluatedCards.get(score).recycleEffects.isEmpty())
			cardsToDiscard.add(analysis.evaluatedCards.get(score));
		return cardsToDiscard;
	}
	
	
}
