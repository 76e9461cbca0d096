/*
 * Tracks a player's standing on one quest: its status code, progress and how often it has been
 * claimed.
 */
package com.zenbevik.castlewars3d.model;

public class QuestStatus {
    /**
     * Status codes stored in idStatus.
     */
    public static final int QUEST_STATUS_LOCKED = 0;
    public static final int QUEST_STATUS_UNLOCKED = 1;
    public static final int QUEST_STATUS_COMPLETED = 2;
    public static final int QUEST_STATUS_ACTIVE = 3;
    public static final int QUEST_STATUS_CLAIMED = 4;

    private int id;//Id for QuestStatus
    private int idQuest;//Id of the quest of which you wanna know the Status
    private int claimCount;//How many times this quest was claimed
    private int progress;//Level of progress

    /**
     * Holds one of the QUEST_STATUS constants.
     */
    private int idStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getIdQuest() {
        return idQuest;
    }

    public void setIdQuest(int idQuest) {
        this.idQuest = idQuest;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public void setClaimCount(int claimCount) {
        this.claimCount = claimCount;
    }

    public void addClaimCount() {
        // Increments the claim count by one each time a claim is recorded.
        claimCount++;
    }
}
