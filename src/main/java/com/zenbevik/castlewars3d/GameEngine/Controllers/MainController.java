package com.zenbevik.castlewars3d.GameEngine.Controllers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.ShopItemType;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Pair;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.GameEngine.database.MaterialService;
import com.zenbevik.castlewars3d.GameEngine.iAdsSubject;
import com.zenbevik.castlewars3d.model.AdsRewardItem;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.BuildingVillage;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.ShopItem;
import com.zenbevik.castlewars3d.model.SlotContentInfo;
import com.zenbevik.castlewars3d.observers.UiSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Central manager of the player's game, working on the current player profile:
 * handles energy, buildings, crafting, rewards etc..
 */
public final class MainController extends UiSubject implements iAdsSubject {
	private Map<Integer, Material> materialDictionary;
	private static final String TAG = MainController.class.getSimpleName();

	public MainController() {
		super();
		// save only when an energy refill is pending
		if (getPlayerProfile().energyRefillEndTime > 0L)
			savePlayer();
		// Loaded after the pending-refill save above, so the constructor's save path never reads
		// this dictionary; checkCollectedMaterials and buyMaterials rely on it being set.
		materialDictionary = MaterialService.getMaterialsDictionary();
		PreferencesManager.saveAppFirstRun(false);
		collectMaterialsOffline();
	}

	private PlayerProfile getPlayerProfile(){
		return ProfileManager.getInstance().getPlayerProfile();
	}
	/** add cards that dont have any type of restriction or upgrades (special cards) Like brutus .. */
	public void addInitialSpecialCards(){
		List<Card> specialCards = new ArrayList<Card>();
		specialCards.add(CardService.getInstance().getCardById(114));
		specialCards.add(CardService.getInstance().getCardById(115));
		for(Card card : specialCards){
			Reward reward = new Reward();
			reward.rewardType = RewardType.CARD;
			reward.quantity = card.id;
			// For card rewards the card id is carried in quantity.
			ProfileManager.getInstance().addReward(reward);
			getPlayerProfile().specialCardSlots.add(card.id);
		}
	}

	public void checkRewards(){
		// notify clients
		if(ProfileManager.getInstance().hasRewardsAvailable()){
			notifyObservers(UiCommands.REWARDS_AVAILABLE, ProfileManager.getInstance().getRewards());
		}
		/* notify daily login rewards */
		if(ProfileManager.getInstance().isDailyLoginAvailable()){
			List<Pair<Integer ,Reward>> rewards = new ArrayList<Pair<Integer, Reward>>();
			// The login count doubles as today's day index; days before it show received, today
			// offers that many gems, later days stay empty.
			int index = ProfileManager.getInstance().getPlayerProfile().getStatistics().dailyLoginCount;
			for(int i = 1; i <= ProfileManager.DAILY_LOGIN_DAYS; i++){
				int status = 0; // not received
				Reward reward = new Reward();
				// today's reward: as many gems as the login day
				if(i == index){
					status = 3; // ready
					reward.rewardType = RewardType.GEMS;
					reward.quantity = index;
				}
				else if(i < index) status = 4; // received

				Pair<Integer,Reward> pair = new Pair<Integer, Reward>(status, reward);
				rewards.add(pair);
			}
			notifyObservers(UiCommands.DAILY_LOGIN_AVAILABLE, rewards);
		}
	}
	
	public void checkQuests() {
		ProfileManager.getInstance().checkQuests();
		int result = ProfileManager.getInstance().getCompletedQuests();
		notifyObservers(UiCommands.QUEST_UPDATE, result);
	}

	public void setPlayerSpecialCardSlots(List<SlotContentInfo> slots){
		PlayerProfile playerProfile = getPlayerProfile();
		playerProfile.specialCardSlots.clear();
		for(SlotContentInfo info : slots){
			playerProfile.specialCardSlots.add(info.getId());
		}
		savePlayer();
	}
	
	private void savePlayer(){
		savePlayer(true, true);
	}
	private void savePlayer(boolean addEnergy,boolean refreshQuests){
		if (addEnergy)
			checkEnergyRefill();
		
		if(refreshQuests)
			checkQuests();
		ProfileManager.getInstance().savePlayer();
	}


	public void levelUpBuilding(BuildingType id, ResourceType resource, int cost, Map<Material, Integer> requires,long upgradeTime) {
		// A gem payment on a building already upgrading finishes it instantly; the materials were
		// taken when the timed upgrade started, so they are not charged twice. This clears the
		// caller's map.
		if(getPlayerProfile().getBuilding(id).isUpgrading() && resource == ResourceType.res_PLAYER_Gems)
			requires.clear();// no need to pay it alread paid

		if(!ProfileManager.getInstance().canLevelUp(resource, cost, requires)){
			Gdx.app.debug(TAG, "Risorse insufficenti per Level Up: " + id.name());
			return;
		}

		// Money starts a timed upgrade completed later via checkBuildingsUpgrade or
		// levelUpBuilding(id); gems level up at once.
		if(resource == ResourceType.res_PLAYER_Money){ 
			getPlayerProfile().money.reduceBy(cost);
			getPlayerProfile().reduceInventory(requires);
			getPlayerProfile().getBuilding(id).startUpgrade(upgradeTime);
		}
		if(resource == ResourceType.res_PLAYER_Gems){ 
			getPlayerProfile().gems.reduceBy(cost);
			getPlayerProfile().reduceInventory(requires);
			getPlayerProfile().getBuilding(id).levelUp();
		}
		savePlayer();
	}
	/** level up a building, this will occur once upgrade timer is expired */
	public void levelUpBuilding(BuildingType id) {
		Building building = getPlayerProfile().getBuilding(id);
		boolean save = false;
		if(building.isUpgradeReady()){
			building.levelUp();
			save = true;
		}
		if(save)
			savePlayer(); // save in database
	}

	/** update the selected slots list of items for crafting */
	public void saveCraftingSlots(ArrayList<SlotContentInfo> crSlots,BuildingType id) {
		((BuildingVillage)getPlayerProfile().getBuilding(id)).setActiveSlots(crSlots);
		savePlayer(); // save to databse
	}
	
	/** Update material crafting slots */
	public void checkCollectedMaterials() {
		for(BuildingVillage buildingCrafting : getPlayerProfile().getVillageBuildings()) {
			if(buildingCrafting.getLevel() <= 0)
				continue;
			if(buildingCrafting.storageIsFull())
				continue;
			long now = new Date().getTime();
			for(SlotContentInfo slotCrafting : buildingCrafting.getActiveSlots()){
				Material material = materialDictionary.get(slotCrafting.getId());
				// A slot emptied by a missing requirement holds id 0: nothing to craft.
				if(material == null)
					continue;
				// Crafting time is stored in seconds; x1000 converts to ms to compare with
				// Date.getTime().
				long craftingTime = slotCrafting.getCraftingStartTime() + (material.getCraftingTime() * 1000); // from sec to ms
				// Strictly less than now: a unit finishing exactly now is counted on the next
				// call.
				if(craftingTime < now){
					// material finite to craft
					slotCrafting.setCraftingStartTime(craftingTime); // (if crafting time == now (this value is lost))
					buildingCrafting.addUnitToStorage(slotCrafting.getId()); // add to stash
					// check for requirements
					boolean lowRequirement = false;
					// Any required material that is absent or short flags the whole recipe once
					// after the loop, rather than per material.
					for(Material m : material.getRequirement().keySet()){
						if(getPlayerProfile().inventory.containsKey(m.getId()) && 
						   getPlayerProfile().inventory.get(m.getId()) - material.getRequirement().get(m) >= 0 // check if player has necessary mat
						) continue;
						else
							lowRequirement = true;
					}
					if(lowRequirement)
						buildingCrafting.missingRequirement(material);
				}
			}
		}
	}

	/** collects materials from CraftingBuilding */
	public void storeMaterials(BuildingType id) {
		BuildingVillage buildingCrafting = (BuildingVillage) getPlayerProfile().getBuilding(id);
		// add materials to inventory
		for(int key : buildingCrafting.getStoredUnits().keySet()) {
			int count = buildingCrafting.getStoredUnits().get(key);
			if(getPlayerProfile().inventory.containsKey(key))
				count += getPlayerProfile().inventory.get(key);
			getPlayerProfile().inventory.put(key, count);
		}
		
		buildingCrafting.collectStoredUnits();
		checkQuests();
		savePlayer(); // save to database
	}

	/** Pay to war(decrease energy) */
	public void payBattleCost(int battleCost) {
		ProfileManager.getInstance().addEnergy(-battleCost);
		savePlayer(); // save to database
	}
	
	/** complete the building upgrades whose timer has expired */
	public void checkBuildingsUpgrade(){
		boolean changed = false;
		long now = new Date().getTime();
		for(Building building : getPlayerProfile().activeBuildings){
			if(building.getUpgradeEndTime() > 0 && now >= building.getUpgradeEndTime()){
				building.upgradeCompleted();
				changed = true;
			}
		}
		// Saves directly, skipping the energy and quest refresh that savePlayer() performs.
		if(changed)
			ProfileManager.getInstance().savePlayer();
	}
	
	/* Calculate energy refill and notify views */
	public void checkEnergyRefill(){
		long nextStep = getPlayerProfile().energyRefillEndTime - new Date().getTime();
		int energyToAdd = getPlayerProfile().maxEnergy - getPlayerProfile().energy.getAmount();
		// Milliseconds left until the next point, e.g. 420000 % 180000 = 60000, sent to the views
		// as the countdown.
		long px = nextStep % ProfileManager.ENERGY_REFILL_TIME;
		// Refill is 180000 ms (3 minutes) per energy point. With 5 missing and 7 minutes left
		// until full: (5*180000 - 420000)/180000 = 2 points already regained.
		int energyToRefill = (int) ((energyToAdd * ProfileManager.ENERGY_REFILL_TIME - nextStep)/ProfileManager.ENERGY_REFILL_TIME);// calculate energy to refill based on refill time
		// Once the refill end time has passed, energy goes straight to max regardless of the
		// computed step count.
		if(nextStep <= 0){
			ProfileManager.getInstance().setEnergyToMax();
			notifyObservers(UiCommands.ENERGY_FULL, 0);
		}
		else{
			if(energyToRefill > 0)
				ProfileManager.getInstance().addEnergy(energyToRefill);
			notifyObservers(UiCommands.ENERGY_REFILL, px);
		}
	}
	
	/** refil player energy
	 * @param amount
	 * give this value if you want to gain some energy..
	 * provide 0 as parameter to refill energy to max..
	 */
	public void refillPlayerEnergy(int amount){
		// 0 is the sentinel for "fill to max"; any other value, including negative, is added as
		// is.
		if(amount == 0)
			ProfileManager.getInstance().setEnergyToMax();
		else
			ProfileManager.getInstance().addEnergy(amount);
	}

	/** refill player energy to max */
	public void refillPlayerEnergy(){ refillPlayerEnergy(0); }
	
	/* Add purchased resources to the player..   */
	public void buyGold(){
		ProfileManager.getInstance().addMoney(1000);
		savePlayer();
	}
	
	public void buyGems(){
		getPlayerProfile().gems.increaseBy(10);
		savePlayer();
	}

	public void buyMaterials(){
		for(Material material : materialDictionary.values())
			ProfileManager.getInstance().addMaterial(material.getId(), 100);
		savePlayer();
	}
	
	public void restoreBuildingsHp(){
		for(Building building : getPlayerProfile().activeBuildings)
			if(building instanceof BuildingCastle)
				((BuildingCastle) building).restoreHp();
		savePlayer();
	}

	/** Generate a chest based on the shopItem */
	public List<Reward> generateChest(ShopItem item) {
		List<Reward> rewards = new ArrayList<Reward>(); // create rewards for player
		Map<Integer,Integer> preRewards = new HashMap<Integer, Integer>();
		// rewards section! maybe prebuilt "single" rewards can be a good practice! instead of magic numbers
		switch (item.type) {
		case CHESTS_VIDEO:
			preRewards = MaterialService.getRandomMaterials(1, 1, 10, 5);
			break;
		case CHESTS_GOLD:
			preRewards = MaterialService.mergeMaterialQuantity(MaterialService.getRandomMaterials(2, 1, 5, 2), MaterialService.getRandomMaterials(0, 1, 10, 3));
			break;
		case CHESTS_GEMS:
			preRewards = MaterialService.mergeMaterialQuantity(MaterialService.getRandomMaterials(2, 1, 10, 3), MaterialService.getRandomMaterials(0, 1, 15, 2));
			break;
		}
		
		for(int id : preRewards.keySet()){
			Reward reward = new Reward();
			reward.rewardType = RewardType.MATERIAL;
			reward.quantity = preRewards.get(id);
			reward.itemId = id;
			rewards.add(reward);
		}
		
		
		return rewards;
	}

	/** Get the chest that the player has bought from shop or that he has won in battles! or watching video.. */
	public void getChest(ShopItem item, List<Reward> rewards, boolean ignoreResources) {
		// An empty reward list aborts before any resource is charged.
		if(rewards.isEmpty()) return; // something went wrong...

		boolean processOrder = false;
		// Video chests are free; others charge their cost unless ignoreResources is set, and are
		// silently skipped when the player cannot pay.
		if(item.type == ShopItemType.CHESTS_VIDEO)
			processOrder = true;
		else {
			if(ignoreResources)
				processOrder = true;
			else if(ProfileManager.getInstance().canSpendResource(item.resource, item.cost)) {
				processOrder = true;
				ProfileManager.getInstance().reduceResource(item.resource, item.cost); // player has necessary gold (or gems?)
			}
		}
		
		if (processOrder){
			ProfileManager.getInstance().addReward(rewards);
		}
	}

	@Override
	public void dispatchReward(AdsRewardItem item) {
		switch (item.rewardType) {
		case BATTLE_DOUBLE_REWARD:
			// double last battle reward for the player.... player has something on queue ready to be added to his profile
			ProfileManager.getInstance().doubleRewards();
			break;
		case GAIN_ENERGY:
			Reward r = new Reward();
			r.quantity = item.value;
			r.rewardType = RewardType.ENERGY;
			ProfileManager.getInstance().addReward(r);
			break;
		case BUILDING_UPGRADE_DISCOUNT:
			ProfileManager.getInstance().reduceBuildingUpgradeTime(item.rewardParams.buildingType, item.value);
			break;
		case MYSTERY_PRIZE:
			mysteryPrize();
			break;
		case MATERIAL_CHEST:
			// Falls through into default, which only breaks, so behaviour is unaffected.
			ShopItem videoItem = new ShopItem(ShopItemType.CHESTS_VIDEO);
			List<Reward> rewardChest = generateChest(videoItem);
			getChest(videoItem, rewardChest, true);
		default:
			break;
		}
		
	}
	
	private void mysteryPrize(){
		Random rand = new Random(new Date().getTime());
		int seed = rand.nextInt(1000);
		Gdx.app.debug(TAG,"Mystery Prize Type1: " + seed);
		Reward reward = new Reward();
		List<Reward> chestRewards = new ArrayList<Reward>();
		// About 30% of draws (701..999); within it, nextInt(200)/100 gives 0 or 1 evenly, so half
		// gems, half a gold chest.
		if(seed > 700){
			seed = rand.nextInt(200)/100;
			if(seed == 1){
				reward.rewardType = RewardType.GEMS;
				reward.quantity = 1;
				chestRewards.add(reward);
			}
			else{
				ShopItem chestItem = new ShopItem(ShopItemType.CHESTS_GOLD);
				chestRewards = generateChest(chestItem);
			}
		}
		else{
			// nextInt(300)/100 gives 0, 1 or 2 evenly: money, a video chest, or a full energy
			// refill.
			seed = rand.nextInt(300)/100;
			switch(seed){
				case 1:
					ShopItem videoItem = new ShopItem(ShopItemType.CHESTS_VIDEO);
					chestRewards = generateChest(videoItem);
					break;
				case 2:
					reward.rewardType = RewardType.ENERGY;
					reward.quantity = getPlayerProfile().maxEnergy;
					chestRewards.add(reward);
					break;
				default:
					reward.rewardType = RewardType.MONEY;
					reward.quantity = 100;
					chestRewards.add(reward);
			}
		}
		
		ProfileManager.getInstance().addReward(chestRewards);
	}

	@Override
	public void onAdsClose() {
		checkRewards();
	}

	public void collectMaterialsOffline(){
		
	}
	
}
