/*
 * Lays out one token per campaign battle and picks its look from the player profile's last cleaned
 * level. When the single playable battle token is clicked, it notifies the registered UiObservers.
 * init must run after the group has a stage, and observers are attached through setUiObserver.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.Utility.AnimationUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.observers.UiObserver;
import com.zenbevik.castlewars3d.observers.UiSubject;

import java.util.List;

/**
 * Simple campaign display to show the progress of the campaign and to select the current battle
 */
public class CampaignMap extends WidgetGroup {
    private Vector2 stageOffset;
    /**
     * One listener is shared by every clickable token. The command carries the clicked image's
     * user object, which init sets to that battle's BattleInfo.
     */
    private ClickListener battleClickListener = new ClickListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            // A touch released off the token cancels it.
            if (!isOver(event.getListenerActor(), x, y))
                return;

            // Sending the command
            uiSubject.notifyObservers(UiCommands.CAMPAIGN_BATTLE_CLICK, event.getTarget().getUserObject());
        }
    };
    private UiSubject uiSubject;

    public CampaignMap(){
        uiSubject = new UiSubject();
    }

    public void init(List<BattleInfo> battles ) {
        // getStage() is null until the group has been added to a stage, so the offset is read here
        // rather than in the constructor.
        stageOffset = Utility.getStageOffset(getStage());
        setFillParent(true);

        // Print all the map tiles
        int lastCampaignLevelCleaned = ProfileManager.getInstance().getPlayerProfile().lastCampaignLevelCleaned;

        // For example, with level 2 last cleaned, levels 1 and 2 get the clean token. Level 3 gets
        // the looping animated token and the click listener. Levels 4 onward are locked and ignore
        // clicks.
        for(BattleInfo i : battles) {
            Image battleImage;

            if(i.getLevel() <= lastCampaignLevelCleaned) battleImage = new Image(UiUtility.getCampaignLevelToken("clean"));
            else if (lastCampaignLevelCleaned + 1 == i.getLevel()) {
                battleImage = new AnimatedImage(AnimationUtility.campaign_actual_poi(), true );
                ((AnimatedImage)battleImage).startAnimation();
                battleImage.addListener(battleClickListener);
            }
            else battleImage = new Image(UiUtility.getCampaignLevelToken("locked"));

            battleImage.setPosition(Utility.unitToWidth(i.getMapX(), stageOffset.x), Utility.unitToHeight(i.getMapY(), stageOffset.y));
            battleImage.setUserObject(i);

            addActor(battleImage);
        }
    }

    private void initAnimations() {
        // Fireplace animation
        AnimatedImage fireplace = new AnimatedImage(AnimationUtility.flame());
        fireplace.setPosition(135, 345);
        fireplace.setSize(45, 77);
        fireplace.setLoop(true);
        fireplace.startAnimation();
        addActor(fireplace);
    }

    public void setUiObserver(UiObserver observer) {
        // Each call adds another observer, so every registered observer receives each battle
        // click.
        uiSubject.addObserver(observer);
    }
}
