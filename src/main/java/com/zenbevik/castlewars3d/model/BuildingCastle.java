/*
 * Castle building whose hit points come from its level: each level change sets maxHp to 9 plus the
 * level and refills current HP. affectHp adds an effect's total amount, negative for damage, and
 * clamps the result to between 0 and maxHp. It notifies DESTROY on reaching zero, then HP_CHANGE
 * and APPLY_CARD_EFFECT.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingCategory;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;

public class BuildingCastle extends Building {

    private static final int BASE_BUILDING_HP = 9;

    private int maxHp;
    private int currentHp;

    public BuildingCastle(BuildingType type) {
        super(type);
    }

    public int getMaxHp() {
        return maxHp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getCurrentHp() {
        return currentHp;
    }

    public void affectHp(CardEffect effect) {
        // Once HP is 0, every effect, healing included, is ignored and no notification is sent.
        if(isDestroyed()){
            return;
        }
        currentHp += effect.getTotalAmount();//Amount negativo compreso
        if(currentHp > maxHp){
            currentHp = maxHp;
        }
        // Example: current HP 3 and an amount of -5 give -2, which is clamped to 0 and sends
        // DESTROY before HP_CHANGE with 0.
        if(currentHp <= 0){
            currentHp = 0;
            notifyObservers(this, BuildingAction.DESTROY, 0);
        }
        notifyObservers(this, BuildingAction.HP_CHANGE, currentHp);
        notifyObservers(this, BuildingAction.APPLY_CARD_EFFECT, effect);
    }

    public boolean isDestroyed() {
        return currentHp <= 0;
    }

    public boolean isHpFull() {
        return currentHp == maxHp;
    }

    public void setCurrentHp(int currentHp) {
        this.currentHp = currentHp;
    }

    public void restoreHp() {
        setCurrentHp(getMaxHp());
    }

    public void attack() {
        notifyObservers(this, BuildingAction.ATTACK, 0);
    }

    @Override
    protected void setLevelImplementation() {
        // Example: level 3 gives maxHp 12 and current HP 12.
        setMaxHp(BASE_BUILDING_HP + getLevel());
        setCurrentHp(getMaxHp());
    }

    public BuildingCategory getBuildingCategory() {
        return BuildingCategory.CASTLE;
    }

}
