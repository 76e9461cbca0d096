/*
 * Read-only view of a card effect's target, amount and target player, with a settable bonus.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.TargetPlayer;

public interface ICardEffect {

    Object getTarget();

    int getAmount();

    int getBonus();

    void setBonus(int bonus);

    TargetPlayer getTargetPlayer();

    String getTargetName();

}
