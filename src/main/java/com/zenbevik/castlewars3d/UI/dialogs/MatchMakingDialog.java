/*
 * Shows both sides of a coming battle before it starts: each side's special card slots, the HP and
 * level of its four castle buildings, the two player names, and one action button. Which button
 * appears depends on whether the player can spend the battle's energy cost. The fight button runs
 * the dialog action, while the video button asks for an energy ad reward and closes the dialog.
 * Both buttons are built first with the same position and size, but only one is added.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.Enums.VideoAdsType;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MatchMakingManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingBattleIcon;
import com.zenbevik.castlewars3d.UI.components.slots.TargetSlot;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.AdsRequestParams;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.PlayerInGame;

import java.util.List;

public class MatchMakingDialog extends BaseDialog {

    /**
     * Card slots per side; ids beyond this count are not shown, and slots without an id appear
     * disabled.
     */
    private static final int MAX_SLOTS = 4;

    public MatchMakingDialog(final BaseHud baseHud, final MatchMakingManager manager) {
        super(baseHud, manager.getBattleInfo().getBattleName());

        Table playerBox = createPlayerBox(manager.getPlayer(), manager.getPlayerProfile().specialCardSlots);
        Table enemyBox = createPlayerBox(manager.getEnemy(), manager.getEnemyProfile().specialCardSlots);


        final IconButton button = new IconButton(Utility.getDefaultSkin(), RewardType.ENERGY.name());
        button.setFirstRowText(LangUtility.getString("FIGHT").toUpperCase());
        // The second row shows the battle's energy cost.
        button.setSecondRowText(manager.getBattleInfo().getCost() + "");
        button.setPosition(426.66666f, 20f);
        button.setSize(426.66666f, 40f);
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so this listener also gets the touchUp; handle()
                // marks the event as handled.
                event.handle();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                // The fight action is run with no payload.
                dialogAction.execute(null);
            }
        });


        final IconButton buttonVideo = new IconButton(Utility.getDefaultSkin(), RewardType.VIDEO.name());
        buttonVideo.setFirstRowText(LangUtility.getString("ENERGY_RECHARGE").toUpperCase());
        buttonVideo.setSecondRowText("+5");
        buttonVideo.setPosition(426.66666f, 20f);
        buttonVideo.setSize(426.66666f, 40f);
        buttonVideo.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                super.touchUp(event, x, y, pointer, button);

                // Disabled, untouchable and half transparent, so the ad cannot be requested twice
                // before the dialog hides.
                buttonVideo.setDisabled(true);
                buttonVideo.setTouchable(Touchable.disabled);
                buttonVideo.getColor().a = 0.5f;

                AdsRequestParams params = new AdsRequestParams();
                params.rewardType = RewardType.ENERGY;
                params.videoAdsType = VideoAdsType.admob_ca_gain_energy;
                // Asks the UI observers for a rewarded video that grants energy, then closes the
                // dialog without running the dialog action.
                uiSubject.notifyObservers(UiCommands.VIDEO_REQUEST, params);
                hide();
            }
        });


        Table names = new Table(Utility.getDefaultSkin());
        names.defaults().expandX().uniformX().space(160);
        names.setBackground(new TextureRegionDrawable(UiUtility.matchmakingNames()));
        String userName = manager.getPlayer().getName();
        // When the player is signed in on the platform, that account's name replaces the in-game
        // player name on the left.
        if (CastleWars.getInstance().getOsListener().isSignedIn()) {
            userName = CastleWars.getInstance().getOsListener().loggedUsername();
        }
        names.add(new Label(userName, Utility.getDefaultSkin(), "font_hp_label.ttf")).right();
        names.add(new Label(manager.getEnemy().getName(), Utility.getDefaultSkin(), "font_hp_label.ttf")).left();

        // Three columns: player box, a 2-pixel separator left out of the uniform width, and enemy
        // box. The names strip then spans all three columns.
        getContentTable().defaults().expandX().uniformX().fill();
        getContentTable().add(playerBox);
        getContentTable().add(separator()).width(2).expand(false, false).uniform(false, false);
        getContentTable().add(enemyBox);
        getContentTable().row().colspan(3);
        getContentTable().add(names).expand(false, false).fill(false, false);

        // offer a video recharge when there is not enough energy to fight
        ProfileManager profileManager = ProfileManager.getInstance();
        if (profileManager.canSpendResource(ResourceType.res_PLAYER_Energy, manager.getBattleInfo().getCost())) {
            button(button);
        } else {
            button(buttonVideo);
        }


        init();
    }

    /**
     * Builds a 1x1 black texture that is stretched into the divider; the pixmap is disposed once
     * the texture has been created from it.
     */
    private Image separator() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.BLACK);
        pixmap.fill();

        TextureRegionDrawable whiteTexture = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));

        pixmap.dispose();

        return new Image(whiteTexture);
    }

    /**
     * Returns a two-row table: MAX_SLOTS card slots, then four building icons. Slot i holds card
     * ids[i] when i < ids.size(). For example, with two ids, slots 0 and 1 show active cards and
     * slots 2 and 3 are disabled.
     */
    private Table createPlayerBox(PlayerInGame player, List<Integer> ids) {
        Table container = new Table();
        container.align(Align.center | Align.top);
        container.pad(0, 10, 0, 10);

        container.row().uniformX().expandX();
        TargetSlot slot;
        for (int count = 0; count < MAX_SLOTS; count++) {
            slot = new TargetSlot(Utility.getDefaultSkin());
            if (count < ids.size()) {
                slot.setItem(CardService.getInstance().getCardById(ids.get(count)));
                slot.setStatus(SlotStatus.ACTIVE);
            } else {
                slot.setStatus(SlotStatus.DISABLED);
            }
            container.add(slot);
        }

        container.row().uniformX().expandX().left();
        // Each icon shows the building's current HP and level, left-aligned, in the order wall,
        // tower, ballista, barrack.
        BuildingCastle wall = player.getCastle().getBuilding(BuildingType.Wall);
        BuildingBattleIcon wallIcon = new BuildingBattleIcon(String.valueOf(wall.getCurrentHp()), String.valueOf(wall.getLevel()), Align.left, wall.getType());
        BuildingCastle tower = player.getCastle().getBuilding(BuildingType.Tower);
        BuildingBattleIcon towerIcon = new BuildingBattleIcon(String.valueOf(tower.getCurrentHp()), String.valueOf(tower.getLevel()), Align.left, tower.getType());
        BuildingCastle ballista = player.getCastle().getBuilding(BuildingType.Balista);
        BuildingBattleIcon ballistaIcon = new BuildingBattleIcon(String.valueOf(ballista.getCurrentHp()), String.valueOf(ballista.getLevel()), Align.left, ballista.getType());
        BuildingCastle barrack = player.getCastle().getBuilding(BuildingType.Barrack);
        BuildingBattleIcon barrackIcon = new BuildingBattleIcon(String.valueOf(barrack.getCurrentHp()), String.valueOf(barrack.getLevel()), Align.left, barrack.getType());

        // Adds the four icons as four cells of the second row.
        container.add(wallIcon, towerIcon, ballistaIcon, barrackIcon);

        return container;
    }

    @Override
    protected float getGridWidth() {
        return 10f;
    }

    @Override
    protected float getGridHeight() {
        return 10f;
    }

}
