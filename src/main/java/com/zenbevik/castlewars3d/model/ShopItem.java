/*
 * A purchasable shop entry: its type, its price and the resource that pays it.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.ShopItemType;

public class ShopItem {

    public ShopItemType type;
    public int cost;
    public ResourceType resource;

    public ShopItem(ShopItemType type) {
        // Builds an item with cost 0 and no paying resource.
        this(type, 0, null);
    }

    public ShopItem(ShopItemType type, int cost, ResourceType resource) {
        this.type = type;
        this.cost = cost;
        this.resource = resource;
    }
}
