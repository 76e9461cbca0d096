/*
 * A reward of some quantity of an item that can fill a slot, with flags for whether it can be
 * doubled and whether it has been.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;

public class Reward implements ISlotContent {

    public int itemId, quantity;
    public RewardType rewardType;
    public boolean canBeDouble;
    public boolean isDouble;

    @Override
    public int getId() {
        return this.itemId;
    }

    @Override
    public String getName() {
        // Uses the reward type's enum constant name as the display name.
        return this.rewardType.name();
    }
}
