/*
 * Holds one player's state for a match: deck, castle, three resources and per-turn flags for
 * discard-two, burst and two kinds of recycle. startTurn resets the flags and refills the hand.
 * Each action method clears its own flag when used, so it runs once per turn. The can* queries
 * combine these flags with which castle buildings still stand. Hand and deck changes are pushed to
 * observers through notifyObservers.
 */
package com.zenbevik.castlewars3d.model;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.commands.PlayerActions;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.observers.PlayerSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PlayerInGame extends PlayerSubject {

    private static final String TAG = PlayerInGame.class.getSimpleName();
    /**
     * Starting amount of each resource, also used when initResources is given 0.
     */
    private static final int INITIAL_RESOURCE = 5;

    private Deck deck;
    private Castle castle;
    private TreeMap<ResourceType, Resource> resources;
    private String name;
    private PlayerType playerType;
    private int worldLevel;

    protected Card cardToPlay, cardToDiscard;
    protected List<Card> selectedCards;
    protected boolean canDiscard2;
    private boolean canBurst, canRecycle, canRecycleBarracks;
    private int recycleCount;

    /**
     * The castle must exist before initResources runs, because the starting amount reads the Tower
     * level.
     */
    public PlayerInGame(PlayerProfile profile) {
        this.name = profile.name;
        this.playerType = profile.playerType;
        this.worldLevel = profile.currentWorldLevel;
        this.deck = new Deck();
        this.castle = new Castle(profile);
        resources = new TreeMap<ResourceType, Resource>();
        selectedCards = new ArrayList<Card>();

        deck.init(CardService.getInstance().generateCardListForPlayer(profile));
        initResources(INITIAL_RESOURCE);
        canDiscard2 = true;
        canBurst = true;
        canRecycle = true;
        canRecycleBarracks = true;
        recycleCount = 1;
    }

    public void initResources(int value) {
        // For example, with value 0 and a Tower at level 2, each of bricks, recruits and orbs
        // starts at 7.
        int amount = value != 0 ? value : INITIAL_RESOURCE;
        amount += castle.getBuilding(BuildingType.Tower).getLevel();

        resources.put(ResourceType.BRICKS, new Resource(ResourceType.BRICKS, amount));
        resources.put(ResourceType.RECRUIT, new Resource(ResourceType.RECRUIT, amount));
        resources.put(ResourceType.ORBS, new Resource(ResourceType.ORBS, amount));
    }

    public void initCards() {
        deck.refillHand();
    }

    public void startTurn() {
        canDiscard2 = true;
        canBurst = true;
        canRecycle = true;
        // Barracks recycling is offered only while the Barrack stands.
        canRecycleBarracks = !getCastle().getBuilding(BuildingType.Barrack).isDestroyed();
        // Derived from the flags just set, so it must follow them; with the Barrack destroyed it
        // is 1.
        recycleCount = getRecycleCount();

        deck.refillHand();

        notifyObservers(PlayerActions.UPDATE_DECK, deck);
    }

    public Deck getDeck() {
        return deck;
    }

    public Castle getCastle() {
        return castle;
    }

    public boolean isCastleAlive() {
        // Only the Tower's hp decides whether the castle is alive.
        return getCastle().getBuildings().get(BuildingType.Tower).getCurrentHp() > 0;
    }

    public TreeMap<ResourceType, Resource> getResources() {
        return resources;
    }

    public void applyCardEffect(CardEffect effect) {
        //Balista attack on any Card
        BuildingCastle balista = castle.getBuildings().get(BuildingType.Balista);
        // The ballista attacks on every applied effect, whatever the target.
        balista.attack();

        // The target is an enum constant, and its declaring enum picks the branch: a resource
        // grows by the total amount, and a building takes the effect on its hp. Any other enum
        // target changes nothing.
        if (effect.getTarget().getDeclaringClass() == ResourceType.class) {
            resources.get(effect.getTarget()).increaseBy(effect.getTotalAmount());
        } else if (effect.getTarget().getDeclaringClass() == BuildingType.class) {
            castle.getBuildings().get(effect.getTarget()).affectHp(effect);
        }
    }

    //Playing Related Methods

    public int countSelected() {
        return selectedCards.size();
    }

    public void selectCard(Card card) {
        // Selecting a selected card deselects it.
        if (selectedCards.contains(card)) {
            selectedCards.remove(card);
        } else {
            selectedCards.add(card);
        }
        notifyObservers(PlayerActions.SELECT_CARD, card);
    }

    /**
     * Discards every selected card but draws only one, so with two selected a five-card hand ends
     * at four. Only the flag gates it here, while the Barrack check sits in canDiscard2().
     */
    public void discard2Cards() {
        if (!canDiscard2) return;
        canDiscard2 = false;
        for (Card c : selectedCards) {
            getDeck().discard(c);
        }
        getDeck().draw(1);

        clearSelected();
        notifyObservers(PlayerActions.UPDATE_DECK, deck);
        updateHand();
    }

    public void cardBurst(List<Card> cardList) {
        if (!canBurst) {
            Gdx.app.debug(TAG,"You Cannot Burst");
            return;
        }
        canBurst = false;

        // Expects the card to lock at index 0 and the discarding card at index 1.
        Card locked = cardList.get(0);
        Card discarded = cardList.get(1);

        // The flag is already cleared at this point, so a rejected special card still uses up the
        // turn's burst.
        if(discarded.cardType == CardType.SPECIAL) return;

        locked.setBurstedByCardId(discarded.id);

        getDeck().cardBurst(locked, discarded);

        clearSelected();

        updateHand();
    }

    public void cardRecycle(List<Card> cardList, int action) {
        // CARD_RECYCLE consumes the normal recycle, and any other action value consumes the
        // barracks recycle.
        if(action == PlayerMove.CARD_RECYCLE) {
            if(!canRecycle) return;
            canRecycle = false;
        }else{
            if(!canRecycleBarracks) return;
            canRecycleBarracks = false;
        }

        Card discarded = cardList.get(0);

        //Add Resources
        for (RecycleEffect effect : discarded.recycleEffects) {
            // Each recycle effect adds its value to the matching resource before the card is
            // discarded.
            getResources().get(effect.getResourceType()).increaseBy(effect.getValue());
        }

        getDeck().discard(discarded);
        clearSelected();
        updateHand();
    }

    // Getters and Setters

    public String getName() {
        return name;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public int getWorldLevel() {
        return worldLevel;
    }

    public boolean canDiscard2() {
        return canDiscard2 && !getCastle().getBuilding(BuildingType.Barrack).isDestroyed();
    }

    public boolean canBurst() {
        // Bursts are allowed while the hand holds fewer than 3 bursts in total and the Balista or
        // the Wall still stands.
        return canBurst && getTotalBurst() < 3 && (!getCastle().getBuilding(BuildingType.Balista).isDestroyed()
                ||  !getCastle().getBuilding(BuildingType.Wall).isDestroyed());
    }

    public boolean canBurst(Card card) {
        // Only BUILDING cards whose source building is intact can burst.
        return canBurst() && !getCastle().getBuilding(card.sourceBuilding).isDestroyed() && card.cardType==CardType.BUILDING;
    }

    public boolean canRecycle() {
        return canRecycle;
    }

    public boolean canRecycle(Card card) {
        return canRecycle() && !card.recycleEffects.isEmpty();
    }

    public boolean canRecycleBarracks() {
        return canRecycleBarracks && !getCastle().getBuilding(BuildingType.Barrack).isDestroyed();
    }

    public boolean canRecycleBarracks(Card card) {
        return canRecycleBarracks() && !card.recycleEffects.isEmpty();
    }

    private int getRecycleCount() {
        // For example, both flags true gives 2.
        return (canRecycle ? 1 : 0) + (canRecycleBarracks ? 1 : 0);
    }

    public int getTotalBurst() {
        int burst = 0;
        for(Card c: deck.getHand()) burst+=c.getBurstCount();
        return burst;
    }

    public void updateHand() {
        notifyObservers(PlayerActions.UPDATE_HAND, getDeck().getHand());
    }

    public void discard(Card card) {
        deck.discard(card);
        updateHand();
        notifyObservers(PlayerActions.UPDATE_DECK, deck);
    }

    public Card getCardToPlay() {
        return this.cardToPlay;
    }

    public void setCardToPlay(Card card) {
        this.cardToPlay = card;
    }

    public List<Card> getSelectedCards() {
        return selectedCards;
    }

    public void clearSelected() {
        this.selectedCards.clear();
    }

    public Card getCardToDiscard() {
        return this.cardToDiscard;
    }

    public void setCardToDiscard(Card card) {
        this.cardToDiscard = card;
    }

    public void clearCardToDiscard() {
        setCardToDiscard(null);
    }

    public void forceCardActions(boolean burst, boolean recycle, boolean recycleBarracks) {
        //utility to lock or unlock card Actions
        this.canBurst = burst;
        this.canRecycle = recycle;
        this.canRecycleBarracks = recycleBarracks;
    }
}
