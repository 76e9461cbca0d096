/*
 * Base model for a levelled building that reports its changes to observers through
 * BuildingSubject. Every level change goes through setLevel, which lets the subclass recompute its
 * stats and then notifies LEVEL_UP with the new level. A timed upgrade is kept as an absolute end
 * time: startUpgrade sets it, isUpgrading and isUpgradeReady compare it with the clock, and
 * levelUp clears it before raising the level.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingCategory;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.observers.BuildingSubject;

import java.util.Date;

public abstract class Building extends BuildingSubject {

    private BuildingType type;
    private int level;
    /**
     * Epoch milliseconds at which the running upgrade finishes; 0 means no upgrade, and then both
     * isUpgrading and isUpgradeReady return false.
     */
    private long upgradeEndTime;

    public Building(BuildingType type) {
        this.type = type;
    }

    public BuildingType getType() {
        return type;
    }

    public void setType(BuildingType type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // Runs before the notification so that observers see stats already matching the new level.
        setLevelImplementation();
        notifyObservers(this, BuildingAction.LEVEL_UP, level);
    }

    public void levelUp(){
        upgradeEndTime = 0;
        setLevel(level + 1);
    }

    public boolean isUpgradeReady() {
        if (upgradeEndTime > 0) {
            return new Date().getTime() >= upgradeEndTime;
        }
        return false;
    }

    public boolean isUpgrading() {
        if (upgradeEndTime > 0) {
            return new Date().getTime() < upgradeEndTime;
        }
        return false;
    }

    public long getUpgradeEndTime() {
        return upgradeEndTime;
    }

    public void startUpgrade(long upgradeTime) {
        upgradeEndTime = new Date().getTime() + upgradeTime;
        notifyObservers(this, BuildingAction.UPGRADE_STARTED, null);
    }

    public void upgradeCompleted(){
        notifyObservers(this, BuildingAction.UPGRADE_COMPLETE, null);
    }

    public void upgradeTimeReduce(int min) {
        // Minutes to milliseconds, e.g. 5 gives 300000.
        long upgradeReduceTime = min * 60 * 1000;
        // Compared against zero, not against the current time. With an end time 2 minutes ahead, a
        // 5-minute cut leaves a positive time in the past, so isUpgradeReady becomes true. Only a
        // cut that reaches zero resets the upgrade entirely.
        if (upgradeEndTime - upgradeReduceTime <= 0) {
            upgradeEndTime = 0;
        } else {
            upgradeEndTime = upgradeEndTime - upgradeReduceTime;
        }
    }

    protected abstract void setLevelImplementation();
    public abstract BuildingCategory getBuildingCategory();

}
