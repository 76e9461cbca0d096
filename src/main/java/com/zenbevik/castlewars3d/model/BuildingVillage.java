/*
 * Crafting building whose level sets its storage capacity to 20 per level and its unlocked slots
 * to between 1 and 3. Crafted units are counted per unit id in storedUnits. Each added unit
 * notifies CRAFT, or, once the total reaches capacity, stops every active slot and notifies
 * STORAGE_FULL. collectStoredUnits empties the storage, restarts the slots if it was full, and
 * notifies CRAFT.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingCategory;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuildingVillage extends Building {

    public static final int BASE_BUILDING_CAPACITY = 20;

    private int capacity;
    private int unlockedSlots = 1;
    /**
     * The constructor argument only sizes the list's initial storage; it does not limit how many
     * slots the list can hold.
     */
    private ArrayList<SlotContentInfo> activeSlots = new ArrayList<>(unlockedSlots);
    private Map<Integer, Integer> storedUnits = new HashMap<>();

    public BuildingVillage(BuildingType type) {
        super(type);
    }

    @Override
    protected void setLevelImplementation() {
        setCapacity(getLevel() * BASE_BUILDING_CAPACITY);
        // Integer division truncates toward zero, so level 0 also gives (0-1)/2+1 = 1, and every
        // level from 5 up gives 3.
        unlockedSlots = getLevel() < 5 ? (getLevel() - 1) / 2 + 1 : 3; //1,1,2,2,3
    }

    @Override
    public BuildingCategory getBuildingCategory() {
        return BuildingCategory.CRAFTING;
    }

    public boolean storageIsFull() {
        // Reaching capacity exactly counts as full, e.g. 40 units at level 2.
        return getCollected() >= capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getCollected() {
        // Sums the quantities of all unit ids, not the number of distinct ids.
        if (storedUnits.size() > 0) {
            int count = 0;
            for (int value : storedUnits.values()) {
                count += value;
            }
            return count;
        }
        return 0;
    }

    public int getUnlockedSlots() {
        return unlockedSlots;
    }

    public ArrayList<SlotContentInfo> getActiveSlots() {
        return activeSlots;
    }

    public void setActiveSlots(ArrayList<SlotContentInfo> activeSlots) {
        this.activeSlots = activeSlots;
    }

    public void startCollect() {
        for (SlotContentInfo slot : activeSlots) {
            slot.setCraftingStartTime();
        }
    }

    public void stopCollect() {
        for (SlotContentInfo slot : activeSlots) {
            slot.setCraftingStartTime(0);
        }
    }

    private void updateCollected(boolean checkIsFull) {
        if (checkIsFull && storageIsFull()) {
            stopCollect();
            notifyObservers(this, BuildingAction.STORAGE_FULL, null);
        } else {
            notifyObservers(this, BuildingAction.CRAFT, null);
        }
    }

    public void collectStoredUnits() {
        // Must be checked before clearing, since the storage no longer reads as full afterwards.
        if (storageIsFull()) {
            startCollect();
        }
        storedUnits.clear();
        // false skips the full check, so emptying always ends with a CRAFT notification.
        updateCollected(false);
    }

    public void addUnitToStorage(int unitToAdd) {
        // The argument is a unit id used as the key; each call adds exactly one unit of it.
        int currentUnitQty = storedUnits.containsKey(unitToAdd) ? storedUnits.get(unitToAdd) : 0;
        storedUnits.put(unitToAdd, ++currentUnitQty);
        updateCollected(true);
    }

    public void missingRequirement(Material material) {
        for (SlotContentInfo slot : activeSlots) {
            // Matches slots by comparing the slot's id with the material's id.
            if (slot.getId() == material.getId()) {
                slot.clear();
            }
        }
        notifyObservers(this, BuildingAction.MISSING_REQUIREMENTS, material);
    }

    public Map<Integer, Integer> getStoredUnits() {
        return storedUnits;
    }
}
