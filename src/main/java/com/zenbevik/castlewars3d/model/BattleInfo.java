/*
 * Holds one battle's data as plain fields with getters and setters, filled in by whatever loads
 * the campaign. ProfileManager.isEpochCompleted compares getLevel with the profile's last cleared
 * campaign level, and updateCampaignInfo raises that value to a won battle's level when it is
 * higher.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.GameMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One battle to fight: a campaign level or a PvP match. Difficulty packs the enemy's four building
 * levels (see PlayerFactory); rewards and special cards start as empty lists.
 */
public class BattleInfo {

    private int id;
    private String battleName;
    private String enemyName;
    /**
     * A won campaign battle raises the profile's lastCampaignLevelCleaned to this value if it is
     * higher, so an epoch counts as completed once its highest level has been won.
     */
    private int level;
    /**
     * Two bits per building: bits 6-7 hold the tower, 4-5 the balista, 2-3 the barrack and 0-1 the
     * wall. For example 150, binary 10 01 01 10, gives tower 2, balista 1, barrack 1 and wall 2,
     * which the tests check.
     */
    private int difficulty;
    private int cost;
    private int mapX;
    private int mapY;
    private GameMode gameMode;
    private AiPersonalityType personalityType;
    /**
     * These lists start empty rather than null, so callers can iterate or add without a null
     * check. The setters store the given list object itself, so later changes made through that
     * list show up here.
     */
    private List<Reward> rewards = new ArrayList<Reward>();
    private List<Integer> specialCards = new ArrayList<Integer>();

    public void setId(int id) {
        this.id = id;
    }

    public String getBattleName() {
        return battleName;
    }

    public void setBattleName(String battleName) {
        this.battleName = battleName;
    }

    public String getEnemyName() {
        return enemyName;
    }

    public void setEnemyName(String enemyName) {
        this.enemyName = enemyName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getMapX() {
        return mapX;
    }

    public void setMapX(int mapX) {
        this.mapX = mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public void setMapY(int mapY) {
        this.mapY = mapY;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public AiPersonalityType getPersonalityType() {
        return personalityType;
    }

    public void setPersonalityType(AiPersonalityType personalityType) {
        this.personalityType = personalityType;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public List<Integer> getSpecialCards() {
        return specialCards;
    }

    public void setSpecialCards(List<Integer> specialCards) {
        this.specialCards = specialCards;
    }
}
