package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ShopItemType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;

public class UiUtility {

    /* Assets Path ui */
    private static final String UI_GLOBAL = "ui/ui_global.atlas";
    private static final String UI_DIALOGS = "ui/ui_dialogs.atlas";

    private static final String LOGO_ZENBEVIK = "logo-zenbevik.png";
    /**
     * Only English tutorial images are queued by load(). getTutorial builds the path from category
     * and language, so other languages must be loaded separately before use.
     */
    private static final String[] TUTORIAL = new String[]{
            "tutorial/tutorial_BATTLE_en.png",
            "tutorial/tutorial_CRAFTING_en.png",
            "tutorial/tutorial_MAIN_en.png",
    };
    private static final String SPLASH_SCREEN = "splash-screen.png";

    /**
     * Restituisce una regione dell'atlas degli elementi UI globali
     *
     * @param path nome della regione
     * @return texture region
     */
    private static AtlasRegion getHudElement(String path) {
        return Utility.findRegion(UiUtility.UI_GLOBAL, path);
    }

    /**
     * Restituisce una regione indicizzata dell'atlas degli elementi UI globali
     *
     * @param path nome della regione
     * @param index indice della regione
     * @return texture region
     */
    private static AtlasRegion getHudElement(String path, int index) {
        return Utility.findRegion(UI_GLOBAL, path, index);
    }

    /**
     * Restituisce una regione dell'atlas degli elementi UI dei dialog
     *
     * @param path nome della regione
     * @return texture region
     */
    private static AtlasRegion getDialogElement(String path) {
        return Utility.findRegion(UI_DIALOGS, path);
    }

    /**
     * Restituisce la texture contenente le risorse di elementi UI globali
     *
     * @return textura globali
     */
    public static TextureAtlas getGlobalUiTextureAtlas() {
        return Utility.getTextureAtlas(UI_GLOBAL);
    }

    /**
     * Restituisce la texture region di una icona
     *
     * @param name nome dell'icona
     * @return texture region richiesta
     */
    public static AtlasRegion icon(String name) {
        // Region names add the "ico_" prefix, so callers pass only the bare icon name.
        return getHudElement("ico_" + name);
    }

    /**
     * Restituisce la texture region relativa alle risorse di quantita del
     * giocatore
     *
     * @param path nome del file
     * @return texture region
     */
    public static AtlasRegion playerResource(String path) {
        return getHudElement(path);
    }

    public static AtlasRegion matchmakingNames() {
        return getHudElement("label_PVP-battles");
    }

    public static AtlasRegion notification(String name) {
        return getHudElement("notification_" + name);
    }

    /**
     * Restituisce lo sfondo dello slot
     *
     * @param status stato dello slot
     * @return nine patch dello sfondo
     */
    public static NinePatch slotBackground(SlotStatus status) {
        // The patch name is taken from the enum constant's name, so renaming a SlotStatus constant
        // requires a matching "SLOT_" patch in the skin.
        return Utility.getDefaultSkin().getPatch("SLOT_" + status.name());
    }

    // SPLASH SCREEN
    public static Texture getLogo() {
        return Utility.getTextureAsset(LOGO_ZENBEVIK);
    }

    public static void unloadLogo() {
        // Releases the logo once the splash no longer needs it. A later getLogo requires loading
        // it again.
        Utility.unloadAsset(LOGO_ZENBEVIK);
    }

    public static Texture getSplashScreen() {
        return Utility.getTextureAsset(SPLASH_SCREEN);
    }

    public static Texture getTutorial(String category, String language) {
        // The path is built from the arguments. With the English language, for example "BATTLE"
        // and "en" give "tutorial/tutorial_BATTLE_en.png", one of the paths queued in load().
        return Utility.getTextureAsset(String.format("tutorial/tutorial_%s_%s.png", category, language));
    }

    /**
     * Restituisce la texture region del pannello bg del messaggio
     */
    public static AtlasRegion battleMessageBg(int index) {
        return getHudElement("battle_message", index);
    }

    /**
     * Restituisce la texture region relativa alle risorse di quantita del
     * giocatore
     *
     * @param name nome del file
     * @param type variante della risorsa
     * @return texture region
     */
    public static AtlasRegion battleResource(String name, String type) {
        return getHudElement(String.format("res_%s_%s", name, type));
    }

    /**
     * Restituisce la texture region dello sfondo di un label di un edificio
     * sulla schermata di gioco
     *
     * @param buildingGroup tipo dell'edificio
     * @param position allineamento del label (Align.left o Align.right)
     * @return texture region
     */
    public static AtlasRegion hpLabel(BuildingType buildingGroup, int position) {
        String fileName = String.format("hp_%s", buildingGroup.name());
        // Align values are compared with ==, so only a bare left or right adds a suffix. Any other
        // value, combined flags included, returns the plain "hp_<TYPE>" region.
        if (position == Align.left) {
            fileName = fileName.concat("_Left");
        }

        if (position == Align.right) {
            fileName = fileName.concat("_Right");
        }
        return getHudElement(fileName);
    }

    /**
     * Restituisce la texture segnalino della carta
     *
     * @return texture region
     */
    public static AtlasRegion getCardCounter() {
        return getHudElement("card_counter");
    }

    /**
     * Restituisce il token burst della carta
     *
     * @return texture region
     */
    public static AtlasRegion getBurstToken() {
        return getHudElement("burst_card_token");
    }

    /**
     * Restituisce l'indicatore di livello burst
     *
     * @param status true se pieno
     * @return texture region
     */
    public static AtlasRegion getBurstCounter(boolean status) {
        // Maps true to "burst_level_full" and false to "burst_level_empty".
        return getHudElement(String.format("burst_level_%s", status ? "full" : "empty"));
    }

    /**
     * Restituisce il segnalino di un livello della campagna
     *
     * @param status stato del livello
     * @return texture region
     */
    public static AtlasRegion getCampaignLevelToken(String status) {
        return getHudElement(String.format("campaign_level_%s", status));
    }

    /**
     * Restituisce la texture region arco del portacarte
     *
     * @return texture region
     */
    public static AtlasRegion getCardActionArc() {
        return getHudElement("Base_Controller_Arco");
    }

    /**
     * Restituisce la texture region dell'icona di un'azione della carta
     *
     * @param iconName nome del action
     * @param isOk true per la variante in bianco e nero
     * @return texture region
     */
    public static AtlasRegion getCardActionIcon(String iconName, boolean isOk) {
        // A true isOk selects the "BN" region and false selects the "Color" region.
        return getHudElement(String.format("button_Controller_%s_%s", iconName, isOk ? "BN" : "Color"));
    }

    /**
     * Recupera l'avatar
     */
    public static AtlasRegion getAvatar(PlayerType playerType) {
        // The region name depends on the PlayerType constant's name.
        return getHudElement("avatar_" + playerType.name());
    }

    /**
     * CONTROLLO SUONO AUDIO DIALOG
     */
    public static AtlasRegion preferencesSoundOn() {
        return getDialogElement("hp_SoundFX_On");
    }
    public static AtlasRegion preferencesSoundOff() {
        return getDialogElement("hp_SoundFX_Off");
    }
    public static AtlasRegion preferencesMusicOn() {
        return getDialogElement("hp_Music_On");
    }
    public static AtlasRegion preferencesMusicOff() {
        return getDialogElement("hp_Music_Off");
    }
    public static AtlasRegion preferencesLanguageFlag(String code) {
        return getDialogElement("flag-" + code);
    }

    /**
     * Bordo quest dialogs
     */
    public static AtlasRegion quest_icon_bg() {
        return getDialogElement("base_quest_dialogs");
    }

    public static AtlasRegion quest_icon_completed() {
        return getDialogElement("icon_yes");
    }

    public static AtlasRegion icon_clock() {
        // The region name must match the atlas entry character for character.
        return getDialogElement("icon_crock");
    }

    /**
     * Recupera l'icona del negozio
     *
     * @param iconName nome dell'icona
     * @param tier livello dell'oggetto
     * @return texture region
     */
    public static AtlasRegion shopImage(String iconName, int tier) {
        return getDialogElement(String.format("box-shop-%s-%d", iconName, tier));
    }

    public static AtlasRegion shopImage(ShopItemType itemType) {
        // Uses the enum's toString, which gives the constant name unless ShopItemType overrides
        // it.
        return getDialogElement(String.format("box-shop-%s", itemType.toString()));
    }

    /**
     * Carica gli atlas della UI e le immagini del tutorial
     */
    public static void load() {
        /* Global UI */
        Gdx.app.debug("UiUtility", "UI: Loading Global Ui");
        // Atlas loading is only queued here. Lookups through findRegion depend on loading having
        // finished elsewhere.
        Utility.loadTextureAtlas(UI_GLOBAL);
        Utility.loadTextureAtlas(UI_DIALOGS);

        for(int i = 0; i< TUTORIAL.length; i++) {
            Utility.loadTextureAsset(TUTORIAL[i]);
        }
    }

    /**
     * Carica il logo e avvia il caricamento dello splash screen
     */
    public static void loadIntroAssets() {
        Gdx.app.debug("UiUtility", "UI: Loading Intro Ui");
        Utility.loadTextureAsset(LOGO_ZENBEVIK);
        // The logo is loaded synchronously so it can be shown immediately. The splash screen after
        // it is only queued and loads while the logo is on screen.
        Utility.finishLoadingAsset(LOGO_ZENBEVIK);
        Utility.loadTextureAsset(SPLASH_SCREEN);
    }
}
