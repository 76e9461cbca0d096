/*
 * A HUD widget for one player resource, made of a plus button, an icon, a value label and a hidden
 * refill progress bar. Its size comes from screen units rather than from its children. The value
 * is shown as "level" or "level/max" depending on the stored maxValue. A ResourceObserver
 * notification re-renders the new quantity with the last maximum, and callers drive the refill bar
 * with the remaining time.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.ResourceObserver;

public class PlayerResourcesUi extends WidgetGroup implements ResourceObserver {
    private static final float LABEL_PADDING = 45.0f;
    private static final float LABEL_WIDTH = 60.0f;

    private Image buttonPlus;
    private Label value;
    private ProgressBar refillCounter;
    /**
     * A value of zero or less means no maximum is shown; onNotify reuses whatever was last stored
     * here.
     */
    private int maxValue;

    public PlayerResourcesUi(ResourceType type) {
        buttonPlus = new Image(ButtonsUtility.plus());
        Image icon = new Image(UiUtility.playerResource(type.name()));
        value = new Label("0", Utility.getDefaultSkin(), SkinStyles.LABEL_WHITE.getStyleName());
        value.setAlignment(Align.right);
        value.setSize(LABEL_WIDTH, 40);
        value.setY(10);
        // getPrefWidth depends only on screen units, so it is valid before any child is added. The
        // label ends LABEL_PADDING short of the right edge.
        value.setX(getPrefWidth() - LABEL_WIDTH - LABEL_PADDING);

        refillCounter = Utility.createProgressBar(5);
        refillCounter.setValue(0);
        refillCounter.setAnimateDuration(0.1f);

        refillCounter.setWidth(getPrefWidth() / 4);
        // The bar is a quarter of the widget wide and starts 20 units right of the centre, 20
        // units below the top.
        refillCounter.setPosition(getPrefWidth() / 2 + 20, getPrefHeight() - 20);
        refillCounter.setVisible(false);

        addActor(buttonPlus);
        addActor(icon);
        addActor(value);
        addActor(refillCounter);
    }

    public void setValue(int level) {
        // Passing -1 stores "no maximum", which later onNotify calls keep using.
        setValue(level, -1);
    }

    public void setValue(int level, int maxValue) {
        this.maxValue = maxValue;

        if (maxValue > 0) {
            // For level 3 and max 5 the text is "3/5" followed by two spaces.
            value.setText(String.format("%s/%s  ", level, this.maxValue));
        } else {
            value.setText(String.format("%s  ", level));
        }
    }

    public void setRefillCounter(long remaining) {
        refillCounter.setVisible(true);
        // The float cast keeps the division fractional, and the bar shows the elapsed share of the
        // refill as a percentage. With a refill time of 600 and 150 remaining, the value is 100 -
        // 25 = 75.
        refillCounter.setValue(100 - 100 * remaining / (float) ProfileManager.ENERGY_REFILL_TIME);

        // The value is set first, then the bar is hidden again once nothing remains or the time is
        // overdue.
        if (remaining <= 0) {
            refillCounter.setVisible(false);
        }
    }

    public void showPlusButton(boolean isVisible) {
        buttonPlus.setVisible(isVisible);
    }

    @Override
    public float getPrefWidth() {
        return Utility.unitToWidth(2);
    }

    @Override
    public float getPrefHeight() {
        return Utility.unitToHeight(1);
    }

    @Override
    public void onNotify(ResourceType type, int newQuantity) {
        // The resource type is ignored, and the maximum from the last setValue call is kept.
        setValue(newQuantity, maxValue);
    }
}
