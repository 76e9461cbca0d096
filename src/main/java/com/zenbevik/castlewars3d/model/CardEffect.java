/*
 * One card effect: an enum target, a base amount, the player it applies to, and a bonus.
 * getTotalAmount returns amount plus bonus. setBonus fixes the bonus sign from the target player
 * at the moment it is called, so setTargetPlayer must come first.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.TargetPlayer;

public class CardEffect<T extends Enum> implements ICardEffect {

    private T target;
    protected int amount;
    protected TargetPlayer targetPlayer;
    private int bonus = 0;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int value) {
        this.amount = value;
    }

    public int getTotalAmount() {
        return amount + bonus;
    }

    public TargetPlayer getTargetPlayer() {
        return targetPlayer;
    }

    public void setTargetPlayer(TargetPlayer targetPlayer) {
        this.targetPlayer = targetPlayer;
    }

    public String getTargetName() {
        // Example: a target of BuildingType.Wall gives "Target-BuildingType-Wall"; the target must
        // be set first.
        return "Target-" + getTarget().getClass().getSimpleName() + "-" + getTarget().name();
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int value) {
        // Example: setBonus(2) stores 2 for SELF and -2 for any other target player, including
        // null.
        this.bonus = value * (targetPlayer == TargetPlayer.SELF ? 1 : -1);//addebbito sull'altro player
    }

    @Override
    public String toString() {
        return "CardEffect{" +
                "target=" + target +
                ", amount=" + amount +
                ", targetPlayer=" + targetPlayer +
                ", bonus=" + bonus +
                '}';
    }
}
