/*
 * Holds the card catalogue, loaded once from the shared datasource when the lazily created
 * singleton is first requested, and filters it per player. Lists built for a player hold clones
 * whose canPlay flag and effect bonuses are set from that player's castle. Lookups by type or id
 * return the shared catalogue objects themselves, so changes to them affect every later caller.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Castle;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.ArrayList;
import java.util.List;

public class CardService
{
	public static CardService instance;

	public static CardService getInstance()
	{
		if (instance == null)
		{
			instance = new CardService();
		}
		return instance;
	}

	private List<Card> 					cardDb;

	private CardService()
	{
		// DatabaseConnector.getListener returns null until setListener has run, so setListener
		// must come before the first getInstance call.
		cardDb = DatabaseConnector.getListener().getCards();
	}
	
	public List<Card> getCardList()
	{
		return cardDb;
	}
	
	public List<Card> generateCardListForPlayer(PlayerProfile player)
	{
		List<Card> listForPlayer = new ArrayList<Card>();

		Castle c = new Castle(player);
		
		try {
	
			for(Card card: cardDb)
			{
				// Cloned so that the canPlay flag and bonuses set below change only the player's
				// copy, not the catalogue card.
				Card newCard = card.clone();
				
				// Check building level first
				if (player.getBuilding(card.sourceBuilding).getLevel() < card.level)
					continue;
				
				// BUILDING and RESOURCE cards get effect bonuses from the castle, PLAYER cards are
				// added unchanged, and SPECIAL cards are added only when their id is in the
				// player's special slots; any other type is not added.
				switch (card.cardType) {

					case BUILDING:
					case RESOURCE:
						checkPlayerCard(newCard, c, true);
						listForPlayer.add(newCard);
						break;
						
					case PLAYER:
						listForPlayer.add(newCard);
						break;
						
					case SPECIAL:
						 if (player.specialCardSlots.contains(newCard.id))
						 {
							 listForPlayer.add(newCard);
						 }
						break;
					}
				}
			}
		 catch (CloneNotSupportedException e) 
		{
			e.printStackTrace();
		}
		return listForPlayer;
	}
	
	public List<Card> getCardsByType(CardType type)
	{	
		List<Card> filteredList = new ArrayList<Card>();
		for(Card c: cardDb)
		{
			if (c.cardType == type)
				filteredList.add(c);
		}
		return filteredList;
	}
	
	public Card getCardById( int cardId )
	{
		for(Card c: cardDb)
		{
			if ( c.id == cardId )
				return c;
		}
		return null;
	}
	
	public List<Card> getCardsByIdList(List<Integer> ids)
	{
		List<Card> filteredList = new ArrayList<Card>();
		for(Integer i: ids)
		{
			// An unknown id adds null at that position rather than being skipped, so the result
			// keeps the same size and order as ids.
			filteredList.add( getCardById(i) );
		}
		return filteredList;
	}
	
	// Validate player card if it can be used
	public void checkPlayerCard(Card card, Castle castle, boolean canPlay)
	{
		// The bonus is only set for BUILDING and RESOURCE cards; other types just receive the
		// canPlay flag.
		card.canPlay = canPlay;

		if (card.cardType == CardType.BUILDING || card.cardType == CardType.RESOURCE)
		{
			BuildingCastle building = castle.getBuilding(card.sourceBuilding);
			for (ICardEffect effect : card.effects)
			{
				// A building at level 3 and a burst count of 1 give a bonus of 4; if that building
				// is destroyed its level is ignored and the bonus is 1.
				if (building.isDestroyed())
					effect.setBonus(card.getBurstCount());
				else
					effect.setBonus(building.getLevel() + card.getBurstCount());
			}
		}
	}
	
}
