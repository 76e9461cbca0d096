package com.zenbevik.castlewars3d.GameEngine;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.QuestStatus;
import com.zenbevik.castlewars3d.model.Statistics;

import java.util.List;

/**
 * Keeps the player's quest states (the profile's quests list) up to date with the statistics.
 * A quest's progress is the value of the statistic named by its target element, less what earlier
 * claims used up, so a daily quest can be claimed again each time the statistic grows by its
 * target. A quest whose parent is not claimed yet stays locked.
 */
public class QuestManager {
    private static final String TAG = QuestManager.class.getSimpleName();

    private PlayerProfile playerProfile;

    QuestManager(PlayerProfile playerProfile) {
        this.playerProfile = playerProfile;
    }

    /**
     * A new list of the quests of one type, each with its status brought up to date.
     */
    public List<Quest> questListPerType(QuestsType type) {
        // The status objects come from the profile and are shared, so the freshly loaded list sees
        // what checkQuests just set.
        checkQuests();
        return loadQuests(type.getId());
    }

    /**
     * Recomputes every quest's progress and status. A quest that becomes completed and names an
     * achievement unlocks it for the signed-in player.
     */
    void checkQuests() {
        // isClaimed looks parents up in this list, so a parent missing from it keeps its children
        // locked.
        List<Quest> quests = loadQuests(0);
        for (Quest quest : quests) {
            QuestStatus status = quest.getQuestStatus();
            // Claimed is final: those quests are never recomputed.
            if (status.getIdStatus() == QuestStatus.QUEST_STATUS_CLAIMED)
                continue;
            // A parent counts as claimed after its first claim, so a daily parent unlocks its
            // children from then on.
            if (quest.getIdParent() > 0 && !isClaimed(quests, quest.getIdParent())) {
                status.setIdStatus(QuestStatus.QUEST_STATUS_LOCKED);
                continue;
            }
            // Example: target 10, two claims, statistic 27 gives progress 7, active. Progress can
            // go negative when earlier claims used more than the statistic now holds.
            int progress = getStatistic(quest.getTargetElement()) - status.getClaimCount() * quest.getQuestTarget();
            // Only the stored progress is capped at the target. The status test below uses the
            // uncapped value.
            status.setProgress(Math.min(progress, quest.getQuestTarget()));
            int idStatus = QuestStatus.QUEST_STATUS_UNLOCKED;
            if (progress >= quest.getQuestTarget())
                idStatus = QuestStatus.QUEST_STATUS_COMPLETED;
            else if (progress > 0)
                idStatus = QuestStatus.QUEST_STATUS_ACTIVE;
            // The achievement is sent only when a quest becomes completed. A player not signed in
            // then is not sent it on later checks.
            if (idStatus == QuestStatus.QUEST_STATUS_COMPLETED && status.getIdStatus() != idStatus
                    && quest.isGoogle() && CastleWars.getInstance().getOsListener().isSignedIn())
                CastleWars.getInstance().getOsListener().setAchievementCompleted(quest.getGoogleAchievementId());
            status.setIdStatus(idStatus);
        }
    }

    /**
     * Number of quests whose rewards can be claimed.
     */
    int getCompletedQuests() {
        // Reads the stored statuses, which reflect the last checkQuests run.
        int count = 0;
        for (QuestStatus status : playerProfile.quests) {
            if (status.getIdStatus() == QuestStatus.QUEST_STATUS_COMPLETED)
                count++;
        }
        return count;
    }

    private List<Quest> loadQuests(int idCategory) {
        List<Quest> quests = DatabaseConnector.getListener().getQuestList(idCategory);
        for (Quest quest : quests) {
            quest.setQuestStatus(getStatus(quest.getId()));
        }
        return quests;
    }

    private QuestStatus getStatus(int idQuest) {
        for (QuestStatus status : playerProfile.quests) {
            if (status.getIdQuest() == idQuest)
                return status;
        }
        // A quest with no status yet gets a fresh one added to the profile. It is not saved here.
        QuestStatus status = new QuestStatus();
        status.setIdQuest(idQuest);
        playerProfile.quests.add(status);
        return status;
    }

    private boolean isClaimed(List<Quest> quests, int idQuest) {
        for (Quest quest : quests) {
            if (quest.getId() == idQuest)
                return quest.getQuestStatus().getClaimCount() > 0;
        }
        return false;
    }

    private int getStatistic(String name) {
        Statistics statistics = playerProfile.getStatistics();
        try {
            // targetElement must name a public int field of Statistics; an unknown name counts as
            // 0.
            return Statistics.class.getField(name).getInt(statistics);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Gdx.app.error(TAG, "No statistic named " + name);
            return 0;
        }
    }
}
