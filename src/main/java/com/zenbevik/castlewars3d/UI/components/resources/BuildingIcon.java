/*
 * A building badge made of a background image with an hp label and a level label, which sit on
 * opposite sides depending on side. Subclasses supply label heights and paddings through
 * overridable getters that the constructor calls. As a BuildingObserver it reacts to HP_CHANGE by
 * updating the hp text through a pop animation, and to DESTROY by drawing the whole group in
 * grayscale from then on.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.UI.animators.UiAnimator;
import com.zenbevik.castlewars3d.Utility.ShadersUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.observers.BuildingObserver;

public abstract class BuildingIcon extends WidgetGroup implements BuildingObserver {
    /**
     * Set by a DESTROY notification; nothing in this class clears it.
     */
    private boolean isDisabled;
    private Image background;
    protected Label hp;
    protected Label level;

    protected static final int LABEL_SIZE = 36;

    public BuildingIcon(int side, BuildingType buildingType) {
        this("", "", side, buildingType);
    }

    public BuildingIcon(String hp, String level, int side, BuildingType buildingType) {
        background = new Image(UiUtility.hpLabel(buildingType, side));
        float hpX, levelX;

        // For Align.right, hp sits near the left edge and level near the right; any other side
        // value mirrors this. With the default paddings and a 200-wide background, right gives hpX
        // = 45 and levelX = 200 - 67 - 36 = 97.
        if (side == Align.right) {
            hpX = getRightPadding();
            levelX = background.getWidth() - getLeftPadding() - LABEL_SIZE;
        } else {
            hpX = background.getWidth() - getRightPadding() - LABEL_SIZE;
            levelX = getLeftPadding();
        }

        this.hp = new Label(hp, Utility.getDefaultSkin(), "font_hp_label.ttf");
        this.hp.setPosition(hpX, getLabelHpY());
        this.hp.setSize(LABEL_SIZE, LABEL_SIZE);
        this.hp.setAlignment(Align.center, Align.center);

        this.level = new Label(level, Utility.getDefaultSkin(), "font_hp_label.ttf");
        this.level.setPosition(levelX, getLabelLevelY());
        this.level.setSize(LABEL_SIZE, LABEL_SIZE);
        this.level.setAlignment(Align.center, Align.center);

        addActor(background);
        addActor(this.hp);
        addActor(this.level);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Destroyed buildings are drawn through the grayscale shader, which also covers every
        // child label.
        if (isDisabled)
            batch.setShader(ShadersUtility.grayscale());

        super.draw(batch, parentAlpha);
        // Restores the batch's default shader so actors drawn afterwards are not grayed.
        batch.setShader(null);
    }

    public void setHpLabel(String value) {
        Color color;
        try {
            color = Integer.valueOf(value) > Integer.valueOf(hp.getText().toString()) ?
                    Color.GREEN : Color.RED;
        } catch (NumberFormatException e) {
            color = Color.GREEN;
        }


        final String text = value;
        // The new hp text is not set directly; it is passed to UiAnimator.popGroup as a callback
        // on this group.
        UiAnimator.popGroup(this, new Runnable() {
            @Override
            public void run() {
                hp.setText(text);
            }
        });
    }

    public void setLevelLabel(String value) {
        // Level changes are applied at once, with no animation.
        level.setText(value);
    }

    protected abstract int getLabelHpY();

    protected abstract int getLabelLevelY();

    /**
     * Default paddings, used when a subclass does not override them.
     */
    protected int getLeftPadding() {
        return 67;
    }

    protected int getRightPadding() {
        return 45;
    }

    @Override
    public float getPrefWidth() {
        return background.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return background.getPrefHeight();
    }

    @Override
    public void onNotify(Building building, BuildingAction action, Object value) {
        // Actions other than these two are ignored. DESTROY only sets the flag, and draw applies
        // it on the next frame.
        switch (action) {
            case HP_CHANGE:
                // value can be any object and is turned into text with String.valueOf.
                setHpLabel(String.valueOf(value));
                break;
            case DESTROY:
                isDisabled = true;
                break;
        }
    }
}
