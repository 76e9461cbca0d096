/*
 * Static mappers that turn the cursor's current row into model objects: materials, cards, card
 * effects, campaign battles, rewards and quests. Columns are read by name from whatever row the
 * cursor is on, so the caller positions, advances and closes the cursor. Enum columns hold either
 * constant names, parsed with valueOf, or integer ids, parsed with convertFromInt. Each call
 * returns a new object and no state is shared.
 */
package com.zenbevik.castlewars3d.GameEngine.database;

import com.zenbevik.castlewars3d.Enums.AiPersonalityType;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.QuestsType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iCursor;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.Quest;
import com.zenbevik.castlewars3d.model.Reward;

public class TableHelper {

    /**
     * Builds a material from one row; buildingType must hold the exact name of a BuildingType
     * constant, or valueOf throws IllegalArgumentException.
     */
    public static Material getMaterial(iCursor cursor) {
        Material ret = new Material();
        ret.setId(cursor.getInt("id"));
        ret.setImageName(cursor.getString("image_name"));
        ret.setMinLevel(cursor.getInt("min_level"));
        ret.setCraftingTime(cursor.getInt("crafting_time"));
        ret.setPrice(cursor.getInt("price"));
        ret.setWorldLevel(cursor.getInt("world_level"));
        ret.setRarity(cursor.getInt("rarity"));
        ret.setName(cursor.getString("name"));
        ret.setBuildingType(BuildingType.valueOf(cursor.getString("buildingType")));
        // Extensions are stripped so only the base name is kept, e.g. "stone.png" becomes "stone";
        // replace removes every occurrence, not only a trailing one.
        if (ret.getImageName().contains(".png")) {
            ret.setImageName(ret.getImageName().replace(".png", ""));
        }
        if (ret.getImageName().contains(".jpg")) {
            ret.setImageName(ret.getImageName().replace(".jpg", ""));
        }
        return ret;
    }

    /**
     * Load from database a card object
     *
     * @param cursor -> Iterator to cards table
     * @return a new object containing the card descriptor
     */
    public static Card getCard(iCursor cursor) {
        Card ret = new Card();
        ret.id = cursor.getInt("id");
        ret.level = cursor.getInt("level");
        ret.cod = cursor.getString("cod");
        ret.minQty = cursor.getInt("min_qty");
        ret.author = cursor.getString("author");
        // cardType and buildingType hold constant names; an unknown name makes valueOf throw.
        ret.cardType = CardType.valueOf(cursor.getString("cardType"));
        ret.sourceBuilding = BuildingType.valueOf(cursor.getString("buildingType"));
        ret.name = cursor.getString("name");
        return ret;
    }

    /**
     * Load from database a card effect object
     *
     * @param cursor -> iterator to the card effect rows
     * @return a new object containing the card effect
     */
    public static ICardEffect getCardEffect(iCursor cursor) {
        // targetType names an enum class in the same package as BuildingType, e.g. "BuildingType"
        // resolves to that class, and target is then parsed as one of its constants.
        String classType = cursor.getString("targetType");
        Class targetClass = null;
        try {
            targetClass = Class.forName(BuildingType.class.getPackage().getName() + "." + classType);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        TargetPlayer targetPlayer = TargetPlayer.valueOf(cursor.getString("targetPlayer"));
        CardEffect cardEffect = new CardEffect();
        cardEffect.setAmount(cursor.getInt("amount"));
        cardEffect.setTargetPlayer(targetPlayer);
        // Enum.valueOf throws IllegalArgumentException when target names no constant of the loaded
        // enum.
        cardEffect.setTarget(Enum.valueOf(targetClass, cursor.getString("target")));
        return cardEffect;
    }

    public static BattleInfo getCampaignLevel(iCursor cursor) {
        BattleInfo ret = new BattleInfo();
        ret.setId(cursor.getInt("id"));
        ret.setBattleName(cursor.getString("battleName"));
        ret.setEnemyName(cursor.getString("enemyName"));
        ret.setLevel(cursor.getInt("level"));
        ret.setDifficulty(cursor.getInt("difficulty"));
        ret.setCost(cursor.getInt("cost"));
        ret.setMapX(cursor.getInt("map_x"));
        ret.setMapY(cursor.getInt("map_y"));
        ret.setGameMode(GameMode.valueOf(cursor.getString("game_mode")));
        // game_mode holds a GameMode constant name, while the personality is stored as an integer
        // id.
        ret.setPersonalityType(AiPersonalityType.convertFromInt(cursor.getInt("id_personality_type")));

        return ret;
    }

    public static Reward getRewards(iCursor cursor) {

        Reward ret = new Reward();
        ret.quantity = cursor.getInt("qty");
        ret.rewardType = RewardType.convertFromInt(cursor.getInt("id_reward_type"));
        return ret;
    }

    public static Quest getQuest(iCursor cursor) {
        Quest ret = new Quest();
        ret.setId(cursor.getInt("id"));
        ret.setIdParent(cursor.getInt("id_parent"));
        ret.setIdCategory(cursor.getInt("id_category"));
        ret.setIdGroup(cursor.getInt("id_group"));
        ret.setQuestTarget(cursor.getInt("quest_target"));
        ret.setName(cursor.getString("name"));
        ret.setDescription(cursor.getString("description"));
        // Only the value 1 gives true; 0 or any other value gives false.
        ret.setGoogle(cursor.getInt("is_google") == 1);
        ret.setGoogleAchievementId(cursor.getString("google_achievement_id"));
        ret.setTargetElement(cursor.getString("target_element"));

        // The quest type has no column of its own: it is derived from the category id, so it must
        // be set after setIdCategory.
        ret.setQuestType(QuestsType.convertFromInt(ret.getIdCategory()));
        return ret;
    }

}
