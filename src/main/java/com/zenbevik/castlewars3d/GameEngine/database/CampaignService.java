/*
 * Loads the battles of the player's current world level by reading currentWorldLevel from the
 * profile held by ProfileManager and passing it to the shared datasource's campaign query,
 * returning that list unchanged.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.PlayerProfile;

import java.util.List;

public class CampaignService
{
	public static List<BattleInfo> getCampaignInfo()
	{
		PlayerProfile profile = ProfileManager.getInstance().getPlayerProfile();
		int level = profile.currentWorldLevel;
		
		CwDatasource	d = DatabaseConnector.getListener();
		List<BattleInfo>	battles = d.getCampaign(level);
		return battles;
	}
}
