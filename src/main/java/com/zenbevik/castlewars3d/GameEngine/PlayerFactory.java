/*
 * Builds player profiles whose four castle building levels come from one packed difficulty int in
 * a BattleInfo. calculateDifficultyLevel packs four 2-bit levels into it and createBuildings
 * unpacks them with the mask and shift constants, so both must agree on the layout.
 * createNewHumanPlayer goes through createNewPlayer, then sets starting resources and appends the
 * village buildings. getDemoBattleInfo fills a BattleInfo with random levels 1 to 3, a fixed
 * personality and a money reward.
 */
package com.zenbevik.castlewars3d.GameEngine;

import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Reward;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerFactory {

    /**
     * Bit layout of the difficulty value: tower in bits 6-7, balista in bits 4-5, barrack in bits
     * 2-3, wall in bits 0-1; each mask is 3 moved left by its shift, e.g. 3 << 6 = 192.
     */
    private static final int TOWER_SHIFT = 6, BARRACK_SHIFT = 2, BALISTA_SHIFT = 4;
    private static final int TOWER_MASK = 192, BARRACK_MASK = 12, BALISTA_MASK = 48, WALL_MASK = 3;

    /**
     * Help method to create a new HumanPlayer.
     *
     * @return the human player
     */
    public static PlayerProfile createNewHumanPlayer() {
        BattleInfo bi = new BattleInfo();
        bi.setEnemyName(LangUtility.getString("PLAYER"));
        // Level 1 for all four buildings packs to 64 + 16 + 4 + 1 = 85, which createBuildings
        // unpacks back to level 1 each.
        bi.setDifficulty(calculateDifficultyLevel(1, 1, 1, 1));
        // createNewPlayer must run before the assignments below, because it creates the profile
        // and sets activeBuildings, which the village buildings are later appended to.
        PlayerProfile player = createNewPlayer(bi);
        player.currentWorldLevel = 1;
        player.exp = 0;
        player.money.setAmount(0);
        player.gems.setAmount(0);
        // Energy starts full: current and maximum are both 15.
        player.energy.setAmount(15);
        player.maxEnergy = 15;
        player.playerType = PlayerType.PLAYER;
        player.appVersion = CastleWars.appCodeVersion;
        // Village buildings go after the four castle buildings, so the list holds eight entries.
        player.activeBuildings.addAll(createVillageBuildings());
        // Records the first-run flag as true in system preferences each time a human player is
        // created.
        PreferencesManager.saveAppFirstRun(true);
        return player;
    }

    /**
     * Help method to create a new Player based on BattleInfo.
     *
     * @param bi the battle info to use as building levels
     * @return the player
     */
    public static PlayerProfile createNewPlayer(BattleInfo bi) {
        PlayerProfile player = new PlayerProfile();
        player.name = bi.getEnemyName();
        // Every new profile, human or AI, starts with two special card slots; getPlayerProfile
        // uses the same value when a loaded profile has 0.
        player.unlockedSpecialCardSlots = 2;
        player.activeBuildings = createBuildings(bi);
        return player;
    }

    /**
     * Help method to create the buildings.
     *
     * @param bi battle info to base the levels of the newly created buildings
     * @return list of buildings to use
     */
    private static List<Building> createBuildings(BattleInfo bi) {
        // Each level is 0 to 3 because each field is two bits wide; bits above bit 7 are ignored,
        // so a difficulty of 256 yields level 0 everywhere.
        List<Building> buildings = new ArrayList<Building>();
        Building tower = new BuildingCastle(BuildingType.Tower);
        // Mask then shift extracts one field: for difficulty 228 (levels 3, 2, 1, 0 packed in
        // tower, balista, barracks, wall order), tower is (228 & 192) >> 6 = 3.
        tower.setLevel((bi.getDifficulty() & TOWER_MASK) >> TOWER_SHIFT);
        buildings.add(tower);
        Building barrack = new BuildingCastle(BuildingType.Barrack);
        // Barrack from 228: (228 & 12) >> 2 = 4 >> 2 = 1.
        barrack.setLevel((bi.getDifficulty() & BARRACK_MASK) >> BARRACK_SHIFT);
        buildings.add(barrack);
        Building balista = new BuildingCastle(BuildingType.Balista);
        // Balista from 228: (228 & 48) >> 4 = 32 >> 4 = 2.
        balista.setLevel((bi.getDifficulty() & BALISTA_MASK) >> BALISTA_SHIFT);
        buildings.add(balista);
        Building wall = new BuildingCastle(BuildingType.Wall);
        // Wall needs no shift since it sits in the lowest two bits; 228 & 3 = 0.
        wall.setLevel(bi.getDifficulty() & WALL_MASK);
        buildings.add(wall);
        return buildings;
    }

    /**
     * Village levels are not derived from difficulty: Woodcutter and Mine start at level 1,
     * Carpenter and Stonecutter at level 0.
     */
    private static List<Building> createVillageBuildings() {
        List<Building> buildings = new ArrayList<Building>();
        Building woodWorkshop = new BuildingVillage(BuildingType.Woodcutter);
        woodWorkshop.setLevel(1);
        buildings.add(woodWorkshop);
        Building mine = new BuildingVillage(BuildingType.Mine);
        mine.setLevel(1);
        buildings.add(mine);
        Building carpenter = new BuildingVillage(BuildingType.Carpenter);
        carpenter.setLevel(0);
        buildings.add(carpenter);
        Building stonecutter = new BuildingVillage(BuildingType.Stonecutter);
        stonecutter.setLevel(0);
        buildings.add(stonecutter);
        return buildings;
    }

    public static BattleInfo getDemoBattleInfo() {
        Random r = new Random();
        BattleInfo bi = new BattleInfo();
        bi.setBattleName(LangUtility.getString("PVP_PREPARE"));
        bi.setEnemyName(LangUtility.getString("ENEMY"));
        bi.setCost(4);
        // nextInt(3)+1 gives 1 to 3 per building, inside the 2-bit range, so no field spills over;
        // e.g. (2, 3, 1, 2) packs to 128 + 48 + 4 + 2 = 182.
        bi.setDifficulty(calculateDifficultyLevel(r.nextInt(3)+1, r.nextInt(3)+1, r.nextInt(3)+1, r.nextInt(3)+1));
        bi.setPersonalityType(AiPersonalityType.AGGRESSIVE);
        Reward reward = new Reward();
        reward.rewardType = RewardType.MONEY;
        reward.quantity = 500;
        List<Reward> rewards = new ArrayList<Reward>();
        rewards.add(reward);
        bi.setRewards(rewards);
        List<Integer> specialCards = new ArrayList<Integer>();
        // The personality is set to AGGRESSIVE just above, so only that branch runs and adds card
        // ids 118 and 114; TUTORIAL would fall to default and leave the list empty.
        switch (bi.getPersonalityType()) {
            case EASY:
                specialCards.add(114);
                specialCards.add(115);
                break;
            case DEFENSIVE:
                specialCards.add(117);
                specialCards.add(115);
                break;
            case AGGRESSIVE:
                specialCards.add(118);
                specialCards.add(114);
                break;
            case SHAGRAT:
                specialCards.add(114);
                specialCards.add(116);
                break;
            default:
                break;
        }
        bi.setSpecialCards(specialCards);
        bi.setGameMode(GameMode.PVP);
        return bi;
    }

    private static int calculateDifficultyLevel(int tower, int balista, int barracks, int wall) {
        // Each argument must be in 0 to 3; larger values overflow into the neighbouring field.
        // Arguments are taken in the order tower, balista, barracks, wall, which differs from the
        // order of the bit layout.
        return (tower << TOWER_SHIFT) + (balista << BALISTA_SHIFT) + (barracks << BARRACK_SHIFT) + wall;
    }
}
