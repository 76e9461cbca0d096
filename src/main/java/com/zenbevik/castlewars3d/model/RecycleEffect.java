/*
 * Pairs a resource type with an amount; both are fixed at construction, as no setters exist. The
 * tests expect every card chosen for recycling to carry at least one of these.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.ResourceType;

/**
 * Resource a card gives back when it is recycled.
 */
public class RecycleEffect {

    private ResourceType resourceType;
    private int value;

    public RecycleEffect(ResourceType resourceType, int value) {
        this.resourceType = resourceType;
        this.value = value;
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public int getValue() {
        return value;
    }
}
