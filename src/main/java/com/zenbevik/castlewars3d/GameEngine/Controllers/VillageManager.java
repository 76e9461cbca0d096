/*
 * Splits the player's buildings into two fixed pages of four for paging through the village. Page
 * 0 holds the military buildings and page 1 the material producers. A single cursor, currentPage,
 * selects which page getBuildingList() returns.
 */
package com.zenbevik.castlewars3d.GameEngine.Controllers;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.GameEngine.database.BuildingService;
import com.zenbevik.castlewars3d.model.Building;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageManager {
	private Map<Integer, List<Building>> buildingPerScreen = new HashMap<Integer, List<Building>>();
	private int currentPage = 0;
	
	public VillageManager(List<Building> buildings){
		init(buildings);
	}

	private void init(List<Building> buildings) {
		List<Building> screen1 = new ArrayList<Building>();
		screen1.add(BuildingService.findBuilding(buildings, BuildingType.Wall));
		screen1.add(BuildingService.findBuilding(buildings, BuildingType.Tower));
		screen1.add(BuildingService.findBuilding(buildings, BuildingType.Barrack));
		screen1.add(BuildingService.findBuilding(buildings, BuildingType.Balista));
		buildingPerScreen.put(0, screen1);
		List<Building> screen2 = new ArrayList<Building>();
		screen2.add(BuildingService.findBuilding(buildings, BuildingType.Woodcutter));
		screen2.add(BuildingService.findBuilding(buildings, BuildingType.Mine));
		screen2.add(BuildingService.findBuilding(buildings, BuildingType.Carpenter));
		screen2.add(BuildingService.findBuilding(buildings, BuildingType.Stonecutter));
		buildingPerScreen.put(1, screen2);
	}
	
	public List<Building> getBuildingList(){
		return getBuildingList(currentPage);
	}
	
	/**
	 * Only keys 0 and 1 exist, so any other page number gets null from the map.
	 */
	public List<Building> getBuildingList(int pageNumber){
		return buildingPerScreen.get(pageNumber);
	}
	
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The cursor moves without a range check. Callers check isLast() first, or getBuildingList()
	 * will return null.
	 */
	public void increaseCurrentPage() {
		currentPage++;
	}

	/**
	 * Callers check isFirst() first, or the cursor goes negative.
	 */
	public void decreaseCurrentPage() {
		currentPage--;
	}

	public boolean isFirst() {
		return currentPage == 0;
	}

	public boolean isLast() {
		// With two pages the last index is 2 - 1 = 1.
		return currentPage == (buildingPerScreen.size() - 1);
	}

}
