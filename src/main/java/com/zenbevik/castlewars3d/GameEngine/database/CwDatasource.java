/*
 * Builds SQL text for the game's localized tables, runs it through the wrapped iDataSource and
 * maps cursor rows into model objects, mostly through TableHelper. The language id resolved at
 * construction or by setLanguage is put into every localized query, so names, messages and
 * materials come back in that language. Most methods open the connection, read one or more
 * cursors, close them and then close the connection. Nested lookups such as material requirements
 * run on the connection their caller already opened. SQLException is printed and a default or
 * partly filled result is returned instead of being thrown.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iCursor;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iDataSource;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.BuildingPosition;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.RecycleEffect;
import com.zenbevik.castlewars3d.model.Resource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Datasource class.
 * 
 * Wraps an iDataSource and contains the queries to the castle wars
 * dataset.
 */
public class CwDatasource 
{
	/**
	 * Log tag for the Gdx debug message in getBuildingLevel.
	 */
	private final static String TAG = CwDatasource.class.getSimpleName();
	
	
	private iDataSource ds;

	
	// current language
	private int systemLangId;
	
	
	/**
	 * Constructor
	 */
	public CwDatasource(iDataSource connector, String languageCode)
	{
		ds = connector;

		// The language id is resolved right away, so the connector must already accept queries
		// when this constructor runs.
		setLanguage(languageCode);
	}
	
	// Escapes single quotes for use inside an SQL string literal
	static String escapeSql(String value)
	{
		// Each quote is doubled, for example it's becomes it''s, so the value stays inside the
		// quoted literal; null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private int getSystemLangId(String langCode)
	{
		// Falls back to id 1 when no row has the given code or when the query throws.
		int langId = 1;
		try 
		{
			ds.open();
			String sql = String.format("SELECT id FROM lang WHERE cod = '%s'", escapeSql(langCode));
			iCursor cursor = ds.rawQuery(sql);
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				langId = cursor.getInt("id");
			}
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return langId;
	}
	
	
	public String getSystemLangDescr(String langCode)
	{
		// Returned only if an SQLException is raised before the description has been read.
		String langDescr = "English";
		try 
		{
			ds.open();
			String sql = String.format("SELECT descr FROM lang WHERE cod = '%s'", escapeSql(langCode));
			iCursor cursor = ds.rawQuery(sql);
			cursor.moveToFirst();
			langDescr = cursor.getString("descr");
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return langDescr;
	}
	
	public void  setLanguage(String langCode)
	{
		systemLangId = getSystemLangId(langCode);
	}
	
	public Array<String> getSystemLanguages()
	{
		Array<String> result = new Array<String>();
		// Codes come back in alphabetical order. The do-while reads the current row before it
		// tests moveToNext, so the lang table must hold at least one row.
		String QUERY = "SELECT cod FROM lang ORDER BY cod";
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(QUERY);
			cursor.moveToFirst();
			do
			{
				String code = cursor.getString("cod");
				result.add(code);
			} while (cursor.moveToNext());
			
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	public String getSystemString(String key)
	{
		// The upper-cased key is both the value searched for and the fallback returned if the
		// query throws; for example key play is looked up as PLAY.
		String result = key.toUpperCase();
		String QUERY = "SELECT n.name FROM system_keys k " +
				"INNER JOIN localized_system_name n ON k.id = n.id_reference " +
				"WHERE id_lang = %d AND system_key = '%s'";
		try 
		{
			ds.open();
			
			iCursor cursor = ds.rawQuery(String.format(QUERY, systemLangId, escapeSql(result)));
			cursor.moveToFirst();
			result = cursor.getString("name");
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public List<String> getTutorialMessagePerTurn(int tutorialId, int turn)
	{
		List<String> result = new ArrayList<String>();
		// Collects the messages of every step of one turn, with no step filter.
		String QUERY = "SELECT n.name FROM tutorial_messages k " +
				"INNER JOIN localized_tutorial_messages n ON k.id = n.id_reference " +
				"WHERE id_lang = %d AND k.turn = %d AND k.tutorial_id = %d";
		try 
		{
			ds.open();
			
			iCursor cursor = ds.rawQuery(String.format(QUERY, systemLangId, turn, tutorialId));
			cursor.moveToFirst();
			do
			{
				String msg = cursor.getString("name");
				if (msg != null)
					msg = msg.replace("\\n", "\n"); 
				result.add(msg);
			} while (cursor.moveToNext());
			
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public String getTutorialMessage(int tutorialId, int turn, int step)
	{
		String tutorialMessage = "";
		String QUERY = "SELECT n.name FROM tutorial_messages k " +
				"INNER JOIN localized_tutorial_messages n ON k.id = n.id_reference " +
				"WHERE id_lang = %d AND k.tutorial_id = %d AND k.turn = %d AND k.step = %d";
		try 
		{
			ds.open();

			iCursor cursor = ds.rawQuery(String.format(QUERY, systemLangId, tutorialId, turn, step));
			cursor.moveToFirst();
			// Null when no row matches the step; the empty string is kept only if the query throws
			// before this point.
			tutorialMessage = cursor.getCount() > 0 ? cursor.getString("name") : null;
			if (tutorialMessage != null)
				tutorialMessage = tutorialMessage.replace("\\n", "\n"); 

			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return tutorialMessage;
	}
	
	
	/**
	 * Get the level of the building
	 */
	public BuildingLevel getBuildingLevel(String type, int buildingLevel)
	{
		String selectQuery = "SELECT lev.* " +
				"FROM building_levels lev " +
				"INNER JOIN building_type type ON type.id = lev.id_building_type " +
				"WHERE type.descr = '%s' AND level = %d";
		// toObject maps a single row straight into BuildingLevel, and a null result is treated as
		// no such level for that type and number.
		BuildingLevel result = ds.toObject(BuildingLevel.class, String.format(selectQuery, escapeSql(type), buildingLevel));

		if (result == null)
		{
			Gdx.app.debug(TAG, "No level " + buildingLevel + " for building " + type);
			return null;
		}
		
		// Now get the requirements for the build
		try 
		{
			ds.open();
			// Each requirement row joins the required material, its localized name and the
			// material's own building type, and is put into the level's requirements map with its
			// quantity.
			String reqQuery = "SELECT m.*, names.name, req.qty, type.descr AS buildingType " +
					"FROM building_level_requirements req " +
					" INNER JOIN materials m ON m.id = req.id_required_material " +
					" INNER JOIN localized_material_name names ON names.id_reference = m.id " +
					" INNER JOIN building_type type ON type.id = m.id_building_type " +
					" WHERE req.id_building_level = %d AND names.id_lang = %d";
			iCursor cursor = ds.rawQuery(String.format(reqQuery, result.id, systemLangId));
	
			cursor.moveToFirst();
			// The count is checked first because a level can have no requirements, in which case
			// the map stays as it was.
			if (cursor.getCount() > 0)
			{
				do 
				{
					Material mat = TableHelper.getMaterial(cursor);
					int qty = cursor.getInt("qty");
					result.requirements.put(mat, qty);
				} while (cursor.moveToNext());
			
		}
		cursor.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			// The finally block closes the connection even when the requirement query fails.
			ds.close();
		}
		return result;
	}
	
	public BuildingPosition getBuildingPosition(int worldLevel, int stageIdx, BuildingType buildingType, PlayerType playerType)
	{

		String tplQuery = "SELECT * FROM building_position " +
				"WHERE world = %d AND screen = %d AND " +
				"id_building_type = %d AND id_player_type = %d";
		// The enums supply their numeric ids, so this query matches id columns rather than
		// descriptions.
		String query = String.format(tplQuery, worldLevel, stageIdx, buildingType.getId(), playerType.getId());
		// Returned even if the query fails, holding whatever fields were set before the failure.
		BuildingPosition result = new BuildingPosition();
		
		
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			
			result.setStage(cursor.getInt("stage_idx"));
			result.setX(cursor.getInt("x"));
			result.setY(cursor.getInt("y"));
			result.setZindex(cursor.getInt("zindex"));
		
			cursor.close();
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public Material getMaterial(String where)
	{
		Material mat = null;
		
		String templQuery = "SELECT mat.*, names.name, type.descr AS buildingType FROM materials mat " +
				"INNER JOIN localized_material_name names ON names.id_reference = mat.id " +
				"INNER JOIN building_type type ON type.id = mat.id_building_type " +
				" WHERE %s AND id_lang = %d";
		// where is inserted verbatim as an SQL condition and may use the aliases mat, names and
		// type. Only the first matching row is read.
		String query = String.format(templQuery, where, systemLangId);
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			mat = TableHelper.getMaterial(cursor);
			cursor.close();
			
			// Requirements are loaded while the connection is still open, because
			// getMaterialRequirements neither opens nor closes it.
			mat.setRequirement(getMaterialRequirements(mat.getId()));

			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return mat;
	}
	
	public List<Material> getMaterials(BuildingType building, int buildingLevel, boolean withRequirement)
	{
		// The 1=1 lets each optional filter be appended with AND. A null building or a level of 0
		// or less drops that filter; level 3 keeps materials with min_level up to 3.
		String wh = " 1=1 ";
		if (building != null)
			wh += " AND type.descr = '" + building.name() + "' ";
		
		if (buildingLevel > 0)
			wh += " AND mat.min_level <= " + buildingLevel;


		String templQuery = "SELECT mat.*, names.name, type.descr AS buildingType FROM materials mat " +
				"INNER JOIN localized_material_name names ON names.id_reference = mat.id " +
				"INNER JOIN building_type type ON type.id = mat.id_building_type " +
				" WHERE %s AND id_lang = %d";
		String query = String.format(templQuery, wh, systemLangId);
		
		List<Material> result = new ArrayList<Material>();
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			do
			{
				Material mat = TableHelper.getMaterial(cursor);
				result.add(mat);
			}
			while (cursor.moveToNext());
			cursor.close();
			
			if (withRequirement)
			{
				for(Material mat:result)
				{
					mat.setRequirement(getMaterialRequirements(mat.getId()));
				}
			}
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
public List<Material> getMaterials(int rarity, int worldLevel, boolean withRequirement)
{
	// Rarity 0 or less means any rarity. A positive worldLevel keeps materials whose world_level
	// is at most that value, so 2 keeps those of worlds 1 and 2.
	String wh = " 1=1 ";
	if (rarity > 0)
		wh += " AND mat.rarity = " + rarity;
	
	if (worldLevel > 0)
		wh += " AND mat.world_level <= " + worldLevel;


	String templQuery = "SELECT mat.*, names.name, type.descr AS buildingType FROM materials mat " +
			"INNER JOIN localized_material_name names ON names.id_reference = mat.id " +
			"INNER JOIN building_type type ON type.id = mat.id_building_type " +
			" WHERE %s AND id_lang = %d";
	String query = String.format(templQuery, wh, systemLangId);
	
	List<Material> result = new ArrayList<Material>();
	try 
	{
		ds.open();
		iCursor cursor = ds.rawQuery(query);
		cursor.moveToFirst();
		
		do
		{
			Material mat = TableHelper.getMaterial(cursor);
			result.add(mat);
		}
		while (cursor.moveToNext());
		cursor.close();
		
		if (withRequirement)
		{
			for(Material mat:result)
			{
				mat.setRequirement(getMaterialRequirements(mat.getId()));
			}
		}
		ds.close();
	}
	catch (SQLException e)
	{
		e.printStackTrace();
	}
	
	return result;
}
	
	/**
	 * Runs on the caller's open connection. The required material's name is selected as an empty
	 * string, which gives the row the same name column as the other material queries without
	 * joining a localized name.
	 */
	private Map<Material, Integer> getMaterialRequirements(int idMaterial)
	{
		String templQuery = "SELECT m.*, req.qty, '' as name, type.descr as buildingType " +
				" FROM materials m " +
				" INNER JOIN material_requirements req ON req.id_required_material = m.id " +
				" INNER JOIN building_type type ON type.id = m.id_building_type " +
				"WHERE req.id_parent_material = %d";
		String query = String.format(templQuery, idMaterial);
		
		iCursor cursor = ds.rawQuery(query);
		cursor.moveToFirst();
		Map<Material, Integer>	result = new HashMap<Material, Integer>();
		
		// A material with no requirements gets an empty map.
		if (cursor.getCount() > 0)
		{
			do
			{
				Material m = TableHelper.getMaterial(cursor);
				int qty = cursor.getInt("qty");
				result.put(m, qty);
			} while (cursor.moveToNext());
			
		}
			
		cursor.close();
		
		return result;
	}
	
	/**
	 * Shared by getCards and getCardById. Only enabled cards that have a name in the current
	 * language are returned.
	 */
	private static final String CARDS_QUERY = "SELECT cards.*, names.name, " +
			"building_type.descr AS buildingType, card_type.descr AS cardType FROM cards " +
			" INNER JOIN card_type ON card_type.id = cards.id_card_type " +
			" INNER JOIN building_type ON building_type.id = cards.id_source_building " +
			" INNER JOIN localized_card_name names ON names.id_card = cards.id " +
			" WHERE id_lang = %d AND cards.disabled = 0";
	
	private String getCardRecycleEffectsTableName()
	{
		return "card_recycle_effects";
	}
	
	public List<Card> getCards()
	{
		String query = String.format(CARDS_QUERY, systemLangId);
		
		List<Card> result = new ArrayList<Card>();
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			do
			{
				Card card = TableHelper.getCard(cursor);
				result.add(card);
			} while (cursor.moveToNext());
			cursor.close();

			// Recycle effects are read from the table named by getCardRecycleEffectsTableName.
			String RECYCLE_EFFECTS_QUERY = "SELECT de.*, resource_type.descr AS resourceType FROM "+getCardRecycleEffectsTableName()+" de " +
					" INNER JOIN resource_type ON resource_type.id = de.id_resource " +
					" WHERE de.id_card = %d";
			// Get effects, costs and recycle effects for each card
			for(Card card:result)
			{
				 
				String effectsQuery = "SELECT effects.*, player_type.descr AS targetPlayer, target_type.descr AS targetType FROM effects " +
						" INNER JOIN player_type ON player_type.id = effects.id_target_player " +
						" INNER JOIN target_type ON target_type.id = effects.id_target_type " +
						" WHERE effects.id_card = %d";
				// Three further queries per card run on the same open connection. The effects loop
				// reads the first row without a count check, so every card needs at least one
				// effect row; costs and recycle effects check the count and may be empty.
				cursor = ds.rawQuery(String.format(effectsQuery, card.id));
				
				cursor.moveToFirst();
				do
				{
					// The cast relies on TableHelper.getCardEffect returning a CardEffect.
					card.addEffect((CardEffect) TableHelper.getCardEffect(cursor));
				} while (cursor.moveToNext());
				
				
				cursor.close();
				
				 
				String rsQuery = "SELECT costs.*, resource_type.descr AS resourceType FROM costs " +
						" INNER JOIN resource_type ON resource_type.id = costs.id_resource " +
						" WHERE costs.id_card = %d";
				cursor = ds.rawQuery(String.format(rsQuery, card.id));
				
				cursor.moveToFirst();
				if (cursor.getCount() > 0)
				{
					do
					{
						// valueOf needs resource_type.descr to spell a ResourceType constant
						// exactly, otherwise IllegalArgumentException is thrown, and this method
						// does not catch it.
						ResourceType r = ResourceType.valueOf(cursor.getString("resourceType"));
						int amount = cursor.getInt("amount");
						card.addCost(new Resource(r, amount));
					} while (cursor.moveToNext());
				}
				cursor.close();

				
				String deQuery = String.format(RECYCLE_EFFECTS_QUERY, card.id);
				
				cursor = ds.rawQuery(deQuery);
				
				cursor.moveToFirst();
				if (cursor.getCount() > 0)
				{
					do
					{
						ResourceType r = ResourceType.valueOf(cursor.getString("resourceType"));
						int amount = cursor.getInt("amount");
						card.addRecycleEffect(new RecycleEffect(r, amount));
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public Card getCardById(int id)
	{
		// The first format call fills only the language id. The %d appended afterwards survives it
		// and is filled with the card id by the second format call.
		String query = String.format(CARDS_QUERY, systemLangId) + " AND cards.id = %d";
		
		Card result = null;
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(String.format(query,id));
			cursor.moveToFirst();
			
			// Only the base card row is read here; effects, costs and recycle effects are not
			// loaded.
			result = TableHelper.getCard(cursor);
			cursor.close();

			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	private static final String QUEST_QUERY = "SELECT q.*, names.name, descr.name AS description " +
			" FROM quests q " +
				" INNER JOIN localized_quest_name names ON names.id_reference = q.id " +
				" INNER JOIN localized_quest_description descr ON descr.id_reference = q.id " +
				" WHERE disabled = 0 " +
				" AND names.id_lang = %d " +
				" AND descr.id_lang = %d ";
			
	public List<Quest> getQuestList(int idCategory)
	{
		// The language id is passed twice, once for the name join and once for the description
		// join.
		String query = String.format(QUEST_QUERY, systemLangId, systemLangId);
		List<Quest> result = new ArrayList<Quest>();
		
		// A category of 0 or less returns quests of every category.
		if (idCategory > 0)
			query += " AND id_category = "+idCategory;
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			do
			{
				Quest q = TableHelper.getQuest(cursor);
				result.add(q);
			} while (cursor.moveToNext());
			cursor.close();
			
			
			for(Quest q: result)
			{
				// Rewards are matched to the quest id through id_reference. The do-while expects
				// at least one reward row for each quest.
				cursor = ds.rawQuery(String.format("SELECT * from quest_rewards WHERE id_reference = %d", q.getId()));
				
				cursor.moveToFirst();
				do
				{
					q.getRewards().add(TableHelper.getRewards(cursor));
				} while (cursor.moveToNext());

				cursor.close();
				
			}
			
			
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public BattleInfo getCampaignLevel()
	{
		return null;
	}
	
	
	public List<BattleInfo> getCampaign(int worldLevel)
	{
		String query = "SELECT c.*, enemy_name.name enemyName, " +
				"campaign_name.name AS battleName FROM campaign_levels c " +
				"INNER JOIN localized_campaign_enemy_name enemy_name ON enemy_name.id_reference = c.id " +
				" INNER JOIN localized_campaign_name campaign_name ON campaign_name.id_reference = c.id " +
				" WHERE enemy_name.id_lang = %d AND campaign_name.id_lang = %d AND id_campaign = %d";

		// worldLevel is matched against id_campaign, and the language id fills both localized name
		// joins.
		query = String.format(query, systemLangId, systemLangId, worldLevel);
		List<BattleInfo>	levels = new ArrayList<BattleInfo>();
		try 
		{
			ds.open();
			iCursor cursor = ds.rawQuery(query);
			cursor.moveToFirst();
			
			do
			{
				BattleInfo info = TableHelper.getCampaignLevel(cursor);
				levels.add(info);
			} while (cursor.moveToNext());
			
			
			for(BattleInfo level: levels)
			{
				String RQ = "SELECT id_card FROM campaign_special_cards WHERE id_campaign_level = %d";
				// Special cards and rewards are both looked up by the battle's level value,
				// matched against id_campaign_level and id_reference respectively.
				String spQuery = String.format(RQ, level.getLevel());
				iCursor cardsCursor = ds.rawQuery(spQuery);
				
				cardsCursor.moveToFirst();
				do
				{
					level.getSpecialCards().add(cardsCursor.getInt("id_card"));
				} while (cardsCursor.moveToNext());

				cardsCursor.close();
				
				
				iCursor rewardsCursor = ds.rawQuery(String.format("SELECT * from campaign_rewards WHERE id_reference = %d", level.getLevel()));
				
				rewardsCursor.moveToFirst();
				do
				{
					level.getRewards().add(TableHelper.getRewards(rewardsCursor));
				} while (rewardsCursor.moveToNext());

				rewardsCursor.close();
				
			}


			
			// The outer cursor stays open while the nested special card and reward cursors run,
			// and is closed only after them.
			cursor.close();
			
			ds.close();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return levels;
	}
	
		
}
