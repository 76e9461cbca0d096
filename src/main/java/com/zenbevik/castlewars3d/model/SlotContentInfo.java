/*
 * Records an item placed in a slot, the slot's index and when its crafting started.
 */
package com.zenbevik.castlewars3d.model;

import java.util.Date;

public class SlotContentInfo implements Comparable<SlotContentInfo> {

    private int id;
    private long craftingStartTime;
    private int slotIndex;

    public SlotContentInfo(int id) {
        this.id = id;
        // Crafting time starts at construction.
        setCraftingStartTime();
    }

    public int getId() {
        return id;
    }

    public long getCraftingStartTime() {
        return craftingStartTime;
    }

    public void setCraftingStartTime() {
        // Milliseconds since the epoch, from the current clock.
        this.craftingStartTime = new Date().getTime();
    }

    public void setCraftingStartTime(long time) {
        this.craftingStartTime = time;
    }

    @Override
    public int compareTo(SlotContentInfo slotContentInfo) {
        // Returns 0 when the ids match and -1 otherwise, so it tells equality only and not order.
        return slotContentInfo.getId() == this.getId() ? 0 : -1;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int index) {
        this.slotIndex = index;
    }

    /**
     * Resets the id and start time, but the slot index is kept.
     */
    public void clear() {
        this.id = 0;
        this.craftingStartTime = 0;
    }
}
