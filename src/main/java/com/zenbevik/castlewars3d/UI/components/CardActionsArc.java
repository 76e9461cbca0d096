/*
 * Builds a fan of five card action icons on a half circle over an arc image, fades it in and out,
 * and enables only the actions the current card and player allow. The constructor places every
 * icon dimmed and makes the whole group transparent. init then brightens the allowed icons, tags
 * each with its PlayerMove action and attaches the shared click listener. That listener hands the
 * action to the IExternalActions set by setActionClick. show fades the group in, and hide fades it
 * out and then detaches it.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerMove;

/**
 * Menu to execute current card actions
 */
public class CardActionsArc extends WidgetGroup{
    public static final String ARC_NAME = "cardActionsArc";
    private final static String TAG = "CardActionsArc";

    /**
     * Slot indices double as the angle steps of the fan and as indices into actionsList, so they
     * must stay between 0 and ARC_ACTIONS - 1.
     */
    private final static int ARC_ACTIONS = 5;
    private final static int ARC_ACTION_RECYCLE_BARRACKS = 0;
    private final static int ARC_ACTION_RECYCLE = 1;
    private final static int ARC_ACTION_PLAY = 2;
    private final static int ARC_ACTION_BURST = 3;
    private final static int ARC_ACTION_CANCEL = 4;
    private static float FADE_DURATION = 0.2f;

    private Image archetto;
    private IExternalActions actionClick;

    private Image[] actionsList = new Image[ARC_ACTIONS];
    private TextureAtlas.AtlasRegion arcTexture;
    private IExternalActions cancelClick;

    private ClickListener buttonClickListener = new ClickListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Marking the event handled and stopping it keeps the press from propagating further
            // to the arc's parent actors.
            event.handle();
            event.stop();

            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
            event.handle();
            // A touch released off the icon cancels it.
            if (!isOver(event.getListenerActor(), x, y))
                return;

            // The user object is set in init and is a PlayerMove action, not the array slot; e.g.
            // burst is slot 3 but sends CARD_ACTION_BURST.
            int clickedAction = (int) event.getTarget().getUserObject();
            // actionClick must be set through setActionClick before any enabled icon is released.
            actionClick.execute(clickedAction);
        }
    };
    public CardActionsArc(float initialX) {
        arcTexture = UiUtility.getCardActionArc();

        // Creating all the actors
        archetto = new Image(arcTexture);
        // The arc image is added first so it is drawn beneath the icons.
        addActor(archetto);

        Image currentAction;
        // Icons sit on a circle of this radius. The 24 pixels removed here are added back to each
        // x below.
        float radius = Utility.unitToWidth(1) - 24;
        float yOffset;
        float xOffset;

        setPosition(initialX, Utility.unitToHeight(3));

        // Composing the dart board
        for(int i = 0; i < ARC_ACTIONS; ++i){
            yOffset = 0;
            xOffset = 0;
            TextureAtlas.AtlasRegion currentAtlasRegion = null;

            switch (i) {
                case ARC_ACTION_RECYCLE_BARRACKS: currentAtlasRegion = UiUtility.getCardActionIcon("Recycle_Continue", false); break;
                case ARC_ACTION_RECYCLE:  currentAtlasRegion = UiUtility.getCardActionIcon("Recycle_Stop", false); break;
                case ARC_ACTION_PLAY: currentAtlasRegion = UiUtility.getCardActionIcon("Play_Card", false); break;
                case ARC_ACTION_BURST:  currentAtlasRegion = UiUtility.getCardActionIcon("Burst", false); break;
                case ARC_ACTION_CANCEL:  currentAtlasRegion = UiUtility.getCardActionIcon("Quit", false); break;
            }

            currentAction = new Image(currentAtlasRegion);
            // Every icon starts dimmed at 0.6 alpha and without a listener. Only init raises an
            // icon to full alpha and makes it clickable.
            currentAction.getColor().a = 0.6f;

            switch (i) {
                case ARC_ACTION_RECYCLE_BARRACKS: xOffset = -1; break;
                case ARC_ACTION_RECYCLE: yOffset = -2; xOffset = 2; break;
                case ARC_ACTION_PLAY: yOffset = -7; xOffset = 1; break;
                case ARC_ACTION_BURST: yOffset = -2; xOffset = -2; break;
                case ARC_ACTION_CANCEL: xOffset = -1; break;
            }

            // Steps of 45 degrees spread the five slots from 0 to 180 degrees, forming an upper
            // half circle that runs from right to left.
            double rads = i * Math.PI / 4;
            double x = radius;

            // Adding radius keeps x non-negative: slot 0 lands at (2r, 0), slot 2 at (r, r) and
            // slot 4 at (0, 0). After the adjustments below, slot 2 ends at x = r - w/2 + 24 + 1
            // and y = r - 7.
            float moveX = (float)(x * Math.cos(rads)) + radius,  moveY = (float)(x * Math.sin(rads));

            // This actions should be shifted by a size to match the drawn object. The x axis is different for each element
            moveX -= (currentAction.getWidth() / 2);
            // Fixed 24 pixel shift of the whole arc
            moveX += 24;

            // Adding the offset to fix the arc position
            moveX += xOffset;
            moveY += yOffset;

            // A centred origin makes any scaling or rotation of an icon pivot about its middle.
            currentAction.setOrigin(Align.center);
            currentAction.setPosition(moveX, moveY);

            // Ordering is important due to the button positions
            actionsList[i] = currentAction;
            addActor(actionsList[i]);
        }

        // The group starts invisible, so show must be called to fade it in.
        getColor().a = 0f;
    }

    public void show() {
        addAction(Actions.fadeIn(FADE_DURATION));
    }

    public void hide() {
        SequenceAction fadeOutAction = Actions.sequence(Actions.fadeOut(FADE_DURATION), Actions.run(new Runnable() {
            @Override
            public void run() {
                // remove detaches the arc from its parent only after the fade ends, so the arc is
                // gone once hide finishes.
                remove();
            }
        }));

        addAction(fadeOutAction);
    }

    @Override
    public float getPrefHeight() {
        // A preferred size of two units in each direction lets layouts reserve the arc's space.
        return Utility.unitToHeight(2);
    }

    @Override
    public float getPrefWidth() {
        return Utility.unitToWidth(2);
    }

    public Image getBurstButton() {
        return actionsList[ARC_ACTION_BURST];
    }

    public Image getCancelButton() {
        return actionsList[ARC_ACTION_CANCEL];
    }

    public Image getPlayButton() {
        return actionsList[ARC_ACTION_PLAY];
    }

    public Image getRecycleBarracksButton() {
        return actionsList[ARC_ACTION_RECYCLE_BARRACKS];
    }

    public Image getRecycleButton() {
        return actionsList[ARC_ACTION_RECYCLE];
    }

    /**
     * init only ever enables icons: it raises their alpha and adds a listener, and it never dims
     * an icon or removes a listener.
     */
    public void init(int cardAction, CardUi card, PlayerInGame human, boolean inputLocked) {
        // A burst in progress only enables cancel, and only while input is not locked; any other
        // action enables the actions the card and player allow.
        if(cardAction != PlayerMove.CARD_ACTION_BURST) {
            // For example, a playable card held by a player who can burst but cannot recycle gets
            // bright play and burst icons, which send CARD_ACTION_PLAY and CARD_ACTION_BURST. Both
            // recycle icons stay dimmed and inert.
            if(card.getCard().canPlay) {
                getPlayButton().getColor().a = 1f;
                getPlayButton().setUserObject(PlayerMove.CARD_ACTION_PLAY);
                getPlayButton().addListener(buttonClickListener);
            }

            if(human.canBurst()) {
                getBurstButton().getColor().a = 1f;
                getBurstButton().addListener(buttonClickListener);
                getBurstButton().setUserObject(PlayerMove.CARD_ACTION_BURST);
            }

            if(human.canRecycle(card.getCard())) {
                getRecycleButton().getColor().a = 1f;
                getRecycleButton().addListener(buttonClickListener);
                getRecycleButton().setUserObject(PlayerMove.CARD_RECYCLE);
            }

            if(human.canRecycleBarracks(card.getCard())) {
                getRecycleBarracksButton().getColor().a = 1f;
                getRecycleBarracksButton().addListener(buttonClickListener);
                getRecycleBarracksButton().setUserObject(PlayerMove.CARD_RECYCLE_BARRACKS);
            }
        }
        else  if (!inputLocked){
            getCancelButton().getColor().a = 1f;
            getCancelButton().setUserObject(PlayerMove.NO_ACTION);
            getCancelButton().addListener(buttonClickListener);
        }
    }

    public void setActionClick(IExternalActions actionClick) {
        this.actionClick = actionClick;
    }
}
