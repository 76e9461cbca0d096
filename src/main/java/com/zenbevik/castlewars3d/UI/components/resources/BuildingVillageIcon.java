/*
 * Village-screen BuildingIcon with 17 units of padding on both sides and higher label positions
 * than the battle icon. Both constructors pass a side that is not Align.right, so the hp label
 * goes to the right and the level label to the left.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;

public class BuildingVillageIcon extends BuildingIcon {
    private static final int PADDING = 17;
    protected static final int LABEL_HP_Y = 43;
    protected static final int LABEL_LEVEL_Y = 75;

    public BuildingVillageIcon(BuildingType buildingType) {
        super(Align.left, buildingType);
    }

    public BuildingVillageIcon(String hp, String level, BuildingType buildingType) {
        // Side 0 is not Align.right, so this takes the same layout branch as the Align.left
        // constructor.
        super(hp, level, 0, buildingType);

        // Only the four-argument constructor applies this shift, and only for these four building
        // types.
        if (buildingType == BuildingType.Mine ||
                buildingType == BuildingType.Woodcutter ||
                buildingType == BuildingType.Stonecutter ||
                buildingType == BuildingType.Carpenter) {
            // Moves the hp label 52 units left of its computed position.
            this.hp.setX(this.hp.getX() - 52);
        }
    }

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
