/*
 * Card model whose equality and hash use only the card type id, while each instance has its own
 * random uuid used for ordering. Two copies of one card are therefore equal but never compare as
 * 0. A HashSet keeps one per id, while a TreeSet keeps every copy. clone gives a fresh uuid and
 * new costs and effects lists that hold the same elements, but recycleEffects stays the same list
 * as the original's. addCost keeps costs sorted after each insert, and the burst count and
 * bursting card id are kept per instance.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Card implements Cloneable, Comparable<Card>, ISlotContent {

    /**
     * Set when the object is created and replaced in clone, so no two instances share it.
     */
    public UUID uuid = UUID.randomUUID();
    public int id; //Global Unique Card Type Id
    public String name;
    public String cod;
    public int level;
    public String description;
    public boolean disabled;
    public BuildingType sourceBuilding;
    public CardType cardType;
    public String author;
    public int minQty;
    public List<ICardEffect> effects = new ArrayList<>();
    public List<Resource> costs = new ArrayList<>();
    public List<RecycleEffect> recycleEffects = new ArrayList<RecycleEffect>();
    public boolean canPlay = true;
    public boolean isLocked;

    private int burstCount;
    private int burstedByCardId;

    @Override
    public Card clone() throws CloneNotSupportedException {
        Card card = (Card) super.clone();
        card.uuid = UUID.randomUUID();
        card.costs = new ArrayList<>(costs);
        card.effects = new ArrayList<>(effects);
        // Returns the same enum constant; cardType and sourceBuilding must be non-null here, or
        // name() throws NullPointerException.
        card.cardType = Enum.valueOf(CardType.class, cardType.name());
        card.sourceBuilding = Enum.valueOf(BuildingType.class, sourceBuilding.name());
        return card;
    }

    public void addCost(Resource newResource) {
        costs.add(newResource);
        // Sorts the whole list on each insert, using the ordering from Resource's compareTo.
        Collections.sort(costs);
    }

    public void addCost(ResourceType resourceType, int qty) {
        addCost(new Resource(resourceType, qty));
    }

    public void addEffect(CardEffect effect) {
        effects.add(effect);
    }

    public void addRecycleEffect(RecycleEffect recycleEffect) {
        recycleEffects.add(recycleEffect);
    }

    public void addBurst() {
        burstCount++;
    }

    public void resetBurst() {
        burstCount = 0;
    }

    @Override
    public int compareTo(Card card) {
        // Orders by uuid: 0 only for the same copy.
        return uuid.compareTo(card.uuid);
    }

    @Override
    public boolean equals(Object o) {
        // Level, uuid and the other fields are ignored, so any two cards with the same id are
        // equal.
        if (o instanceof Card) {
            return ((Card) o).id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getBurstCount() {
        return burstCount;
    }

    public int getBurstedByCardId() {
        return burstedByCardId;
    }

    public void setBurstedByCardId(int burstedByCardId) {
        this.burstedByCardId = burstedByCardId;
    }
}
