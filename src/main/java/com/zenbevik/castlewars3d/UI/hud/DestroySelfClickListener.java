/*
 * A click listener that, on release, asks the battle controller to destroy the player's own side,
 * reaching it through the given BattleHud.
 */
package com.zenbevik.castlewars3d.UI.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;

class DestroySelfClickListener extends ClickListener {
    final BattleHud battleHud;

    DestroySelfClickListener(BattleHud battleHud) {
        this.battleHud = battleHud;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The base touch-up runs first so the click state is updated before the controller call.
        super.touchUp(event, x, y, pointer, button);
        battleHud.battleController.destroyPlayer(TargetPlayer.SELF);
    }
}
