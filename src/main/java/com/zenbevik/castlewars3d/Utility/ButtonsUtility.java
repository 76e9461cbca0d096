/*
 * Looks up button artwork by region name in a single UI atlas and assembles scene2d buttons styled
 * from the default skin. load() queues that atlas and must run before any region getter, since
 * getButton resolves the atlas on every call. The create methods place an artwork Image inside a
 * skin-styled button, attach the supplied ClickListener, and store a ButtonType as the button's
 * user object. A listener can read that ButtonType back with getUserObject to tell which action
 * was pressed.
 */
package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.UI.components.BadgeButton;

public class ButtonsUtility {

    /**
     * The atlas path is public, so other code can load, query or unload the same atlas.
     */
    public static final String UI_BUTTONS = "ui/ui_buttons.atlas";

    /**
     * libGDX findRegion returns null when no region has this exact name. That null is then passed
     * on to the caller, and later on to new Image in the create methods.
     */
    private static TextureAtlas.AtlasRegion getButton(String buttonName) {
        return Utility.getTextureAtlas(UI_BUTTONS).findRegion(buttonName);
    }

    public static TextureAtlas.AtlasRegion configButton() {
        return getButton("button_config");
    }

    public static TextureAtlas.AtlasRegion rankingButton() {
        return getButton("button_ranking");
    }

    public static TextureAtlas.AtlasRegion logButton() {
        return getButton("button_log");
    }

    public static TextureAtlas.AtlasRegion questButton() {
        return getButton("icon_button_quest");
    }

    public static TextureAtlas.AtlasRegion campaignButton() {
        return getButton("icon_button_campaign");
    }

    public static TextureAtlas.AtlasRegion pvpButton() {
        return getButton("icon_button_pvp");
    }

    public static TextureAtlas.AtlasRegion worldMapButton() { return getButton("icon_button_worldmap"); }

    public static TextureAtlas.AtlasRegion inventoryButton() {
        return getButton("icon_button_warehouse");
    }

    public static TextureAtlas.AtlasRegion backToVillageButton() {
        return getButton("icon_button_village");
    }

    public static TextureAtlas.AtlasRegion shopButton() {
        return getButton("icon_button_shop");
    }

    public static TextureAtlas.AtlasRegion redButton() {
        return getButton("button_no");
    }

    public static TextureAtlas.AtlasRegion greenButton() {
        return getButton("button_yes");
    }

    public static TextureAtlas.AtlasRegion quitButton() {
        return getButton("button_quit");
    }

    public static TextureAtlas.AtlasRegion arrowLeft() {
        return getButton("button_arrow_left");
    }

    public static TextureAtlas.AtlasRegion arrowRight() {
        return getButton("button_arrow_right");
    }

    public static TextureAtlas.AtlasRegion quitBattle() {
        return getButton("button_quit_battle");
    }

    public static TextureAtlas.AtlasRegion quickInfo() {
        return getButton("button_info");
    }

    public static TextureAtlas.AtlasRegion plus() { return  getButton("button_plus"); }

    public static TextureAtlas.AtlasRegion iconYes() { return getButton("ico-yes"); }

    public static TextureAtlas.AtlasRegion iconNo() { return getButton("ico-no"); }

    public static TextureAtlas.AtlasRegion iconDiscord() {
        return getButton("discord-logo");
    }

    public static TextureAtlas.AtlasRegion iconFacebook() {
        return getButton("facebook-logo");
    }

    public static TextureAtlas.AtlasRegion iconTelegram() {
        return getButton("telegram-logo");
    }

    public static TextureAtlas.AtlasRegion iconInstagram() {
        return getButton("instagram-logo");
    }
    
    /**
     * Queues the atlas through Utility; the region getters depend on it having been loaded.
     */
    public static void load() {
        Gdx.app.debug("ButtonsUtility", "UI: Loading Buttons");
        Utility.loadTextureAtlas(UI_BUTTONS);
    }

    /**
     * Builds a circle-style button with no image, listener or user object attached.
     */
    public static Button createEmptyButton() {
        Button button = new ImageButton(Utility.getDefaultSkin(), SkinStyles.CIRCLE.getStyleName());
        // getColor returns the actor's own Color instance, so this sets the button to half opacity
        // in place.
        button.getColor().a = 0.5f;

        return button;
    }

    /**
     * The image is added as a cell of the button's table layout, on top of the background from
     * buttonSkinStyle. The style name must exist in the default skin as an ImageButton style.
     */
    public static Button createButton(TextureAtlas.AtlasRegion buttonImage, ButtonType actionId, String buttonSkinStyle, ClickListener clickListener) {
        Button button = new ImageButton(Utility.getDefaultSkin(), buttonSkinStyle);
        button.add(new Image(buttonImage));
        button.setUserObject(actionId);
        button.addListener(clickListener);
        return button;
    }

    /**
     * Identical to createButton, except the button is a BadgeButton built from the same skin and
     * style name.
     */
    public static Button createBadgeButton(TextureAtlas.AtlasRegion buttonImage, ButtonType actionId, String buttonSkinStyle, ClickListener clickListener) {
        Button button = new BadgeButton(Utility.getDefaultSkin(), buttonSkinStyle);
        button.add(new Image(buttonImage));
        button.setUserObject(actionId);
        button.addListener(clickListener);
        return button;
    }

}
