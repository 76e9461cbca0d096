/*
 * Describes one material as data with getters and setters. ProfileManager keys the player's
 * inventory by its id and sells it at price times units, cast to int. A level-up check compares
 * the inventory against a map of Material to quantity like the requirement map here.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;

import java.util.HashMap;
import java.util.Map;

/**
 * A craftable material: made by its building type in craftingTime seconds, sold for price, and
 * made from the materials in its requirement map (material to quantity, empty when none).
 */
public class Material implements ISlotContent {

    private int id;
    private String name;
    private String imageName;
    private int minLevel;
    private int craftingTime;
    /**
     * A float, so a sale's total is truncated when cast to whole money: price 2.5 for 3 units
     * gives 7.
     */
    private float price;
    private int worldLevel;
    private int rarity;
    private BuildingType buildingType;
    /**
     * Material defines no equals or hashCode here, so these keys compare by object identity and a
     * lookup needs the same instance that was put in.
     */
    private Map<Material, Integer> requirement = new HashMap<Material, Integer>();

    @Override
    public int getId() {
        // This id is also the key of the player's inventory map, where a missing key reads as
        // quantity 0.
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getCraftingTime() {
        return craftingTime;
    }

    public void setCraftingTime(int craftingTime) {
        this.craftingTime = craftingTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setWorldLevel(int worldLevel) {
        this.worldLevel = worldLevel;
    }

    public void setRarity(int rarity) {
        this.rarity = rarity;
    }

    public BuildingType getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
    }

    public Map<Material, Integer> getRequirement() {
        return requirement;
    }

    public void setRequirement(Map<Material, Integer> requirement) {
        this.requirement = requirement;
    }
}
