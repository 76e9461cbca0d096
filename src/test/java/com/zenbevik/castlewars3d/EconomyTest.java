/*
 * Exercises the game's economy from the village: shop chests and purchases, energy refill, pending
 * rewards, the daily login, quests and rewarded ads. Each test gets a fresh launch and then sets
 * money, energy, materials or rewards straight on the profile or ProfileManager before tapping
 * through the screens. Purchases are offered only in a debug build, so those tests switch the
 * CastleWars debug flag on first. Rewarded ads are answered by a Play Games sign-in and a pause
 * and resume of the activity, which plays the return from the video.
 */
package com.zenbevik.castlewars3d;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.dialogs.DailyLoginDialog;
import com.zenbevik.castlewars3d.UI.dialogs.MessageDialog;
import com.zenbevik.castlewars3d.UI.dialogs.RewardDialog;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Reward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J6-J10 and J17 through the launcher and taps: shop, energy, rewards, daily login, quests and
 * rewarded ads.
 */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {

    /**
     * New for every test; each test starts in the village.
     */
    private GameDriver driver;

    @Before
    public void enterVillage() {
        driver = new GameDriver();
        driver.enterVillage();
    }

    @Test
    public void aGoldChestIsPaidInMoneyAndPurchasesAddTheirResource() {
        driver.profile().money.setAmount(500);
        driver.tap("SHOP");
        // Pressed and released off the chest, nothing is bought.
        driver.drag("CHESTS_GOLD", "Chests");
        assertEquals(500, driver.profile().money.getAmount());
        // 500 money pays for exactly one gold chest, leaving 0 once its reward dialog opens.
        driver.tap("CHESTS_GOLD");
        assertNotNull(driver.find(RewardDialog.class));
        assertEquals(0, driver.profile().money.getAmount());
        driver.tap("NEW REWARDS");
        int units = 0;
        // Sums the quantities of every material in the inventory: the chest yields 15 units in
        // all, however they are split.
        for (int quantity : driver.profile().inventory.values())
            units += quantity;
        assertEquals(15, units);

        // Short of money the chest is not offered.
        driver.tap("SHOP");
        assertNull(driver.find("CHESTS_GOLD"));
        // The shop is left through the dialog's close button, the last child of its title table.
        driver.closeDialog();

        // A debug build offers the purchases.
        CastleWars.getInstance().debug = true;
        buy("Buy GEMS");
        assertEquals(1 + 10, driver.profile().gems.getAmount());
    }

    /**
     * Opens the shop's General tab and taps the named purchase; callers set the debug flag first,
     * as purchases are offered only then.
     */
    private void buy(String purchase) {
        driver.tap("SHOP");
        driver.tap("General");
        driver.tap(purchase);
    }

    @Test
    public void spentEnergyComesBackWithACountdownUntilFull() {
        // Two points spent, the next back in two seconds; a purchase has the energy checked.
        ProfileManager.getInstance().addEnergy(-2);
        // The refill end time is in wall-clock milliseconds, as from Date.getTime, and lies 182000
        // ms ahead.
        driver.profile().energyRefillEndTime = new Date().getTime() + 182000;
        CastleWars.getInstance().debug = true;
        buy("Buy GEMS");
        assertNotNull(driver.find("13/15"));
        // Waits up to four real seconds for the counter to tick from 13 to 14; run draws frames in
        // real time, so the clock is not faked.
        assertTrue(driver.runUntil(() -> driver.find("14/15") != null, 4));

        // Buying energy fills it to 15 and sets the refill end time to 0, so no countdown stays.
        buy("Buy ENERGY");
        assertNotNull(driver.find("15/15"));
        assertEquals(0, driver.profile().energyRefillEndTime);
    }

    @Test
    public void pendingRewardsAreAddedWhenTheRewardDialogCloses() {
        // The three rewards are queued on the profile without being applied: 50 money, card 115,
        // and 4 of material 7, since reward() takes the quantity before the item id.
        ProfileManager.getInstance().addReward(reward(RewardType.MONEY, 50, 0));
        ProfileManager.getInstance().addReward(reward(RewardType.CARD, 115, 0));
        ProfileManager.getInstance().addReward(reward(RewardType.MATERIAL, 4, 7));
        driver.restart();
        driver.enterVillage();
        // After the restart the queued rewards show in a reward dialog on entering the village,
        // and only closing it adds them.
        assertNotNull(driver.find(RewardDialog.class));
        driver.tap("NEW REWARDS");
        PlayerProfile saved = driver.profile();
        assertEquals(50, saved.money.getAmount());
        assertEquals(Collections.singletonList(115), saved.specialCards);
        assertEquals(4, ProfileManager.getInstance().getMaterialQuantity(7));
        // The queue is empty afterwards, so the rewards are not added twice.
        assertTrue(saved.getAvailableRewards().isEmpty());
    }

    @Test
    public void theDailyRewardComesOnceADay() {
        // A new profile starts with 1 gem, which the daily reward later raises to 3.
        assertEquals(1, driver.profile().gems.getAmount());
        driver.restart();
        // The second launch on the same day is entered by hand rather than through enterVillage,
        // and no daily login dialog appears.
        driver.run(1);
        assertTrue(driver.runUntil(() -> driver.find("Tap to start") != null, 30));
        driver.tap("Tap to start");
        driver.run(1);
        assertNull(driver.find(DailyLoginDialog.class));

        // Moving the last login back 86400000 ms, one day, and saving makes the next launch offer
        // the daily reward again.
        driver.profile().setLastLogin(new Date().getTime() - 86400000L);
        ProfileManager.getInstance().savePlayer();
        driver.restart();
        driver.enterVillage();
        assertEquals(3, driver.profile().gems.getAmount());
    }

    @Test
    public void aCompletedQuestIsClaimedOnce() {
        ProfileManager.getInstance().addMaterial(1, 20);
        driver.tap("INVENTORY");
        ((Slider) driver.find(Slider.class)).setValue(20);
        driver.tap("Sell");
        driver.closeDialog();
        driver.tap("QUEST");
        driver.tap("Quests");
        assertNotNull(driver.find("Sell materials: 20/20"));
        driver.tap("Claim");
        // Money is 80 from the sale plus 200 from the quest claim.
        assertEquals(80 + 200, driver.profile().money.getAmount());
        // After the claim the quest still shows 20/20, but its Claim button is gone.
        assertNotNull(driver.find("Sell materials: 20/20"));
        assertNull(driver.find("Claim"));
    }

    @Test
    public void rewardedAdsNeedASignedInPlayerAndDispatchTheirReward() {
        // Without a signed-in player, the ?? button only shows a message dialog, which is tapped
        // away.
        driver.tap("??");
        assertNotNull(driver.find(MessageDialog.class));
        driver.tap(driver.find(MessageDialog.class));

        // Once signed in, the same button asks for confirmation, and returning from the ad opens a
        // reward dialog.
        driver.signIn("Ada");
        driver.tap("??");
        driver.tap("Yes");
        driver.pauseAndResume();
        assertNotNull(driver.find(RewardDialog.class));

        // The video chest of the shop is a material chest.
        driver.tap("NEW REWARDS");
        driver.tap("SHOP");
        driver.tap("CHESTS_VIDEO");
        driver.tap("Yes");
        driver.pauseAndResume();
        // The first pending reward is checked while its dialog is still open.
        assertEquals(RewardType.MATERIAL, ProfileManager.getInstance().getRewards().get(0).rewardType);
        driver.tap("NEW REWARDS");

        // An upgrade discount takes two hours off a running upgrade.
        driver.profile().money.setAmount(100);
        // 100 money and 3 of material 3 pay for the Tower upgrade, started by tapping Tower and
        // then the control showing 00:00:05.
        ProfileManager.getInstance().addMaterial(3, 3);
        driver.tap("Tower");
        driver.tap("00:00:05");
        driver.tap("Tower");
        // Watching the video makes the running upgrade ready at once, and tapping Tower again
        // brings it to level 2.
        driver.tap("Watch video");
        driver.tap("Yes");
        driver.pauseAndResume();
        assertTrue(driver.profile().getBuilding(BuildingType.Tower).isUpgradeReady());
        driver.tap("Tower");
        assertEquals(2, driver.profile().getBuilding(BuildingType.Tower).getLevel());
    }


    /**
     * Builds a pending reward from the given type, quantity and item id; callers pass 0 as the
     * item id for money.
     */
    private static Reward reward(RewardType type, int quantity, int itemId) {
        Reward reward = new Reward();
        reward.rewardType = type;
        reward.quantity = quantity;
        reward.itemId = itemId;
        return reward;
    }
}
