/*
 * Static helpers that load, unload and look up the game's assets through UtilityBase, building
 * each asset path from a folder name and a file pattern. UI atlases, backgrounds, the building
 * atlas and music paths start with the current world level and a slash; material atlases and sound
 * effects do not. A load, unload or get call only matches the same asset when it builds the same
 * path string, so each loader here has a matching unloader that rebuilds its paths the same way.
 * The class also holds layout helpers: a 10 by 10 grid of 128 by 72 cells that exactly fills the
 * 1280 by 720 viewport.
 */
package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import java.util.Random;

/**
 * Final class with only static members. It relies on UtilityBase for the asset calls and for the
 * world level.
 */
public final class Utility extends UtilityBase {

    /**
     * Main-screen backgrounds are loaded with indices 0 and 1, so getBackgroundMain only finds an
     * index below this count.
     */
    public static final int MAIN_BG_COUNT = 2;
    /**
     * Battle backgrounds use indices 0 to 3; getBackgroundBattle finds only those.
     */
    public static final int BATTLE_BG_COUNT = 4;
    //  Constants
    public static final int GRID_WIDTH = 10;
    /**
     * Rows times cell height gives 10 * 72 = 720, the viewport height. Columns times cell width
     * gives 10 * 128 = 1280, the viewport width.
     */
    public static final int GRID_HEIGHT = 10;
    public static final float GRID_CELL_WIDTH = 128;
    public static final float GRID_CELL_HEIGHT = 72;
    public static final float MAX_VIEWPORT_WIDTH = 1680;
    public static final float MAX_VIEWPORT_HEIGHT = 1080;
    public static final float VIEWPORT_WIDTH = 1280;
    public static final float VIEWPORT_HEIGHT = 720;
    private static final String CASTLE_TEXTURE_ATLAS_PATH = "buildings/buildings.atlas";
    /**
     * %d takes the background index. Index 1 gives "background/bg_mainScreen_1.png", which the
     * callers then prefix with the world level and a slash.
     */
    private static final String BG_MAIN_SCREEN = "background/bg_mainScreen_%d.png";
    private static final String BG_BATTLE_SCREEN = "background/bg_battleScreen_%d.png";
    /**
     * The campaign background has no index, so only one is loaded per world.
     */
    private static final String BG_CAMPAIGN_SCREEN = "background/bg_campaignScreen_1.png";
    /**
     * Material atlases sit directly under this folder and are named after the BuildingType
     * constant. They are not tied to a world.
     */
    private static final String MATERIAL_PATH = "materials/";
    private static final String DEFAULT_SKIN_PATH = "skins/uiskin.json";
    private static final String UI = "ui/ui.atlas";

    //****************************//
    //  World Epoch Loader        //
    //****************************//
    public static void loadAssetsPerEpoch(int world) {
        // Unload resources
        CardsUtility.unloadCards();
        // Unloading runs before WORLD_LEVEL is reassigned, so the paths it builds still point at
        // the previous world's assets. Swapping these steps would try to unload assets of the new
        // world that were never loaded.
        unloadBuildings();
        unloadHudUi();

        //Reload resources
        WORLD_LEVEL = world;
        CardsUtility.loadCards();
        loadBuildings();
        loadHudUi();
        // Materials are loaded again on every epoch change without a matching unload above.
        loadMaterials();
    }

    //****************************//
    //  Ui                        //
    //****************************//
    private static AtlasRegion getUiElement(String element) {
        // The world's UI atlas must already be loaded by loadHudUi. TextureAtlas.findRegion
        // returns null when no region has the given name.
        return getTextureAtlas(getWorldLevel() + "/" + UI).findRegion(element);
    }

    public static AtlasRegion hudMainScreenTop() {
        return getUiElement("main_top");
    }

    public static AtlasRegion hudMainScreenBottom() {
        return getUiElement("main_bottom");
    }

    public static AtlasRegion hudBattleScreenTop() {
        return getUiElement("battle_top");
    }

    public static AtlasRegion hudBattleScreenBottom() {
        return getUiElement("battle_bottom");
    }

    /**
     * The campaign screen reuses the main screen's top and bottom regions.
     */
    public static AtlasRegion hudCampaignScreenTop() {
        return getUiElement("main_top");
    }

    public static AtlasRegion hudCampaignScreenBottom() {
        return getUiElement("main_bottom");
    }

    public static AtlasRegion dialogTitleBackground() {
        return getUiElement("dialogs_top");
    }


    public static AtlasRegion dialogTitleBackgroundLarge() {
        return getUiElement("dialogs_top_large");
    }

    public static AtlasRegion dialogBgInfoLarge() {
        return getUiElement("bg_info_large");
    }

    public static AtlasRegion dialogBgInfoSmall() {
        return getUiElement("bg_info_small");
    }

    public static AtlasRegion dialogBgSlotMateriali() {
        return getUiElement("bg_slot_materiali");
    }

    public static AtlasRegion dialogBgLabel() {
        return getUiElement("dialog_subtitle");
    }

    public static AtlasRegion dialogBgMaterialInfoBoxImage() {
        return getUiElement("bg_material_info_slot");
    }

    public static AtlasRegion burstCounterBackground(int side) {
        // Align.left picks the "left" region; any other side picks "right".
        return getUiElement("battle_burst_counter_" + (side == Align.left ? "left" : "right"));
    }


    //****************************//
    //  Ui Loader                 //
    //****************************//
    public static void loadHudUi() {
        Gdx.app.debug("Utility", "UI: Loading Specific UI [World" + getWorldLevel() + "]");
        // The atlas path is "<world>/ui/ui.atlas". unloadHudUi and getUiElement must build this
        // same string.
        loadTextureAtlas(getWorldLevel() + "/" + UI);

        for (int i = 0; i < MAIN_BG_COUNT; i++)
            loadTextureAsset(getWorldLevel() + "/" + String.format(BG_MAIN_SCREEN, i));

        // Battle background indices run from 0 to BATTLE_BG_COUNT - 1.
        for (int i = 0; i < BATTLE_BG_COUNT; i++)
            loadTextureAsset(getWorldLevel() + "/" + String.format(BG_BATTLE_SCREEN, i));

        // The single campaign background is loaded after the indexed ones.
        loadTextureAsset(getWorldLevel() + "/" + BG_CAMPAIGN_SCREEN);
    }

    public static void unloadHudUi() {
        Gdx.app.debug("Utility", "UI: Unoading Specific UI [World" + getWorldLevel() + "]");
        // Each path here mirrors one in loadHudUi, so every texture queued there is released here.
        unloadAsset(getWorldLevel() + "/" + UI);

        for (int i = 0; i < MAIN_BG_COUNT; i++)
            unloadAsset(getWorldLevel() + "/" + String.format(BG_MAIN_SCREEN, i));

        for (int i = 0; i < BATTLE_BG_COUNT; i++)
            unloadAsset(getWorldLevel() + "/" + String.format(BG_BATTLE_SCREEN, i));

        unloadAsset(getWorldLevel() + "/" + BG_CAMPAIGN_SCREEN);
    }

    private static Texture getBackground(String screen) {
        return getTextureAsset(getWorldLevel() + "/" + screen);
    }

    public static Texture getBackgroundMain(int index) {
        return getBackground(String.format(BG_MAIN_SCREEN, index));
    }

    public static Texture getBackgroundBattle(int index) {
        return getBackground(String.format(BG_BATTLE_SCREEN, index));
    }

    public static Texture getBackgroundCampaign() {
        return getBackground(BG_CAMPAIGN_SCREEN);
    }


    //****************************//
    //  Buildings                 //
    //****************************//
    public static AtlasRegion getBuilding(String buildingName, int level) {
        // findRegion with an index matches the region with that name whose atlas index equals
        // level. For example, level 2 picks the region indexed 2. It returns null if no such
        // region exists.
        return getTextureAtlas(getWorldLevel() + "/" + CASTLE_TEXTURE_ATLAS_PATH).findRegion(buildingName, level);
    }

    public static AtlasRegion getBuildingDialogDetail(String buildingName, int level) {
        // Dialog detail images share the building atlas and are told apart by the "Detail_" name
        // prefix.
        return getTextureAtlas(getWorldLevel() + "/" + CASTLE_TEXTURE_ATLAS_PATH).findRegion("Detail_" + buildingName, level);
    }

    public static void loadBuildings() {
        Gdx.app.debug("Utility", "UI: Loading Buildings");
        loadTextureAtlas(getWorldLevel() + "/" + CASTLE_TEXTURE_ATLAS_PATH);
    }

    public static void unloadBuildings() {
        Gdx.app.debug("Utility", "UI: Unloading Buildings");
        unloadAsset(getWorldLevel() + "/" + CASTLE_TEXTURE_ATLAS_PATH);
    }


    //****************************//
    //  Materials                 //
    //****************************//
    public static TextureAtlas getAllMaterials(BuildingType buildingType) {
        return getTextureAtlas(getAtlasPath(buildingType));
    }

    public static AtlasRegion getMaterialAsset(Material mat) {
        return getMaterialAsset(mat.getBuildingType(), mat.getImageName());
    }

    public static AtlasRegion getMaterialAsset(BuildingType buildingType, String imageName) {
        return getAllMaterials(buildingType).findRegion(imageName);
    }

    private static String getAtlasPath(BuildingType buildingType) {
        // For example, BuildingType.Mine gives "materials/Mine.atlas".
        return MATERIAL_PATH + buildingType.name() + ".atlas";
    }

    public static void loadMaterials() {
        Gdx.app.debug("Utility", "Loading Materials");
        // Only these four building types get a material atlas. getAllMaterials for any other type
        // asks for an atlas path that is not queued here.
        loadTextureAtlas(getAtlasPath(BuildingType.Woodcutter));
        loadTextureAtlas(getAtlasPath(BuildingType.Mine));
        loadTextureAtlas(getAtlasPath(BuildingType.Stonecutter));
        loadTextureAtlas(getAtlasPath(BuildingType.Carpenter));
    }


    //****************************//
    //  Audio                     //
    //****************************//
    public static Music getMusic(String music) {
        // Music is looked up under the world folder, while sounds come from the shared sfx folder.
        // Both must be loaded through loadMusic or loadSfx with the same name.
        return getMusicAsset(getMusicPath(music));
    }

    public static Sound getSound(String sound) {
        return getSoundAsset(getSoundPath(sound));
    }

    public static void loadMusic(AudioObserver.AudioTypeEvent event) {
        Gdx.app.debug("Utility", "UI: Loading Music: " + event.getValue());
        // The event's value is the music file's name relative to the world folder.
        loadMusicAsset(getMusicPath(event.getValue()));
    }

    public static void loadSfx(AudioObserver.AudioTypeEvent event) {
        Gdx.app.debug("Utility", "UI: Loading SFX: " + event.getValue());
        loadSoundAsset(getSoundPath(event.getValue()));
    }

    public static void unloadMusic(AudioObserver.AudioTypeEvent event) {
        Gdx.app.debug("Utility", "UI: Unloading Musics");
        unloadAsset(getMusicPath(event.getValue()));
    }

    public static void unloadSfx(AudioObserver.AudioTypeEvent event) {
        Gdx.app.debug("Utility", "UI: Loading SFX");
        unloadAsset(getSoundPath(event.getValue()));
    }

    public static boolean isMusicLoaded(String music) {
        return isAssetLoaded(getMusicPath(music));
    }

    public static boolean isSoundLoaded(String sound) {
        return isAssetLoaded(getSoundPath(sound));
    }

    private static String getMusicPath(String music) {
        return getWorldLevel() + "/" + music;
    }

    private static String getSoundPath(String sound) {
        // A sound named "click" resolves to "sfx/click.mp3". The name must not include the
        // extension.
        return String.format("sfx/%s.mp3", sound);
    }


    //****************************//
    //  Various UI                //
    //****************************//
    public static ProgressBar createProgressBar(int height) {
        // The colours are parsed from hex strings. The background is then set to 80% opacity so
        // whatever lies behind the bar shows through slightly.
        Color knobColour = Color.valueOf("00a99d");
        Color backgroundColour = Color.valueOf("b2b2b2");
        backgroundColour.a = 0.8f;

        ProgressBarStyle progressBarStyle = new ProgressBarStyle();

        Pixmap pixmap = new Pixmap(100, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(backgroundColour);
        pixmap.fill();
        // The Texture copies the pixmap's pixels when it is built, so the pixmap can be disposed
        // on the next line. The texture itself is kept by the drawable.
        TextureRegionDrawable background = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
        progressBarStyle.background = background;

        // The knob pixmap has zero width, so the knob draws nothing. Progress is shown only by the
        // knobBefore fill.
        pixmap = new Pixmap(0, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(knobColour);
        pixmap.fill();
        TextureRegionDrawable knobBg = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
        progressBarStyle.knob = knobBg;

        pixmap = new Pixmap(100, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(knobColour);
        pixmap.fill();
        TextureRegionDrawable progress = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        pixmap.dispose();
        // knobBefore is drawn from the start of the bar up to the current value, stretched from
        // this 100-pixel-wide fill.
        progressBarStyle.knobBefore = progress;

        // The range is 0 to 100 in steps of 1, and the bar is horizontal, so callers set the value
        // as a percentage.
        return new ProgressBar(0f, 100f, 1f, false, progressBarStyle);
    }

    public static Skin getDefaultSkin() {
        return getSkin(DEFAULT_SKIN_PATH);
    }

    public static void loadSkin() {
        Gdx.app.debug("Utility", "UI: Loading Skins");
        loadSkin(DEFAULT_SKIN_PATH);
        // It is called on the same path just queued by loadSkin(String), which is the path
        // getDefaultSkin reads.
        finishLoadingAsset(DEFAULT_SKIN_PATH);
    }


    //**************************//
    //  Helpers                 //
    //**************************//
    public static Table getScreenGrid() {
        Table table = new Table();
        // A Table lays rows out top to bottom, so starting at y = 9 puts row 0 at the bottom. Each
        // label shows "y:x", for example "0:0" in the bottom-left cell.
        for (int y = GRID_HEIGHT - 1; y >= 0; y--) {
            for (int x = 0; x < GRID_WIDTH; x++) {
                table.add(new Label(y + ":" + x, getDefaultSkin()))
                        .width(GRID_CELL_WIDTH)
                        .height(GRID_CELL_HEIGHT);
            }
            table.row();
        }
        // Debug mode draws the cell outlines, so the grid can be checked on screen.
        table.debug();
        return table;
    }

    public static Vector2 getStageOffset(Stage stage) {
        // The offset centres the 1280 by 720 layout inside a larger world. A world width of 1680
        // gives (1680 - 1280) / 2 = 200. A world smaller than the layout gives a negative offset.
        float offsetWidth = (stage.getViewport().getWorldWidth() - VIEWPORT_WIDTH) / 2;
        float offsetHeight = (stage.getViewport().getWorldHeight() - VIEWPORT_HEIGHT) / 2;
        return new Vector2(offsetWidth, offsetHeight);
    }

    public static Vector2 getBackgroundOffset(Stage stage, Texture bg) {
        // The offset is half the amount by which the background exceeds the world. A 1920-wide
        // texture in a 1680-wide world gives (1920 - 1680) / 2 = 120 on each side.
        float offsetWidth = (bg.getWidth() - stage.getViewport().getWorldWidth()) / 2;
        float offsetHeight = (bg.getHeight() - stage.getViewport().getWorldHeight()) / 2;
        return new Vector2(offsetWidth, offsetHeight);
    }

    public static float unitToHeight(float value) {
        return unitToHeight(value, 0);
    }

    public static float unitToHeight(float value, float padding) {
        // Two grid units with padding 10 give 2 * 72 + 10 = 154 pixels. Fractional units scale the
        // same way.
        return value * GRID_CELL_HEIGHT + padding;
    }

    public static float unitToWidth(float value) {
        return unitToWidth(value, 0);
    }

    public static float unitToWidth(float value, float padding) {
        // For example, 1.5 units with no padding give 1.5 * 128 = 192 pixels.
        return value * GRID_CELL_WIDTH + padding;
    }

    public static String getBuildingColor(BuildingType type) {
        String color;
        // The colours are returned as hex strings without a leading '#'. Any type not listed falls
        // back to grey "CCCCCC". A null type throws a NullPointerException at the switch.
        switch (type) {
            case Wall:
                color = "738BE2";
                break;
            case Tower:
                color = "FBAE17";
                break;
            case Barrack:
                color = "68A360";
                break;
            case Balista:
                color = "FE7C6D";
                break;
            default:
                color = "CCCCCC";
        }
        return color;
    }

    public static String convertSecondsToTime(long seconds) {
        long minutes = seconds / 60;
        // 125 seconds gives 2 minutes and 5 seconds, which formats as "02:05". Minutes are not
        // wrapped into hours, so 3600 seconds gives "60:00".
        long secs = seconds - (minutes * 60);
        return String.format("%02d:%02d", minutes, secs);
    }

    public static String convertSecondsToTimeUnit(long seconds) {
        long minutes = seconds / 60;
        long secs = seconds - (minutes * 60);
        // The same split as convertSecondsToTime without zero padding: 125 seconds gives "2m5s".
        return String.format("%dm%ds", minutes, secs);
    }

    public static <T extends Enum<?>> T randomEnum(Class<T> clazz) {
        // A new Random is made on each call. An enum with no constants makes nextInt(0) throw
        // IllegalArgumentException.
        int x = new Random().nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
    }
}
