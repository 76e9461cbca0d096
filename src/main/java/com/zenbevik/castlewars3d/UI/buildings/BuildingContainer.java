/*
 * Base for scene2d groups of building actors for one screen, where positions come from
 * BuildingService in abstract units and are scaled onto the stage. init must run once the group is
 * on a stage, since it stores the stage offset that getBuildingPosition then uses. Subclasses look
 * up their child actors by the name each BuildingUi gives itself, the prefix plus the type name.
 */
package com.zenbevik.castlewars3d.UI.buildings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.GameEngine.database.BuildingService;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingPosition;
import com.zenbevik.castlewars3d.observers.BuildingObserver;

import java.util.List;

public abstract class BuildingContainer extends Group implements BuildingObserver {

    protected Vector2 buildingOffset;

    protected static int NOTIFICATION_TYPE_CANCELABLE = 0;
    protected static int NOTIFICATION_TYPE_PERMANENT = 1;

    protected float bgOffsetW = 0;
    protected float bgOffsetH = 0;

    private int screen;

    public BuildingContainer(int screen) {
        this.screen = screen;
    }

    /**
     * With no stage yet, the offset stays unset, so this must be called again after the group is
     * added to a stage.
     */
    public void init() {
        if (getStage() == null)
            return;
        
        buildingOffset = Utility.getStageOffset(this.getStage());
    }

    protected Building findBuilding(List<Building> buildings, BuildingType type) {
        return BuildingService.findBuilding(buildings, type);
    }

    /**
     * Converts the unit X and Y into stage coordinates using the offset from init, writes them
     * back into the returned position, and keeps its z-index as given.
     */
    protected BuildingPosition getBuildingPosition(BuildingType buildingType, PlayerType playerType) {
        BuildingPosition bp = BuildingService.getBuildingPosition(screen, buildingType, playerType);
        
        float gx = Utility.unitToWidth(bp.getX(), buildingOffset.x);
        float gy = Utility.unitToHeight(bp.getY(), buildingOffset.y);

        bp.setX(gx);
        bp.setY(gy);

        return bp;
    }

    protected BuildingUi getBuilding(BuildingType type) {
        return getBuilding(type, "");
    }

    /**
     * Matches the actor name that BuildingUi sets in its constructor; findActor yields null when
     * no child carries that name.
     */
    protected BuildingUi getBuilding(BuildingType type, String prefix) {
        return (BuildingUi) findActor(prefix + type.name());
    }
}
