/*
 * Stores a player's lasting progress: buildings, special cards and slots, tutorials, quests,
 * material inventory, money, gems, energy, rewards and statistics. The constructor creates every
 * collection and currency, so a new profile starts empty rather than null.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ResourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerProfile {

    public String name;
    private boolean isBetaEnded = false;

    public PlayerType playerType;
    public List<Building> activeBuildings;

    /**
     * Holds card ids.
     */
    public List<Integer> specialCards;//List of unlocked cards
    public List<Integer> specialCardSlots;//List of slotted cards
    public int unlockedSpecialCardSlots;

    public int currentWorldLevel;

    public List<Integer> completedTutorials;

    public int lastCampaignLevelCleaned;

    public List<QuestStatus> quests;
    public int exp;

    private long lastLogin;
    /**
     * Maps a material id to the quantity held.
     */
    public Map<Integer, Integer> inventory;//Key: Material ID, Value: Quantity

    public Resource money;
    public Resource gems;
    public long energyRefillEndTime;
    public Resource energy;
    public int maxEnergy;

    private List<Reward> availableRewards;
    private Statistics statistics;

    public int appVersion;

    public PlayerProfile() {
        activeBuildings = new ArrayList<Building>();

        specialCards = new ArrayList<Integer>();
        specialCardSlots = new ArrayList<Integer>();
        completedTutorials = new ArrayList<Integer>();
        inventory = new HashMap<Integer, Integer>();
        quests = new ArrayList<QuestStatus>();
        availableRewards = new ArrayList<Reward>();
        statistics = new Statistics();

        money = new Resource(ResourceType.res_PLAYER_Money);
        gems = new Resource(ResourceType.res_PLAYER_Gems);
        energy = new Resource(ResourceType.res_PLAYER_Energy);
    }

    public Building getBuilding(BuildingType type) {
        // Returns the first active building of the type, or null if there is none.
        for(Building b : activeBuildings) {
            if (b.getType() == type)
                return b;
        }
        return null;
    }

    public List<BuildingCastle> getCastleBuildings() {
        // Keeps only the castle buildings from activeBuildings, in their list order.
        List<BuildingCastle> list = new ArrayList<BuildingCastle>();
        for(Building b : activeBuildings) {
            if(b instanceof BuildingCastle)
                list.add((BuildingCastle)b);
        }
        return list;
    }

    public List<BuildingVillage> getVillageBuildings() {
        // Keeps only the village buildings from activeBuildings, in their list order.
        List<BuildingVillage> list = new ArrayList<BuildingVillage>();
        for(Building b : activeBuildings) {
            if(b instanceof BuildingVillage)
                list.add((BuildingVillage)b);
        }
        return list;
    }

    public boolean isEnergyFull() {
        // Requires exact equality, so an amount above maxEnergy does not count as full.
        return (energy.getAmount()==maxEnergy);
    }

    public void reduceInventory(Map<Material, Integer> materials) {
        // Each material is reduced through its id by the quantity mapped to it.
        for(Material m : materials.keySet()) {
            reduceInventory(m.getId(),materials.get(m));
        }
    }

    public void reduceInventory(int id, int qt) {
        int currQt = inventory.get(id);
        // For example, 10 held with qt 3 stores 7.
        int newQt = currQt - qt;
        inventory.put(id, newQt);
    }

    public List<Reward> getAvailableRewards() {
        return availableRewards;
    }

    public void setAvailableRewards(List<Reward> availableRewards) {
        this.availableRewards = availableRewards;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public boolean isBetaEnded() {
        return isBetaEnded;
    }

    public void setBetaEnded(boolean betaEnded) {
        isBetaEnded = betaEnded;
    }
}
