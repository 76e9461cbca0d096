/*
 * Contract for the game's data queries: languages and system strings, building positions and
 * levels, campaign battles, cards, materials and quests. The service classes reach an
 * implementation through DatabaseConnector.getListener().
 */
package com.zenbevik.castlewars3d.GameEngine.database.dbCore;

import com.badlogic.gdx.utils.Array;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingPosition;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.Quest;

import java.util.List;

/**
 * Implement methods to retrieve data from database
 */
public interface iDatabaseListener {
    Array<String> getSystemLanguages();

    void setLanguage(String l);

    BuildingPosition getBuildingPosition(int x, int y, BuildingType buildingType, PlayerType playerType);

    String getSystemString(String code);

    List<BattleInfo> getCampaign(int playerLevel);

    List<Card> getCards();

    Card getCardById(int id);

    BattleInfo getCampaignLevel();

    /**
     * With withRequirement true, each material's required materials are loaded as well.
     */
    List<Material> getMaterials(BuildingType buildingType, int min, boolean withRequirement);

    /**
     * whereFilter is a raw SQL condition on the alias mat, e.g. "mat.id = 5"; text values must be
     * escaped by the caller, as MaterialService does.
     */
    Material getMaterial(String whereFilter);

    List<Quest> getQuestList(int levelId);

    BuildingLevel getBuildingLevel(String whereFilter, int buildingLevel);
}
