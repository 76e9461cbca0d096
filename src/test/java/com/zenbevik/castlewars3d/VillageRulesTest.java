/*
 * Calls MainController directly, with no taps, against the profile of a freshly launched game, to
 * pin down how building upgrades are paid, timed and refused and how workshops craft. Each test
 * sets money, gems, materials or a workshop's slot by hand, runs the controller, then reads back
 * the profile, the building and the actions its observers heard. The slot and listen helpers build
 * the single crafting slot and the action log that those checks use.
 */
package com.zenbevik.castlewars3d;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MainController;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.BuildingService;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules of upgrades and crafting that the village jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageRulesTest {

    private MainController controller;
    private PlayerProfile profile;

    @Before
    public void launch() {
        // The driver is built only to launch the game, which gives ProfileManager the profile the
        // tests read; no reference to it is kept.
        new GameDriver();
        profile = ProfileManager.getInstance().getPlayerProfile();
        controller = new MainController();
    }

    @Test
    public void anUpgradeIsPaidOnceAndRefusedWhenShort() {
        // Level 2's entry supplies the prices, requirements and time for every call below; the
        // balances traced here show its money price is 80: with 79 nothing is charged and no
        // upgrade starts, while at 80 all 80 and the 3 units of material 1 are taken.
        BuildingLevel level = BuildingService.getBuildingLevel(BuildingType.Wall, 2);
        Building wall = profile.getBuilding(BuildingType.Wall);
        profile.money.setAmount(79);
        ProfileManager.getInstance().addMaterial(1, 3);
        controller.levelUpBuilding(BuildingType.Wall, ResourceType.res_PLAYER_Money, level.cost_money, level.requirements, level.upgrade_time);
        assertEquals(79, profile.money.getAmount());
        assertEquals(0, wall.getUpgradeEndTime());

        profile.money.setAmount(80);
        controller.levelUpBuilding(BuildingType.Wall, ResourceType.res_PLAYER_Money, level.cost_money, level.requirements, level.upgrade_time);
        assertEquals(0, profile.money.getAmount());
        assertEquals(0, ProfileManager.getInstance().getMaterialQuantity(1));
        assertTrue(wall.isUpgrading());

        // Gems finish the running upgrade; its materials were taken when it started.
        profile.gems.setAmount(3);
        // Gems are checked against the price afresh: 3 leave the level at 1, and the next call
        // with 4 empties the balance, so 4 is the gem price.
        controller.levelUpBuilding(BuildingType.Wall, ResourceType.res_PLAYER_Gems, level.cost_gems, level.requirements, level.upgrade_time);
        assertEquals(1, wall.getLevel());
        profile.gems.setAmount(4);
        controller.levelUpBuilding(BuildingType.Wall, ResourceType.res_PLAYER_Gems, level.cost_gems, level.requirements, level.upgrade_time);
        assertEquals(2, wall.getLevel());
        assertEquals(0, profile.gems.getAmount());
        assertEquals(0, ProfileManager.getInstance().getMaterialQuantity(1));
        // An end time of 0 means no upgrade is running, the same value as before the first paid
        // call.
        assertEquals(0, wall.getUpgradeEndTime());
    }

    @Test
    public void aUnitIsCraftedEachCraftingTimeUntilTheStorageIsFull() {
        BuildingVillage woodcutter = (BuildingVillage) profile.getBuilding(BuildingType.Woodcutter);
        // A slot started 4 seconds ago yields nothing, so one crafting time of material 1 is
        // longer than that.
        SlotContentInfo log = slot(woodcutter, 1, 4000);
        controller.checkCollectedMaterials();
        assertEquals(0, woodcutter.getCollected());
        log.setCraftingStartTime(new Date().getTime() - 11000);
        // However many checks run, 11 seconds hold only two crafting times here, so the three
        // calls add up to 2 and not 3.
        controller.checkCollectedMaterials();
        controller.checkCollectedMaterials();
        controller.checkCollectedMaterials();
        assertEquals(2, woodcutter.getCollected());

        List<BuildingAction> heard = listen(woodcutter);
        // Putting 19 for material 1 replaces the 2 counted so far, leaving room for one unit below
        // the cap of 20; although 60 seconds would hold several crafting times, the count stops at
        // 20, STORAGE_FULL is heard and the slot's clock is cleared to 0.
        woodcutter.getStoredUnits().put(1, 19);
        log.setCraftingStartTime(new Date().getTime() - 60000);
        controller.checkCollectedMaterials();
        controller.checkCollectedMaterials();
        assertEquals(20, woodcutter.getCollected());
        assertTrue(heard.contains(BuildingAction.STORAGE_FULL));
        assertEquals(0, log.getCraftingStartTime());

        // Storing moves every collected unit into the inventory and restarts the slot's clock from
        // now, so crafting resumes after a full storage; the last check allows one second of
        // drift.
        controller.storeMaterials(BuildingType.Woodcutter);
        assertEquals(20, ProfileManager.getInstance().getMaterialQuantity(1));
        assertEquals(0, woodcutter.getCollected());
        assertEquals(new Date().getTime(), log.getCraftingStartTime(), 1000);
    }

    @Test
    public void aMissingRequirementEmptiesTheSlot() {
        BuildingVillage carpenter = (BuildingVillage) profile.getBuilding(BuildingType.Carpenter);
        carpenter.setLevel(1);
        // A plank needs two logs; the player has one.
        ProfileManager.getInstance().addMaterial(1, 1);
        SlotContentInfo plank = slot(carpenter, 5, 21000);
        // The listener is added before the checks so that it hears what they report.
        List<BuildingAction> heard = listen(carpenter);
        controller.checkCollectedMaterials();
        controller.checkCollectedMaterials();
        assertEquals(1, carpenter.getCollected());
        assertTrue(heard.contains(BuildingAction.MISSING_REQUIREMENTS));
        // A material id of 0 is what the test calls an empty slot.
        assertEquals(0, plank.getId());
    }

    /**
     * Replaces the building's active slots with one new slot for the material, backdated by
     * startedAgo milliseconds, and returns it so a test can move its start time later.
     */
    private static SlotContentInfo slot(BuildingVillage building, int materialId, long startedAgo) {
        SlotContentInfo slot = new SlotContentInfo(materialId);
        slot.setCraftingStartTime(new Date().getTime() - startedAgo);
        ArrayList<SlotContentInfo> slots = new ArrayList<>();
        slots.add(slot);
        building.setActiveSlots(slots);
        return slot;
    }

    /**
     * Records, in order, each action the building announces from now on, dropping the entity and
     * value; the list is live, so tests read it after the controller has run.
     */
    private static List<BuildingAction> listen(Building building) {
        List<BuildingAction> heard = new ArrayList<>();
        building.addObserver((entity, action, value) -> heard.add(action));
        return heard;
    }
}
