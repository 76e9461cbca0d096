/*
 * Base for the game's dialogs: it sets up an upper-cased title and observers that forward HUD and
 * audio commands, and it maps button results to optional actions. Subclasses set the protected
 * flags, add content and buttons, then call init(). init() builds the title cancel button, the
 * background, the tap-to-close listener and the HUD hiding from those flags, then packs the dialog
 * to a size counted in grid cells. Each result is taken as a ButtonType: POSITIVE runs the
 * positive action, CANCEL runs the cancel action and hides, and hide shows the HUD again when
 * hideHud is set.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;
import com.zenbevik.castlewars3d.observers.UiSubject;

public abstract class BaseDialog extends Dialog {

    protected UiSubject uiSubject;
    protected AudioSubject audioSubject;
    /**
     * These flags are read only in init(), so changing them afterwards does not change the layout
     * or the listeners; hideHud is also read in hide().
     */
    protected boolean showCancelButton = true;
    protected boolean tapToCloseDialog = false;
    protected boolean enableDoubleReward = false;
    protected boolean showTitleBackground = true;
    /**
     * While this is true, the next tap-to-close touch clears it instead of closing the dialog.
     */
    protected boolean doubleRewardRequested;

    protected IExternalActions dialogAction;
    protected IExternalActions positiveButton;
    protected IExternalActions cancelButton;

    protected boolean hideHud = true;

    /**
     * The title must be non-null, because it is upper-cased before the Dialog is built.
     */
    public BaseDialog(BaseHud baseHud, String title) {
        super(title.toUpperCase(), Utility.getDefaultSkin());
        setUpBaseDialog(baseHud);
    }

    public BaseDialog(BaseHud baseHud, String title, String windowStyleName) {
        super(title.toUpperCase(), Utility.getDefaultSkin(), windowStyleName);
        setUpBaseDialog(baseHud);
    }

    /**
     * Each dialog gets its own subjects: UI commands go to the given HUD and audio commands go to
     * the AudioManager singleton.
     */
    private void setUpBaseDialog(BaseHud baseHud){
        uiSubject = new UiSubject();
        uiSubject.addObserver(baseHud);

        audioSubject = new AudioSubject();
        audioSubject.addObserver(AudioManager.getInstance());

        setTitleColor(Color.WHITE);
        getTitleLabel().setAlignment(Align.center);
    }

    protected void setTitleColor(Color color) {
        // The skin's style is copied so the colour change affects only this title and not other
        // labels that share that style.
        Label.LabelStyle style = new Label.LabelStyle(getTitleLabel().getStyle());
        style.fontColor = color;
        getTitleLabel().setStyle(style);
    }

    protected abstract float getGridWidth();

    protected abstract float getGridHeight();

    /**
     * Call this after the subclass has set its flags and added its buttons, since it reads the
     * flags once and ends with pack().
     */
    protected void init() {
        center();
        defaults().fillX();

        if (showCancelButton) {
            ImageButton cancel = new ImageButton(new TextureRegionDrawable(ButtonsUtility.redButton()));
            // touchDown returns true so this listener also receives touchUp. The release plays the
            // click sound and closes through result(CANCEL), which also runs the cancel action.
            cancel.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.handle();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.handle();
                    audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_CLICK);
                    result(ButtonType.CANCEL);
                }
            });
            // An empty actor takes a cell ahead of the cancel button in the title row.
            getTitleTable().add(new Actor());
            getTitleTable().add(cancel).padTop(20f).padRight(15f);
        }
        if (showTitleBackground) {
            // Without the cancel button, the large variant of the title background is used.
            if (showCancelButton)
                getTitleTable().setBackground(new TextureRegionDrawable(Utility.dialogTitleBackground()));
            else
                getTitleTable().setBackground(new TextureRegionDrawable(Utility.dialogTitleBackgroundLarge()));
        }

        getButtonTable().defaults().expandX().align(Align.center).uniformX();


        if (tapToCloseDialog) {
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    // While a double reward is pending, taps on the dialog do not close it; the
                    // touch that pressed the double button ends it.
                    if(!doubleRewardRequested)
                        result(ButtonType.CANCEL);
                    else
                        doubleRewardRequested = false;
                }
            });
        }

        // The HUD is hidden when init runs, not when the dialog is shown; hide() sends the
        // matching SHOW_HUD.
        if (hideHud)
            uiSubject.notifyObservers(UiCommands.HIDE_HUD, null);

        setKeepWithinStage(true);
        setMovable(false);
        setResizable(false);
        // pack() sizes the dialog to getPrefWidth and getPrefHeight.
        pack();
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // A null result is handled as CANCEL; any other object must be a ButtonType, or the cast
        // fails.
        if (object == null) {
            object = ButtonType.CANCEL;
        }
        switch ((ButtonType) object) {
            case POSITIVE:
                // There is no null check here, so a dialog that can produce POSITIVE must call
                // setPositiveButtonAction first.
                positiveButton.execute(null);
                break;

            case CANCEL:
                if (cancelButton != null) {
                    cancelButton.execute(null);
                }
                hide();
                break;

            default:
                break;
        }
    }


    @Override
    public void hide() {
        super.hide();
        if (hideHud)
            uiSubject.notifyObservers(UiCommands.SHOW_HUD, null);
    }

    public void setPositiveButtonAction(IExternalActions externalActions){
        positiveButton = externalActions;
    }

    public void setCancelButtonAction(IExternalActions externalActions){
        cancelButton = externalActions;
    }

    public void setDialogAction(IExternalActions externalActions) {
        dialogAction = externalActions;
    }

    /**
     * This does nothing when no dialog action has been set.
     */
    public void executeDialogAction(Object param) {
        if (dialogAction != null) {
            dialogAction.execute(param);
        }
    }

    @Override
    public float getPrefWidth() {
        // The size is the grid cell count times the cell size; for example, a width of 5 gives 5 *
        // GRID_CELL_WIDTH.
        return getGridWidth() * Utility.GRID_CELL_WIDTH;
    }

    @Override
    public float getPrefHeight() {
        return getGridHeight() * Utility.GRID_CELL_HEIGHT;
    }
}
