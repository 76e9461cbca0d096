package com.zenbevik.castlewars3d.GameEngine;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.GameEngine.database.MaterialService;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.QuestStatus;
import com.zenbevik.castlewars3d.model.Resource;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.Statistics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Owns the player profile: loads the saved one, or creates and saves a new one on the first run,
 * and makes every change to it that the game's rules ask for (rewards, energy, materials,
 * progress, quests).
 */
public class ProfileManager {
    /**
     * Energy comes back one point every 3 minutes.
     */
    public static final long ENERGY_REFILL_TIME = 180000L;
    /**
     * Length of the daily login cycle: the day index runs 1 to 7.
     */
    public static final int DAILY_LOGIN_DAYS = 7;

    private static ProfileManager instance;

    private PlayerProfile playerProfile;
    private QuestManager questManager;

    /**
     * On the first run the new profile is saved at once, so the next launch loads it.
     */
    private ProfileManager() {
        playerProfile = PreferencesManager.getPlayerProfile();
        if (playerProfile == null) {
            playerProfile = PlayerFactory.createNewHumanPlayer();
            PreferencesManager.savePlayerProfile(playerProfile);
        }
        // QuestManager holds this same profile object, so its quest changes go out with
        // savePlayer.
        questManager = new QuestManager(playerProfile);
    }

    public static ProfileManager getInstance() {
        if (instance == null)
            instance = new ProfileManager();
        return instance;
    }

    public PlayerProfile getPlayerProfile() {
        return playerProfile;
    }

    public void savePlayer() {
        PreferencesManager.savePlayerProfile(playerProfile);
    }

    //region Rewards

    /**
     * Queues a reward until the player claims it; the queue is saved with the profile.
     */
    public void addReward(Reward reward) {
        playerProfile.getAvailableRewards().add(reward);
        savePlayer();
    }

    /**
     * Saves once for the whole list.
     */
    public void addReward(List<Reward> rewards) {
        playerProfile.getAvailableRewards().addAll(rewards);
        savePlayer();
    }

    public List<Reward> getRewards() {
        return playerProfile.getAvailableRewards();
    }

    public boolean hasRewardsAvailable() {
        return !getRewards().isEmpty();
    }

    /**
     * Adds every queued reward to the profile and empties the queue.
     */
    public void rescueRewards() {
        // applyReward never touches the queue, so it can be walked while applying. If one reward
        // throws, the queue is neither cleared nor saved.
        for (Reward reward : getRewards()) {
            applyReward(reward);
        }
        getRewards().clear();
        savePlayer();
    }

    /**
     * Doubles the queued rewards that may be doubled, once each.
     */
    public void doubleRewards() {
        // isDouble stops a second call from doubling again: 200 becomes 400 and stays 400.
        for (Reward reward : getRewards()) {
            if (reward.canBeDouble && !reward.isDouble) {
                reward.quantity *= 2;
                reward.isDouble = true;
            }
        }
        savePlayer();
    }

    /**
     * For a card reward the quantity is the card id, which joins the unlocked special cards.
     */
    private void applyReward(Reward reward) {
        // A null rewardType throws NullPointerException at this switch.
        switch (reward.rewardType) {
            case MONEY:
                addMoney(reward.quantity);
                break;
            case GEMS:
                playerProfile.gems.increaseBy(reward.quantity);
                break;
            case ENERGY:
                // Gained energy brings the end of the refill nearer by as many points.
                if (playerProfile.energyRefillEndTime > 0)
                    playerProfile.energyRefillEndTime -= reward.quantity * ENERGY_REFILL_TIME;
                // Runs after the end time moves. With the energy at max afterwards, addEnergy sets
                // the end time to 0. Example: 2 points move the end 360000 ms earlier.
                addEnergy(reward.quantity);
                break;
            case MATERIAL:
                addMaterial(reward.itemId, reward.quantity);
                break;
            case CARD:
                // The card is added only once, even if rewarded again.
                if (!playerProfile.specialCards.contains(reward.quantity))
                    playerProfile.specialCards.add(reward.quantity);
                break;
            case VIDEO:
                // A video reward is the ad itself; nothing is added to the profile.
                break;
        }
    }

    //endregion

    //region Daily login

    /**
     * True on the first check of a calendar day on which the daily reward was not claimed yet. The
     * login count is then today's day index, 1 to 7.
     */
    public boolean isDailyLoginAvailable() {
        // Days are compared in the device's default time zone.
        if (getDay(playerProfile.getLastLogin()) == getDay(new Date().getTime()))
            return false;
        Statistics statistics = playerProfile.getStatistics();
        // A count of 0 means no daily reward was ever claimed; the first day becomes 1. This
        // change is not saved here.
        if (statistics.dailyLoginCount == 0)
            statistics.dailyLoginCount = 1;
        return true;
    }

    /**
     * Claims today's reward (the pair marked ready), closes today and moves the day index on for
     * the next day, back to 1 after day 7.
     */
    public void rescueDailyLogin(List<Pair<Integer, Reward>> rewards) {
        for (Pair<Integer, Reward> reward : rewards) {
            // Pairs with any other key are skipped.
            if (reward.key == 3)
                applyReward(reward.value);
        }
        Statistics statistics = playerProfile.getStatistics();
        // Example: 3 becomes 4, and 7 % 7 + 1 wraps back to 1.
        statistics.dailyLoginCount = statistics.dailyLoginCount % DAILY_LOGIN_DAYS + 1;
        // Setting the last login makes isDailyLoginAvailable false until the calendar day changes.
        playerProfile.setLastLogin(new Date().getTime());
        savePlayer();
    }

    private static int getDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_YEAR is at most 366, so multiplying by 1000 keeps years apart: day 32 of year Y
        // gives Y*1000+32.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    //endregion

    //region Quests

    public void checkQuests() {
        questManager.checkQuests();
    }

    public int getCompletedQuests() {
        return questManager.getCompletedQuests();
    }

    public QuestManager getQuestManager() {
        return questManager;
    }

    /**
     * Adds a completed quest's rewards to the profile. An achievement or quest is then claimed for
     * good; a daily quest starts over.
     */
    public void claimQuestReward(Quest quest) {
        QuestStatus status = quest.getQuestStatus();
        // Only completed quests pay out, so a repeated call on a claimed quest does nothing.
        if (status.getIdStatus() != QuestStatus.QUEST_STATUS_COMPLETED)
            return;
        // The claim count must rise before checkQuests. A daily quest's progress then drops by one
        // target. With target 10, statistic 14 and one claim, progress is 4 and the status goes
        // back to active.
        status.addClaimCount();
        if (quest.getQuestType() != QuestsType.DAILY)
            status.setIdStatus(QuestStatus.QUEST_STATUS_CLAIMED);
        questManager.checkQuests();
        for (Reward reward : quest.getRewards()) {
            applyReward(reward);
        }
        savePlayer();
    }

    //endregion

    //region Resources

    public boolean canLevelUp(ResourceType resource, int cost, Map<Material, Integer> requires) {
        // The resource is checked first, then each required material. With an empty map only the
        // resource counts.
        if (!canSpendResource(resource, cost))
            return false;
        for (Material material : requires.keySet()) {
            if (getMaterialQuantity(material.getId()) < requires.get(material))
                return false;
        }
        return true;
    }

    public boolean canSpendResource(ResourceType resource, int cost) {
        return getResource(resource).getAmount() >= cost;
    }

    public void reduceResource(ResourceType resource, int amount) {
        // No check here: the amount can go below zero, so callers test canSpendResource first.
        getResource(resource).reduceBy(amount);
    }

    private Resource getResource(ResourceType resource) {
        switch (resource) {
            case res_PLAYER_Money:
                return playerProfile.money;
            case res_PLAYER_Gems:
                return playerProfile.gems;
            case res_PLAYER_Energy:
                return playerProfile.energy;
            default:
                // Only money, gems and energy live on the profile.
                throw new IllegalArgumentException(resource + " is not a profile resource");
        }
    }

    /**
     * Adds (or, when negative, spends) energy. Spending below the maximum moves the end of the
     * refill on by the points spent; energy at the maximum needs no refill. Energy may go above
     * the maximum.
     */
    public void addEnergy(int delta) {
        // Clamped at 0 so energy above the max adds no refill credit. Example: 22 of 20, spend 5,
        // gives 17. Only the 3 missing points extend the refill.
        int missingBefore = Math.max(0, playerProfile.maxEnergy - playerProfile.energy.getAmount());
        playerProfile.energy.increaseBy(delta);
        int missing = playerProfile.maxEnergy - playerProfile.energy.getAmount();
        // Gaining energy below the max leaves the end time alone; applyReward moves it for energy
        // rewards.
        if (missing <= 0) {
            playerProfile.energyRefillEndTime = 0;
        } else if (missing > missingBefore) {
            // An end time already in the past restarts from now. A running refill is extended.
            // Example: max 20, 18 to 13 adds 5 * 180000 ms.
            long start = Math.max(playerProfile.energyRefillEndTime, new Date().getTime());
            playerProfile.energyRefillEndTime = start + (missing - missingBefore) * ENERGY_REFILL_TIME;
        }
    }

    /**
     * Fills energy up to the maximum; energy already above it is kept.
     */
    public void setEnergyToMax() {
        // Not saved here.
        if (playerProfile.energy.getAmount() < playerProfile.maxEnergy)
            playerProfile.energy.setAmount(playerProfile.maxEnergy);
        playerProfile.energyRefillEndTime = 0;
    }

    public void addMoney(int amount) {
        playerProfile.money.increaseBy(amount);
        // Every addMoney counts, including rewards and material sales.
        playerProfile.getStatistics().totalGoldEarned += amount;
    }

    public void addMaterial(int materialId, int quantity) {
        // Not saved here; callers save.
        playerProfile.inventory.put(materialId, getMaterialQuantity(materialId) + quantity);
    }

    public int getMaterialQuantity(int materialId) {
        Integer quantity = playerProfile.inventory.get(materialId);
        // A material not in the inventory counts as 0.
        return quantity == null ? 0 : quantity;
    }

    /**
     * Sells units of a material at its price, truncated to whole money.
     */
    public void sellMaterial(int materialId, int units) {
        Material material = MaterialService.getMaterial(materialId);
        playerProfile.reduceInventory(materialId, units);
        // The float product is truncated. Example: price 2.5 times 3 units gives 7.
        addMoney((int) (material.getPrice() * units));
        playerProfile.getStatistics().soldItems += units;
        savePlayer();
    }

    //endregion

    //region Progress

    public void reduceBuildingUpgradeTime(BuildingType type, int minutes) {
        playerProfile.getBuilding(type).upgradeTimeReduce(minutes);
        savePlayer();
    }

    public void updateCampaignInfo(BattleInfo battleInfo) {
        // Keeps the highest level cleared, so replaying an earlier level never lowers it.
        playerProfile.lastCampaignLevelCleaned = Math.max(playerProfile.lastCampaignLevelCleaned, battleInfo.getLevel());
    }

    public void updateStatistics(Statistics battleStatistics) {
        playerProfile.getStatistics().merge(battleStatistics);
    }

    /**
     * An epoch (world) is completed once every level of its campaign is cleared.
     */
    public boolean isEpochCompleted(int epoch) {
        // Earlier worlds count as completed and later ones as not, without reading the campaign.
        if (playerProfile.currentWorldLevel != epoch)
            return playerProfile.currentWorldLevel > epoch;
        // An empty campaign counts as completed.
        for (BattleInfo level : DatabaseConnector.getListener().getCampaign(epoch)) {
            if (level.getLevel() > playerProfile.lastCampaignLevelCleaned)
                return false;
        }
        return true;
    }

    public void updateEndBeta() {
        playerProfile.setBetaEnded(true);
        savePlayer();
    }

    public boolean isTutorialCompleted(int tutorialId) {
        return playerProfile.completedTutorials.contains(tutorialId);
    }

    //endregion
}
