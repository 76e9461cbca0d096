/*
 * Creates one BuildingUi per building of a player and turns building events into animations on
 * those actors and into sounds. The prefix built from the player type and index keeps actor names
 * distinct, which lets onNotify find the right child by name. init places the actors using the
 * stage offset, so it must run after the group is on a stage. Each sound is sent through an
 * AudioSubject whose observer is the shared AudioManager.
 */
package com.zenbevik.castlewars3d.UI.buildings;

import com.zenbevik.castlewars3d.Enums.BuildingCategory;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;

import java.util.ArrayList;
import java.util.List;

public class CastleUi extends BuildingContainer {

    private List<Building> buildings;
    private PlayerType playerType;
    private String buildingPrefix;

    private AudioSubject audioSubject;

    public CastleUi(List<Building> buildings, PlayerType playerType, int screen, int index) {
        super(screen);

        this.buildings = buildings;
        this.playerType = playerType;
        // For index 2 the prefix is the player type name followed by "_2_", and it is prepended to
        // each building type name.
        this.buildingPrefix = playerType.name() + "_"+index+"_";

        this.audioSubject = new AudioSubject();
        this.audioSubject.addObserver(AudioManager.getInstance());
    }

    @Override
    public void init() {
        super.init();

        List<BuildingUi> sorted = new ArrayList<BuildingUi>();
        for (Building building: this.buildings) {
            BuildingUi b = new BuildingUi(building, this.buildingPrefix);
            b.setPosition(getBuildingPosition(building.getType(), this.playerType));
            // Icons begin hidden here, until a later rebuild or setNotificationIcon shows them.
            b.hideNotifications();

            sorted.add(b);
        }

        // Add actors ordered by their z-index
        for (int i = 1; i <= sorted.size(); i++) {
            for (BuildingUi b : sorted) {
                if (b.getZIndex() == i) {
                    addActor(b);
                    break;
                }
            }
        }
    }

    @Override
    public void onNotify(Building building, BuildingAction action, Object data) {
        BuildingUi b = getBuilding(building.getType(), this.buildingPrefix);

        switch (action) {
            case DESTROY:
                b.destroy();

                this.audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_DESTROYED_BUILDING);
                break;
            case REBUILD:
                b.rebuild();
                break;
            case APPLY_CARD_EFFECT:
                // For this action, data must be a CardEffect.
                CardEffect effect = (CardEffect) data;

                // Labels left from an earlier effect are dropped, so only this effect's values
                // rise.
                b.clearHpVariation();

                // A zero amount takes the damage branch and shows a "0" label.
                if (effect.getAmount() > 0) {
                    b.restored(effect.getAmount());
                    this.audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_HEAL);
                } else {
                    b.damaged(effect.getAmount());
                    this.audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_DAMAGE);
                }

                if (effect.getBonus() != 0) {
                    b.applyBonusVariation(effect.getBonus());
                }

                // Only castle-category buildings can burn; for example, a castle at 4 HP burns and
                // one at 5 HP does not.
                if (building.getBuildingCategory() == BuildingCategory.CASTLE
                        && ((BuildingCastle) building).getCurrentHp() <= 4) {
                    b.setBurning(true);
                } else {
                    b.setBurning(false);
                }

                // Runs last, so the amount and bonus labels start rising together.
                b.showHpVariation();
                break;
            default:
                break;
        }
    }
}
