package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.SkinStyles;

/**
 * Simple button that display a badge, one example can be the button to see the entire hand
 * Possible to display the number of cards in the player's hand
 */
public class BadgeButton extends ImageButton {
    private int badgeValue;
    private Label badgeLabel;

    /**
     * Shows a number badge over the button, hidden while the value is zero or negative.
     */
    public BadgeButton(Skin uiSkin, String image) {
        super(uiSkin, image);

        this.badgeLabel = new Label("", uiSkin, SkinStyles.BADGE.getStyleName());
        // The badge position is fixed in pixels, so it is placed for one button image size.
        badgeLabel.setPosition(88, 42);
        badgeLabel.setSize(30, 30);
        badgeLabel.setAlignment(Align.center);
        this.addActor(badgeLabel);

        // Starts at zero, so the badge begins hidden.
        setBadgeValue(0);
    }

    public int getBadgeValue() {
        return badgeValue;
    }

    public void setBadgeValue(int value) {
        this.badgeValue = value;

        // Zero and negative values hide the label instead of showing them.
        if(badgeValue > 0) {
            badgeLabel.setVisible(true);
            badgeLabel.setText(badgeValue);
        }
        else badgeLabel.setVisible(false);
    }
}
