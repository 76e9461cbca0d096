/*
 * Battle-screen BuildingIcon with fixed label heights and 6 units of padding on both sides. The
 * side argument is passed through unchanged to pick which way the labels are mirrored.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

import com.zenbevik.castlewars3d.Enums.BuildingType;

public class BuildingBattleIcon extends BuildingIcon {
    private static final int PADDING = 6;
    protected static final int LABEL_HP_Y = 15;
    protected static final int LABEL_LEVEL_Y = 28;

    public BuildingBattleIcon(int side, BuildingType buildingType) {
        super(side, buildingType);
    }

    public BuildingBattleIcon(String hp, String level, int side, BuildingType buildingType) {
        super(hp, level, side, buildingType);
    }

    /**
     * These getters run from the superclass constructor, before this class's constructor body, so
     * they return static constants rather than instance state.
     */
    @Override
    protected int getLabelHpY() {
        return LABEL_HP_Y;
    }

    @Override
    protected int getLabelLevelY() {
        return LABEL_LEVEL_Y;
    }

    @Override
    protected int getLeftPadding() {
        return PADDING;
    }

    @Override
    protected int getRightPadding() {
        return PADDING;
    }
}
