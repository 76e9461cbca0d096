/*
 * Static helpers that pass building lookups to the shared CwDatasource from DatabaseConnector: a
 * position query filled in with the current world level, a level lookup keyed by the enum
 * constant's name, and a linear search over a list already in memory.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingPosition;

import java.util.List;

public class BuildingService
{
	public static BuildingPosition getBuildingPosition(int stageIdx, BuildingType type, PlayerType playerType)
	{
		int level = Utility.worldLevel();
		return DatabaseConnector.getListener().getBuildingPosition(level, stageIdx, type, playerType);
	}

	public static BuildingLevel getBuildingLevel(BuildingType type, int level)
	{
		return DatabaseConnector.getListener().getBuildingLevel(type.name(), level);
	}

	/**
	 * Returns the first building whose type equals the given one, or null when none matches or the
	 * list is empty.
	 */
	public static Building findBuilding(List<Building> buildings, BuildingType type)
	{
		for(Building b:buildings)
			if(b.getType().equals(type))
				return b;
		return null;
	}
}
