/*
 * Plays the village through GameDriver's taps, drags and timed runs, reading results back from the
 * profile, from ProfileManager's inventory and from widgets found on screen. Every test starts on
 * a fresh launch already in the village; the workshop tests first slide left and tap at 640, 400
 * to dismiss that page's tutorial. Buttons are found by the text they show, such as "00:00:05",
 * "Upgrade now" or "Sell".
 */
package com.zenbevik.castlewars3d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingVillageIcon;
import com.zenbevik.castlewars3d.UI.dialogs.BuildingDialog;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J2-J5 through the launcher and taps: village pages, building upgrades, crafting, inventory.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    private GameDriver driver;
    private PlayerProfile profile;

    @Before
    public void enterVillage() {
        // The profile is read after enterVillage, so it is the object the game's taps change,
        // which every assertion relies on.
        driver = new GameDriver();
        driver.enterVillage();
        profile = driver.profile();
    }

    @Test
    public void theArrowSlidesToTheWorkshopsAndBack() {
        // After each slide a one-unit run lets it finish before the page is checked, and a
        // building of the other page must no longer be found.
        driver.tap("MOVE_LX");
        driver.run(1);
        assertNotNull(driver.find("Stonecutter"));
        assertNull(driver.find("Tower"));
        driver.tapAt(640, 400); // the workshops' tutorial
        driver.tap("MOVE_RX");
        driver.run(1);
        assertNotNull(driver.find("Tower"));
        assertNull(driver.find("Woodcutter"));
    }

    @Test
    public void moneyStartsAnUpgradeThatATapFinishesAndGemsLevelUpAtOnce() {
        driver.tap("Wall");
        assertNotNull(driver.find("Level 2 needs"));
        // The requirement reads held/needed: none of the 3 units of material 1 that level 2 asks
        // for.
        assertNotNull(driver.find("0/3"));
        // Too little money, gems and logs: the buttons take no tap and nothing is charged.
        driver.tap("00:00:05");
        driver.tap("Upgrade now");
        assertEquals(1, profile.getBuilding(BuildingType.Wall).getLevel());
        assertEquals(0, profile.getBuilding(BuildingType.Wall).getUpgradeEndTime());
        // The dialog is closed so that the next tap on Wall reopens it with fresh counts, as the
        // 6/3 check shows.
        driver.closeDialog();

        profile.money.setAmount(100);
        profile.gems.setAmount(5);
        ProfileManager.getInstance().addMaterial(1, 6);
        driver.tap("Wall");
        assertNotNull(driver.find("6/3"));
        // The button showing the 5-second upgrade time pays money: 100 - 80 leaves 20 and 6 - 3
        // leaves 3 units of material 1, while the 5 gems are kept for the Barrack below.
        driver.tap("00:00:05");
        assertEquals(20, profile.money.getAmount());
        assertEquals(3, ProfileManager.getInstance().getMaterialQuantity(1));
        assertTrue(profile.getBuilding(BuildingType.Wall).isUpgrading());
        // Past its time the upgrade waits, ready, for a tap on the building, which opens no dialog.
        assertTrue(driver.runUntil(() -> profile.getBuilding(BuildingType.Wall).isUpgradeReady(), 7));
        // One more unit of run shows that readiness alone does not raise the level; the tap does,
        // opens no BuildingDialog, and the level is already saved, as PreferencesManager's copy
        // shows.
        driver.run(1);
        assertEquals(1, profile.getBuilding(BuildingType.Wall).getLevel());
        driver.tap("Wall");
        assertEquals(2, profile.getBuilding(BuildingType.Wall).getLevel());
        assertNull(driver.find(BuildingDialog.class));
        assertEquals(2, PreferencesManager.getPlayerProfile().getBuilding(BuildingType.Wall).getLevel());

        // Barrack's gem upgrade completes at once: 5 - 4 leaves 1 gem, and it also takes the 3
        // remaining units of material 1.
        driver.tap("Barrack");
        driver.tap("Upgrade now");
        assertEquals(2, profile.getBuilding(BuildingType.Barrack).getLevel());
        assertEquals(1, profile.gems.getAmount());
        assertEquals(0, ProfileManager.getInstance().getMaterialQuantity(1));
    }

    @Test
    public void aWorkshopCraftsTheSlottedMaterialAndCollectingFillsTheInventory() {
        driver.tap("MOVE_LX");
        driver.run(1);
        driver.tapAt(640, 400);
        driver.tap("Woodcutter");
        // Dropping the Log on slot0 fills the first active slot with material id 1 and starts
        // crafting with no further step, since the first unit arrives within the wait below.
        driver.drag("Log", "slot0");
        BuildingVillage woodcutter = (BuildingVillage) profile.getBuilding(BuildingType.Woodcutter);
        assertEquals(1, woodcutter.getActiveSlots().get(0).getId());
        assertEquals(0, woodcutter.getCollected());
        assertTrue(driver.runUntil(() -> woodcutter.getCollected() == 1, 7));
        // The 1/20 label gets its own short wait after the model already counts the unit.
        assertTrue(driver.runUntil(() -> driver.find("1/20") != null, 1));

        // Tapping the workshop icon collects: the unit leaves the building for the inventory, as
        // storeMaterials does in VillageRulesTest.
        driver.tap(driver.find(BuildingVillageIcon.class));
        assertEquals(0, woodcutter.getCollected());
        assertEquals(1, ProfileManager.getInstance().getMaterialQuantity(1));

        // The slot choice is saved with the profile.
        driver.restart();
        driver.enterVillage();
        BuildingVillage saved = (BuildingVillage) driver.profile().getBuilding(BuildingType.Woodcutter);
        assertEquals(1, saved.getActiveSlots().get(0).getId());
    }

    @Test
    public void theSameMaterialInTwoSlotsIsSavedForEach() {
        BuildingVillage woodcutter = (BuildingVillage) profile.getBuilding(BuildingType.Woodcutter);
        // The level is raised before the dialog opens, and the test then relies on slot1 being
        // there to drag to.
        woodcutter.setLevel(3);
        driver.tap("MOVE_LX");
        driver.run(1);
        driver.tapAt(640, 400);
        driver.tap("Woodcutter");
        driver.drag("Log", "slot0");
        driver.drag("Log", "slot1");
        // Two entries for the same material keep distinct slot indexes 0 and 1, in drag order, so
        // neither replaces the other.
        assertEquals(2, woodcutter.getActiveSlots().size());
        assertEquals(0, woodcutter.getActiveSlots().get(0).getSlotIndex());
        assertEquals(1, woodcutter.getActiveSlots().get(1).getSlotIndex());
    }

    @Test
    public void sellingUnitsOfAMaterialAddsTheirPrice() {
        ProfileManager.getInstance().addMaterial(3, 5);
        driver.tap("INVENTORY");
        assertNotNull(driver.find("Stone"));
        assertNotNull(driver.find("5"));
        ((Slider) driver.find(Slider.class)).setValue(3);
        driver.tap("Sell");
        assertEquals(12, profile.money.getAmount());
        assertEquals(2, ProfileManager.getInstance().getMaterialQuantity(3));
        assertNotNull(driver.find("2"));

        // Sold out, the slider offers nothing more to sell.
        ((Slider) driver.find(Slider.class)).setValue(2);
        driver.tap("Sell");
        Slider slider = (Slider) driver.find(Slider.class);
        // The tap lands on the slider's far end, mapped from its local coordinates through the
        // stage to screen pixels for tapAt; with no stock left, the sale after it must change
        // neither money nor stock.
        Vector2 end = slider.localToStageCoordinates(new Vector2(slider.getWidth() - 1, slider.getHeight() / 2));
        end = slider.getStage().stageToScreenCoordinates(end);
        driver.tapAt((int) end.x, (int) end.y);
        driver.tap("Sell");
        assertEquals(20, profile.money.getAmount());
        assertEquals(0, ProfileManager.getInstance().getMaterialQuantity(3));
    }
}
