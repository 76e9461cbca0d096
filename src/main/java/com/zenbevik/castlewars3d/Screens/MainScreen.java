/*
 * Village screen built from the active buildings of the player profile, with a castle-mode HUD and
 * the main controller registered for ads. show adds the village to the stage, initializes it, and
 * wires it and the controller to the HUD.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.graphics.Texture;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MainController;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.buildings.VillageUi;
import com.zenbevik.castlewars3d.UI.hud.MainScreenHud;

public class MainScreen extends BaseScreen {

    private static final String TAG = "MainScreen";

    private MainController mainController;
    private VillageUi village;

    public MainScreen() {
        mainController = new MainController();
        village = new VillageUi(ProfileManager.getInstance().getPlayerProfile().activeBuildings, screenIndex());

        hud = new MainScreenHud(mainController, GameMode.CASTLE);
        CastleWars.getInstance().getOsListener().registerAdsSubject(mainController);
    }


    @Override
    public void show() {
        super.show();
        stage.addActor(village);
        village.init();
        village.setUiObserver(hud);
        mainController.addObserver(hud);
        hud.setStageSubject(village);
    }


    @Override
    public void customRender() {
        // Runs every frame before the stage is drawn, checking collected materials and building
        // upgrades through the controller.
        mainController.checkCollectedMaterials();
        mainController.checkBuildingsUpgrade();
    }

    @Override
    public Texture getBackgroundTexture() {
        // No background: BaseScreen skips drawing it and leaves both offsets at 0.
        return null;
    }

    @Override
    public int screenIndex() {
        return 1;
    }
}
