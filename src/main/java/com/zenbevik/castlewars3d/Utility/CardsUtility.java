/*
 * Resolves card artwork from a card-parts atlas whose path is the current world level folder
 * followed by a fixed relative path. loadCards queues that atlas and unloadCards releases it.
 * Every getter rebuilds the path from the world level at call time, so if the level changes after
 * loading, lookups target a different atlas path. Region names are composed from enum names or
 * ids, with no checks on the result.
 */
package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;

public class CardsUtility {

    private static final String CARDPARTS_TEXTURE_ATLAS_PATH = "cards/card-parts.atlas";

    /**
     * Uses the numeric id as the region name. Index -1 asks for a region without an index suffix,
     * so id 12 looks up the region named "12".
     */
    public static TextureAtlas.AtlasRegion getCard(int id) {
        return getCard(String.valueOf(id), -1);
    }

    /**
     * Delegates to the libGDX lookup by name and index, which returns null when nothing matches.
     */
    public static TextureAtlas.AtlasRegion getCard(String cardPart, int index) {

        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion(cardPart, index);

        return region;
    }

    public static TextureAtlas.AtlasRegion getCardLocked(){
        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion("card_locked");
        return region;
    }

    public static TextureAtlas.AtlasRegion getCardBack() {
        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion("back");
        return region;
    }

    public static TextureAtlas getAllCards() {
        return Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH);
    }

    public static TextureAtlas.AtlasRegion getCardBackground(BuildingType buildingType) {
        // Expects one region per building type, named "Base_" plus the enum constant name.
        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion("Base_" + buildingType.name());
        return region;
    }

    public static TextureAtlas.AtlasRegion getCardBuilding(BuildingType buildingType, TargetPlayer targetPlayer) {
        // Only OPPONENT maps to "DX"; any other target, including null, maps to "SX". For example,
        // a type named X aimed at OPPONENT gives "Ico_X_DX".
        String regionName = String.format("Ico_%s_%s", buildingType.name(), targetPlayer == TargetPlayer.OPPONENT ? "DX" : "SX");
        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion(regionName);
        return region;
    }

    public static TextureAtlas.AtlasRegion getCardEffect(ResourceType resourceType) {
        // The region name is the fixed prefix followed by the resource enum name, so every
        // ResourceType needs a matching region.
        String regionName = String.format("PH_White_UP_%s", resourceType.name());

        TextureAtlas.AtlasRegion region = Utility.getTextureAtlas(Utility.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH).findRegion(regionName);
        return region;
    }

    public static void loadCards() {
        Gdx.app.debug("Utility", "UI: Loading Cards");
        Utility.loadTextureAtlas(UtilityBase.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH);
    }

    /**
     * Releases the atlas at the path for the current world level, so this should run before the
     * level changes, or it targets a different path than the one loadCards used.
     */
    public static void unloadCards() {
        Gdx.app.debug("Utility", "UI: Unloading Cards");
        Utility.unloadAsset(UtilityBase.getWorldLevel() + "/" + CARDPARTS_TEXTURE_ATLAS_PATH);
    }

}
