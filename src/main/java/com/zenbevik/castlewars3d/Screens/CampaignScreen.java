/*
 * Campaign map screen: the constructor creates the main and campaign controllers, the map and a
 * campaign-mode HUD, registers the main controller for ads and loads the campaign background. show
 * adds the map to the stage, fills it with the campaign list, sizes it, and hooks the HUD as
 * observer of both the map and the main controller.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Controllers.CampaignController;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MainController;
import com.zenbevik.castlewars3d.UI.components.CampaignMap;
import com.zenbevik.castlewars3d.UI.hud.MainScreenHud;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.UiSubject;

public class CampaignScreen extends BaseScreen {
    private static final String TAG = "CampaignScreen";

    private UiSubject uiSubject;


    /**
     * Returning true from touchDown makes scene2d deliver the matching touchUp, which passes the
     * touched actor's user object along with CAMPAIGN_BATTLE_CLICK.
     */
    private ClickListener campaignBattleClick = new ClickListener() {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            uiSubject.notifyObservers(UiCommands.CAMPAIGN_BATTLE_CLICK, event.getTarget().getUserObject());
        }
    };

    private MainController mainController;
    private CampaignController campaignController;
    private CampaignMap map;

    public CampaignScreen() {
        mainController = new MainController();
        campaignController = new CampaignController();
        map = new CampaignMap();
        hud = new MainScreenHud(mainController, GameMode.CAMPAIGN);
        CastleWars.getInstance().getOsListener().registerAdsSubject(mainController);
        loadBackground();
    }


    @Override
    public void show() {
        super.show();
        map.setUiObserver(hud);
        stage.addActor(map);
        // The map is filled after being added to the stage, then sized to ten width and ten height
        // units.
        map.init(campaignController.getCampaignList());
        map.setSize(Utility.unitToWidth(10), Utility.unitToHeight(10));
        mainController.addObserver(hud);
    }

    @Override
    public Texture getBackgroundTexture() {
        return Utility.getBackgroundCampaign();
    }

    @Override
    public void customRender() {

    }

    @Override
    public int screenIndex() {
        return 3;
    }
}
