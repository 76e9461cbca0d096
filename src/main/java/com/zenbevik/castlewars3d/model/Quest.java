/*
 * Holds one quest's data and, once QuestManager has attached it, the player's QuestStatus for it.
 * QuestManager takes the named statistic, subtracts claimCount times questTarget, caps the result
 * at questTarget and marks the quest completed when it reaches the target.
 * ProfileManager.claimQuestReward then applies getRewards and marks every non-daily quest as
 * claimed.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A quest: reaching questTarget on the statistic named by targetElement completes it. A quest with
 * a parent unlocks once the parent is claimed. The player's state of it is its QuestStatus.
 */
public class Quest implements ISlotContent {

    private int id;
    /**
     * Zero or less means no parent. A positive id keeps this quest locked until the parent quest
     * has a claim count above 0.
     */
    private int idParent;
    private int idCategory;
    private int idGroup;
    /**
     * This is also the size of each daily repeat: with a target of 5 and two claims, a statistic
     * of 12 gives a progress of 12 - 2*5 = 2.
     */
    private int questTarget;
    private String name;
    private String description;
    /**
     * When this is true and the quest turns completed while the player is signed in, QuestManager
     * passes googleAchievementId to the platform listener.
     */
    private boolean google;
    private String googleAchievementId;
    /**
     * Read by reflection as a public int field of Statistics with exactly this name; an unknown
     * name logs an error and counts as 0.
     */
    private String targetElement;
    private QuestsType questType;
    /**
     * Null until QuestManager.loadQuests sets it. That method also creates a new status and adds
     * it to the profile when none exists for this id.
     */
    private QuestStatus questStatus;
    private List<Reward> rewards = new ArrayList<Reward>();

    @Override
    public int getId() {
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

    public int getIdParent() {
        return idParent;
    }

    public void setIdParent(int idParent) {
        this.idParent = idParent;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    /**
     * Returns the same value as getIdCategory.
     */
    public int getCategory() {
        return idCategory;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public int getQuestTarget() {
        return questTarget;
    }

    public void setQuestTarget(int questTarget) {
        this.questTarget = questTarget;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isGoogle() {
        return google;
    }

    public void setGoogle(boolean google) {
        this.google = google;
    }

    public String getGoogleAchievementId() {
        return googleAchievementId;
    }

    public void setGoogleAchievementId(String googleAchievementId) {
        this.googleAchievementId = googleAchievementId;
    }

    public String getTargetElement() {
        return targetElement;
    }

    public void setTargetElement(String targetElement) {
        this.targetElement = targetElement;
    }

    public QuestsType getQuestType() {
        return questType;
    }

    public void setQuestType(QuestsType questType) {
        this.questType = questType;
    }

    public QuestStatus getQuestStatus() {
        return questStatus;
    }

    public void setQuestStatus(QuestStatus questStatus) {
        this.questStatus = questStatus;
    }

    /**
     * Returns the list object itself, and there is no setter, so it starts empty and changes only
     * through this reference.
     */
    public List<Reward> getRewards() {
        return rewards;
    }
}
