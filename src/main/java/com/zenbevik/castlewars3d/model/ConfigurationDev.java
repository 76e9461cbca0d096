/*
 * Development settings for a match: building levels for the player's and the enemy's castle,
 * switches for random levels and for showing enemy cards, and the AI type kept as text. initConfig
 * must run before setCastleBuilding, because until then both maps are null. It sets level 1 for
 * Tower, Barrack, Balista and Wall on both sides.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationDev {

    /**
     * Stored as raw text and checked only when getAiType reads it.
     */
    private String aiType;
    private Map<BuildingType, Integer> playerCastle;
    private Map<BuildingType, Integer> enemyCastle;
    private boolean enemyRandomLevels;
    private boolean playerRandomLevels;
    private boolean showEnemyCards;

    public void initConfig() {
        playerCastle = new HashMap<>();
        enemyCastle = new HashMap<>();
        playerCastle.put(BuildingType.Tower, 1);
        playerCastle.put(BuildingType.Barrack, 1);
        playerCastle.put(BuildingType.Balista, 1);
        playerCastle.put(BuildingType.Wall, 1);
        enemyCastle.put(BuildingType.Tower, 1);
        enemyCastle.put(BuildingType.Barrack, 1);
        enemyCastle.put(BuildingType.Balista, 1);
        enemyCastle.put(BuildingType.Wall, 1);
    }

    public Map<BuildingType, Integer> getPlayerCastle() {
        return playerCastle;
    }

    public void setPlayerCastle(Map<BuildingType, Integer> playerCastle) {
        this.playerCastle = playerCastle;
    }

    public Map<BuildingType, Integer> getEnemyCastle() {
        return enemyCastle;
    }

    public void setEnemyCastle(Map<BuildingType, Integer> enemyCastle) {
        this.enemyCastle = enemyCastle;
    }

    public boolean isEnemyRandomLevels() {
        return enemyRandomLevels;
    }

    public void setEnemyRandomLevels(boolean enemyRandomLevels) {
        this.enemyRandomLevels = enemyRandomLevels;
    }

    public boolean isPlayerRandomLevels() {
        return playerRandomLevels;
    }

    public void setPlayerRandomLevels(boolean playerRandomLevels) {
        this.playerRandomLevels = playerRandomLevels;
    }

    public void setCastleBuilding(PlayerType playerType, BuildingType buildingType, int level) {
        // Every other player type, null included, writes to the enemy map.
        if (playerType == PlayerType.PLAYER) {
            playerCastle.put(buildingType, level);
        } else {
            enemyCastle.put(buildingType, level);
        }
    }

    public AiPersonalityType getAiType() {
        try {
            // valueOf throws for a null or unknown name, and the catch turns that into EASY, so an
            // unset aiType reads as EASY.
            return AiPersonalityType.valueOf(aiType);
        } catch (Exception e) {
            return AiPersonalityType.EASY; //default
        }
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public boolean isShowEnemyCards() {
        return showEnemyCards;
    }

    public void setShowEnemyCards(boolean showEnemyCards) {
        this.showEnemyCards = showEnemyCards;
    }

}
