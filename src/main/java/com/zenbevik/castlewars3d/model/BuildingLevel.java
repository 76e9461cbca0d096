/*
 * Describes one level of a building type: the gem and money costs, the upgrade time, and the
 * amount of each Material it requires.
 */
package com.zenbevik.castlewars3d.model;

import com.zenbevik.castlewars3d.Enums.BuildingType;

import java.util.HashMap;
import java.util.Map;

public class BuildingLevel {
    public int id;
    public BuildingType buildingType;
    public int id_building_type;
    public int level;
    public int cost_gems;
    public int cost_money;
    public int upgrade_time;

    public Map<Material, Integer> requirements = new HashMap<>();
}
