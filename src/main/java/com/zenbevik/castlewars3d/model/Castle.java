/*
 * Indexes a player's castle buildings by BuildingType, filled once from the profile's castle
 * buildings. A later building of the same type replaces an earlier one, and getBuilding returns
 * null for a type that is absent.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;

import java.util.HashMap;
import java.util.Map;

public class Castle {

    private Map<BuildingType, BuildingCastle> buildings = new HashMap<>();

    public Castle(PlayerProfile profile) {
        for (BuildingCastle building : profile.getCastleBuildings()) {
            buildings.put(building.getType(), building);
        }
    }

    public Map<BuildingType, BuildingCastle> getBuildings() {
        return buildings;
    }

    public BuildingCastle getBuilding(BuildingType type) {
        return buildings.get(type);
    }

    public void setBuildings(Map<BuildingType, BuildingCastle> buildings) {
        this.buildings = buildings;
    }
}
