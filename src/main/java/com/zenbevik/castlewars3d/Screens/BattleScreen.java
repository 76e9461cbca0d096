/*
 * Battle view between the player and an enemy taken from the match-making manager. The constructor
 * builds a BattleController, the battle HUD and one CastleUi per side, and registers each castle
 * UI as observer of its side's buildings so changes reach the display. show adds both castles to
 * the stage that BaseScreen.show creates and then initializes them.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.graphics.Texture;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.GameEngine.Controllers.BattleController;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MatchMakingManager;
import com.zenbevik.castlewars3d.UI.buildings.CastleUi;
import com.zenbevik.castlewars3d.UI.hud.BattleHud;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;

import java.util.ArrayList;
import java.util.Random;

public class BattleScreen extends BaseScreen {

    private static final String TAG = "BattleScreen";

    private CastleUi mPlayerCastle, mEnemyCastle;
    /**
     * Kept as the background index when the game mode is neither CAMPAIGN nor PVP.
     */
    private int bgIndex = 2;

    public BattleScreen(MatchMakingManager matchMakingManager) {

        BattleController controller = new BattleController(matchMakingManager.getPlayer(),
                matchMakingManager.getEnemy(), matchMakingManager.getBattleInfo());
        hud = new BattleHud(controller);
        int bgEnemyIndex = 0;
        switch (matchMakingManager.getBattleInfo().getGameMode()) {

            case CAMPAIGN:
                bgEnemyIndex = 1;
                // Campaign backgrounds cycle through three by level, e.g. level 7 gives 7 % 3 = 1;
                // PVP picks one of 0 to 3 at random.
                bgIndex = matchMakingManager.getBattleInfo().getLevel() % 3;
                break;
            case PVP:
                bgIndex = new Random().nextInt(4);
                break;
        }

        // Must come after bgIndex is chosen, since getBackgroundTexture reads it.
        loadBackground();
        mPlayerCastle = new CastleUi(new ArrayList<Building>(controller.getMainPlayer().getCastle().getBuildings().values()), PlayerType.PLAYER, screenIndex(), 0);
        mEnemyCastle = new CastleUi(new ArrayList<Building>(controller.getEnemy().getCastle().getBuildings().values()), PlayerType.ENEMY, screenIndex(), bgEnemyIndex);

        for (Building b : controller.getMainPlayer().getCastle().getBuildings().values()) {
            b.addObserver(mPlayerCastle);
        }

        for (Building b : controller.getEnemy().getCastle().getBuildings().values()) {
            b.addObserver(mEnemyCastle);
        }


    }

    @Override
    public void show() {
        super.show();
        // The stage only exists after super.show, so the castles are added here rather than in the
        // constructor.
        stage.addActor(mPlayerCastle);
        stage.addActor(mEnemyCastle);
        mPlayerCastle.init();
        mEnemyCastle.init();
    }

    @Override
    public Texture getBackgroundTexture() {
        return Utility.getBackgroundBattle(bgIndex);
    }

    @Override
    public void customRender() {

    }

    @Override
    public int screenIndex() {
        return 2;
    }
}
