/*
 * A battle HUD widget that shows one player's amount of one resource over a background image. As a
 * ResourceObserver, onNotify compares the new quantity with the number currently shown on the
 * value label. It then pops a green or red +/- label that grows in and fades out, and animates the
 * value text. On a gain it also sends a one-shot sound command through its own AudioSubject, which
 * reports to the AudioManager singleton.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.UI.animators.UiAnimator;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;
import com.zenbevik.castlewars3d.observers.ResourceObserver;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BattleResourceUi extends WidgetGroup implements ResourceObserver {
    private static final float LABEL_WIDTH = 40.0f;
    private static final float LABEL_PADDING = 20.0f;
    private static final int PADDING = 20;

    private Image background;
    private Label value;
    private Label variation;
    private AudioSubject audioSubject;

    public BattleResourceUi(PlayerType player, ResourceType type) {
        background = new Image(UiUtility.battleResource(player.name(), type.name()));

        audioSubject = new AudioSubject();
        audioSubject.addObserver(AudioManager.getInstance());

        value = new Label("0", Utility.getDefaultSkin(), "font_hp_label.ttf");
        // getPrefWidth reads background, so background must exist before this line. The label is
        // placed LABEL_PADDING in from the right edge; for a 200-wide background, x = 200 - 40 -
        // 20 = 140.
        float x = getPrefWidth() - LABEL_WIDTH - LABEL_PADDING;
        // Centres the label vertically on the background, then lowers it 4 units.
        float y = (getPrefHeight() / 2) - (value.getPrefHeight() / 2) - 4;

        value.setWidth(LABEL_WIDTH);
        value.setPosition(x, y);
        value.setAlignment(Align.right);

        // Children draw in insertion order, so the background goes first and stays beneath the
        // value.
        addActor(background);
        addActor(value);
    }

    @Override
    public float getPrefWidth() {
        return background.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return background.getPrefHeight();
    }

    private void setVariation(int variationAmount) {
        // Any amount that is not positive is red, including zero.
        Color color = variationAmount > 0 ? Color.GREEN : Color.RED;
        // A negative number already carries its minus sign, so only positive amounts get a prefix:
        // 5 gives "+5" and -3 gives "-3".
        String value = variationAmount > 0 ? "+" + String.valueOf(variationAmount) : String.valueOf(variationAmount);
        variation = new Label(value, Utility.getDefaultSkin(), "font_damage.ttf", color);
        variation.setSize(50, 50);
        variation.setPosition(10, 20);
        variation.setOrigin(Align.center);
        variation.setAlignment(Align.center);

        // The label starts at a tenth of its size and grows to full size around its centre origin
        // during the fade-in.
        variation.setScale(0.1f);
        addActor(variation);

        // Each animation removes its own label, even if a newer one replaced the field meanwhile
        final Label shownVariation = variation;
        variation.addAction(sequence(
                parallel(
                        fadeIn(0.5f),
                        scaleTo(1, 1, 0.5f)
                ),
                fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shownVariation.remove();
                    }
                })

        ));
    }

    public void setValue(int level) {
        // Parses the label's current text, so the label must always hold a plain integer. A level
        // equal to the shown one counts as red.
        Color color = level > Integer.valueOf(value.getText().toString()) ? Color.GREEN : Color.RED;
        UiAnimator.textChange(value, String.format("%s", level), color);
    }

    @Override
    public void onNotify(ResourceType type, int newQuantity) {
        // The change is measured against the displayed text, not a stored field: if 10 is shown
        // and 13 arrives, variation is +3. The type argument is ignored.
        int variation = newQuantity - Integer.valueOf(value.getText().toString());
        setVariation(variation);
        setValue(newQuantity);

        // Only gains play a sound; losses and zero changes are silent.
        if (variation > 0) {
            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE,
                    AudioObserver.AudioTypeEvent.SFX_RESOURCE_GAIN);
        }
    }
}
