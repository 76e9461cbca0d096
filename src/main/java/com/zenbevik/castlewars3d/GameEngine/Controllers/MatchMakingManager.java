/*
 * Sets up both sides of one battle, all in the constructor. The player's profile is wrapped in a
 * PlayerInGame. The enemy profile is either taken as given or built from the BattleInfo. The AI
 * player is then created from that enemy profile and the battle's personality type. The getters
 * only return what the constructor produced.
 */
package com.zenbevik.castlewars3d.GameEngine.Controllers;

import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.GameEngine.PlayerFactory;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.model.Ai.AiPlayer;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MatchMakingManager {
	private static final String TAG = MatchMakingManager.class.getSimpleName();

	private PlayerInGame player;
	private AiPlayer enemy;
	private PlayerProfile playerProfile;
	private PlayerProfile enemyProfile;
	private BattleInfo battleInfo;
	private GameMode mode;

	/**
	 * @param playerProfile
	 *            fetch the player info
	 * @param enemyProfile
	 *            if null, create a new from battleInfo
	 */
	public MatchMakingManager(PlayerProfile playerProfile, PlayerProfile enemyProfile, BattleInfo battleInfo) {
		this.playerProfile = playerProfile;
		this.battleInfo = battleInfo;
		player = generatePlayerInGame(playerProfile);
		// A null enemy profile means the opponent is built here from battleInfo: a fresh profile
		// with the battle's enemy name, the ENEMY type and the listed special cards.
		if (enemyProfile == null)
			this.enemyProfile = generateEnemy(battleInfo);
		else
			this.enemyProfile = enemyProfile;

		// This passes the field, not the constructor parameter, so the generated profile is used
		// when the parameter is null.
		enemy = generateAiPlayer(this.enemyProfile, battleInfo);
	}

	private PlayerProfile generateEnemy(BattleInfo battleInfo) {
		PlayerProfile enemy = PlayerFactory.createNewPlayer(battleInfo);
		enemy.name = battleInfo.getEnemyName();
		enemy.playerType = PlayerType.ENEMY;
		// add special cards to enemy profile
		List<Card> specialCards = new ArrayList<Card>(CardService.getInstance()
				.getCardsByType(CardType.SPECIAL));
		for (Card card : specialCards) {
			// Only special cards whose id is listed in battleInfo are added. Each one goes into
			// both the owned list and the slot list. For example, if the listed ids include one
			// SPECIAL card, both lists gain exactly that id.
			if (battleInfo.getSpecialCards().contains(card.id)) {
				enemy.specialCards.add(card.id);
				enemy.specialCardSlots.add(card.id);
			}
		}
		return enemy;
	}

	private PlayerInGame generatePlayerInGame(PlayerProfile profile) {
		PlayerInGame p = new PlayerInGame(profile);
		return p;
	}

	private AiPlayer generateAiPlayer(PlayerProfile enemy, BattleInfo battleInfo) {
		AiPlayer ai = AiPlayer.getAiPlayerType(battleInfo.getPersonalityType(),
				enemy);
		// The AI's resources are always initialised with 9, whatever the battle.
		ai.initResources(9);
		return ai;
	}

	private void setBuildingRandomLevel(PlayerProfile profile) {
		Random rand = new Random();
		for (Building building : profile.activeBuildings) {
			// nextInt(3) returns 0 to 2, so each building gets a level from 1 to 3.
			int level = rand.nextInt(3) + 1;
			building.setLevel(level);
		}
	}

	public PlayerInGame getPlayer() {
		return player;
	}

	public AiPlayer getEnemy() {
		return enemy;
	}

	public PlayerProfile getEnemyProfile() {
		return enemyProfile;
	}

	public BattleInfo getBattleInfo() {
		return battleInfo;
	}

	public PlayerProfile getPlayerProfile() {
		return playerProfile;
	}

}
