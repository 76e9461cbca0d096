/*
 * Counts a player's lifetime totals as public int fields, and merge adds another set of totals
 * into this one field by field.
 */
package com.zenbevik.castlewars3d.model;

import java.lang.reflect.Field;

public class Statistics {

    public int totalGoldEarned;
    public int soldItems;
    public int totalSpecialCardPlayed;
    public int dailyLoginCount;
    public int totalCampaignBattleWon;
    public int totalCampaignBattleLost;
    public int totalPvpBattleWon;
    public int totalPvpBattleLost;
    public int totalBurstUsed;
    public int totalHealedHp;
    public int totalDestroyedTower;
    public int totalDestroyedBarrack;
    public int totalDestroyedWall;
    public int totalDestroyedBalista;
    public int totalDamageSufferd;
    public int totalDamageDone;
    public int totalDestroyedOpponentTower;
    public int totalDestroyedOpponentBarrack;
    public int totalDestroyedOpponentWall;
    public int totalDestroyedOpponentBalista;
    public int totalWinWithoutLoseBuildings;
    public int totalWinOnlyDestroyEnemyTower;

    public void merge(Statistics statistics) {
        // Goes over every declared field, so a field added to this class is merged without
        // changing the method.
        Field[] publicFields = Statistics.class.getDeclaredFields();
        for(Field f : publicFields) {
            try {
                int intVal = f.getInt(statistics);
                int statisticsVal = f.getInt(this);
                // Writes the sum through the public field lookup; for example, totalBurstUsed of 3
                // here and 4 in the argument becomes 7.
                Statistics.class.getField(f.getName()).setInt(this, intVal+statisticsVal);
            } catch (IllegalAccessException e) {
                // A field that cannot be accessed is reported and skipped, and the loop goes on to
                // the next field.
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
