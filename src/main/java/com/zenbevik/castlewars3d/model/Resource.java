package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.observers.ResourceSubject;

/**
 * An amount of one resource type. Every change tells the observers the new amount; resources sort
 * in the order of their type's index.
 */
public class Resource extends ResourceSubject implements Comparable<Resource> {

    private ResourceType type;
    private int amount;

    public Resource(ResourceType type) {
        this(type, 0);
    }

    public Resource(ResourceType type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ResourceType getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
        // Observers are told even when the amount did not change, and always after it is stored.
        notifyObservers(type, amount);
    }

    public void increaseBy(int value) {
        // No bounds: amounts can go below zero or above any maximum.
        setAmount(amount + value);
    }

    public void reduceBy(int value) {
        setAmount(amount - value);
    }

    @Override
    public int compareTo(Resource other) {
        // Two resources of one type compare as 0 whatever their amounts.
        return Integer.compare(type.getIndex(), other.type.getIndex());
    }
}
