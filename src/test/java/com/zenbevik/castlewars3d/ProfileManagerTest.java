/*
 * Checks profile rules through the live game. Each test launches a fresh GameDriver and then works
 * on the ProfileManager singleton and its PlayerProfile directly. Tests set fields such as refill
 * times, login dates or win counts to reach a case, then call the manager or a MainController.
 * Results are checked on the live profile and, where saving matters, on the copy read back through
 * PreferencesManager.
 */
package com.zenbevik.castlewars3d;

import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.ShopItemType;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MainController;
import com.zenbevik.castlewars3d.GameEngine.Pair;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.QuestStatus;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.ShopItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile rules the jobs rest on: energy refill, rewards, daily login, quests and costs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {
    /**
     * Milliseconds for one energy point: 180000 ms is three minutes.
     */
    private static final long POINT = 180000L;

    private GameDriver driver;
    private ProfileManager manager;
    private PlayerProfile profile;

    /**
     * Runs before every test; manager and profile are fetched after the launch, so they belong to
     * that run's game.
     */
    @Before
    public void launch() {
        driver = new GameDriver();
        manager = ProfileManager.getInstance();
        profile = manager.getPlayerProfile();
    }

    @Test
    public void energySpentComesBackAPointEveryThreeMinutes() {
        // Taken before spending, so the expected end times below are checked with a 1000 ms
        // tolerance.
        long now = new Date().getTime();
        // From the starting 15, spending 4 leaves 11 and puts the refill end four points, twelve
        // minutes, ahead.
        manager.addEnergy(-4);
        assertEquals(11, profile.energy.getAmount());
        assertEquals(now + 4 * POINT, profile.energyRefillEndTime, 1000);
        // A further 2 points extend the end time to six points ahead instead of restarting it.
        manager.addEnergy(-2);
        assertEquals(now + 6 * POINT, profile.energyRefillEndTime, 1000);

        // Two and a half points' time has passed: two points are back, the third is counting down.
        profile.energyRefillEndTime = now + 3 * POINT + POINT / 2;
        // The end is 3.5 points away, so 2.5 of the 6 points have elapsed; only whole points
        // return, giving 9 + 2 = 11.
        new MainController().checkEnergyRefill();
        assertEquals(11, profile.energy.getAmount());

        // With the end time past, energy fills to 15 and the end time is cleared to 0.
        profile.energyRefillEndTime = now - 1;
        new MainController().checkEnergyRefill();
        assertEquals(15, profile.energy.getAmount());
        assertEquals(0, profile.energyRefillEndTime);
    }

    @Test
    public void energyAboveTheMaximumIsKept() {
        // 15 - 5 = 10 plus 8 rewarded gives 18, above the maximum of 15.
        manager.addEnergy(-5);
        reward(RewardType.ENERGY, 8, false);
        manager.rescueRewards();
        assertEquals(18, profile.energy.getAmount());
        // No refill is pending at or above the maximum, and setEnergyToMax below leaves the
        // surplus in place.
        assertEquals(0, profile.energyRefillEndTime);
        manager.setEnergyToMax();
        assertEquals(18, profile.energy.getAmount());
    }

    @Test
    public void claimedRewardsAreAddedOnceAndSaved() {
        // Money and material can be doubled, gems and the card cannot; the second doubleRewards
        // and the second rescueRewards must change nothing.
        reward(RewardType.MONEY, 100, true);
        reward(RewardType.GEMS, 3, false);
        reward(RewardType.CARD, 114, false);
        Reward material = reward(RewardType.MATERIAL, 4, true);
        material.itemId = 1;
        manager.doubleRewards();
        manager.doubleRewards();
        manager.rescueRewards();
        manager.rescueRewards();

        // Read back from preferences, so the assertions prove the claim was saved: 100 doubled
        // once is 200, 4 doubled once is 8, and 3 gems stay 3.
        PlayerProfile saved = PreferencesManager.getPlayerProfile();
        assertEquals(200, saved.money.getAmount());
        assertEquals(3, saved.gems.getAmount());
        assertEquals(Collections.singletonList(114), saved.specialCards);
        assertEquals(8, (int) saved.inventory.get(1));
        assertTrue(saved.getAvailableRewards().isEmpty());
    }

    @Test
    public void dailyLoginOncePerDayAndTheDayMovesOn() {
        // Asking for availability is what counts the login, so the count is already 1 here.
        assertTrue(manager.isDailyLoginAvailable());
        assertEquals(1, profile.getStatistics().dailyLoginCount);
        // The second offer holds the gem reward and the first an empty Reward; claiming gives 1
        // gem and closes today's login.
        manager.rescueDailyLogin(todayOffers(1));
        assertEquals(1, profile.gems.getAmount());
        assertFalse(manager.isDailyLoginAvailable());

        // A last login 36 hours ago makes a new day, so the login is available again and the count
        // moves to 2.
        profile.setLastLogin(new Date().getTime() - 36 * 3600 * 1000L);
        assertTrue(manager.isDailyLoginAvailable());
        assertEquals(2, profile.getStatistics().dailyLoginCount);

        // Claiming on the seventh day sets the count back to 1.
        profile.getStatistics().dailyLoginCount = 7;
        manager.rescueDailyLogin(todayOffers(7));
        assertEquals(1, profile.getStatistics().dailyLoginCount);
    }

    @Test
    public void completedQuestsAreClaimedOnceAndUnlockTheirAchievement() {
        // Signed in first so the achievement unlock reaches Play Games; the last check of this
        // test reads it back.
        driver.signIn("Ada");
        profile.getStatistics().totalCampaignBattleWon = 1;
        manager.checkQuests();
        // First victory (achievement) and the daily battle are complete; Conqueror waits for its parent.
        assertEquals(2, manager.getCompletedQuests());
        Quest conqueror = quest(QuestsType.ACHIVEMENT, 2);
        assertEquals(QuestStatus.QUEST_STATUS_LOCKED, conqueror.getQuestStatus().getIdStatus());

        // Claimed twice but paid once: the profile holds 5 gems, and the claim unlocks Conqueror,
        // which becomes active.
        manager.claimQuestReward(quest(QuestsType.ACHIVEMENT, 1));
        manager.claimQuestReward(quest(QuestsType.ACHIVEMENT, 1));
        assertEquals(5, PreferencesManager.getPlayerProfile().gems.getAmount());
        assertEquals(QuestStatus.QUEST_STATUS_CLAIMED, quest(QuestsType.ACHIVEMENT, 1).getQuestStatus().getIdStatus());
        assertEquals(QuestStatus.QUEST_STATUS_ACTIVE, quest(QuestsType.ACHIVEMENT, 2).getQuestStatus().getIdStatus());

        // The daily battle starts over once claimed and completes again with the next victory.
        manager.claimQuestReward(quest(QuestsType.DAILY, 5));
        assertEquals(QuestStatus.QUEST_STATUS_UNLOCKED, quest(QuestsType.DAILY, 5).getQuestStatus().getIdStatus());
        // A second victory completes the restarted daily quest.
        profile.getStatistics().totalCampaignBattleWon = 2;
        manager.checkQuests();
        assertEquals(QuestStatus.QUEST_STATUS_COMPLETED, quest(QuestsType.DAILY, 5).getQuestStatus().getIdStatus());

        // The achievements screen is started for a result, and its intent lists the unlocked ones;
        // only first victory is expected.
        driver.launcher().showAchievements();
        Intent achievements = shadowOf(driver.launcher()).getNextStartedActivityForResult().intent;
        assertEquals(Collections.singletonList("achievement_first_victory"),
                achievements.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED));
    }

    @Test
    public void levelUpNeedsTheResourceAndEveryMaterial() {
        // Money 100 and three of material 1 are needed: two are short, three suffice, and a cost
        // of 101 exceeds the money.
        profile.money.setAmount(100);
        Material log = new Material();
        log.setId(1);
        Map<Material, Integer> requires = new HashMap<>();
        requires.put(log, 3);
        manager.addMaterial(1, 2);
        assertFalse(manager.canLevelUp(ResourceType.res_PLAYER_Money, 100, requires));
        manager.addMaterial(1, 1);
        assertTrue(manager.canLevelUp(ResourceType.res_PLAYER_Money, 100, requires));
        assertFalse(manager.canLevelUp(ResourceType.res_PLAYER_Money, 101, requires));
    }

    @Test
    public void aVideoChestHoldsCommonMaterialsAndAPaidChestIsRefusedWhenShort() {
        MainController controller = new MainController();
        // Every item in a video chest must be material 1 or 3, and the quantities must add up to
        // 10.
        List<Reward> video = controller.generateChest(new ShopItem(ShopItemType.CHESTS_VIDEO));
        int units = 0;
        for (Reward reward : video) {
            assertTrue(reward.itemId == 1 || reward.itemId == 3);
            units += reward.quantity;
        }
        assertEquals(10, units);

        // The gold chest costs 500 money: at 499 nothing is queued and money stays, and at 500
        // rewards are queued and money drops to 0.
        ShopItem gold = new ShopItem(ShopItemType.CHESTS_GOLD, 500, ResourceType.res_PLAYER_Money);
        profile.money.setAmount(499);
        controller.getChest(gold, controller.generateChest(gold), false);
        assertTrue(manager.getRewards().isEmpty());
        assertEquals(499, profile.money.getAmount());
        profile.money.setAmount(500);
        controller.getChest(gold, controller.generateChest(gold), false);
        assertFalse(manager.getRewards().isEmpty());
        assertEquals(0, profile.money.getAmount());
    }

    /**
     * Builds a reward, queues it with addReward and returns it so the caller can still set fields
     * such as itemId.
     */
    private Reward reward(RewardType type, int quantity, boolean canBeDouble) {
        Reward reward = new Reward();
        reward.rewardType = type;
        reward.quantity = quantity;
        reward.canBeDouble = canBeDouble;
        manager.addReward(reward);
        return reward;
    }

    /**
     * The day's offers hold an empty Reward first and the gem reward second.
     */
    private static List<Pair<Integer, Reward>> todayOffers(int gems) {
        Reward reward = new Reward();
        reward.rewardType = RewardType.GEMS;
        reward.quantity = gems;
        List<Pair<Integer, Reward>> days = new ArrayList<>();
        days.add(new Pair<>(4, new Reward()));
        days.add(new Pair<>(3, reward));
        return days;
    }

    /**
     * Finds a quest by id among its type's list; a missing id throws AssertionError so the test
     * fails with a message.
     */
    private Quest quest(QuestsType type, int id) {
        for (Quest quest : manager.getQuestManager().questListPerType(type))
            if (quest.getId() == id)
                return quest;
        throw new AssertionError("No quest " + id);
    }
}
