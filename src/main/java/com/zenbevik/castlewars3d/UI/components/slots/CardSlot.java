/*
 * Shows a Card in a slot as a picture looked up from the card assets under the "special" key and
 * the card's id. The picture fills the slot and keeps its proportions. Setting null stores null,
 * clears the picture and clears the crafting info.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.CardsUtility;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

public class CardSlot extends Slot<Card> {

    public CardSlot() {
    }

    public CardSlot(Skin skin) {
        super(skin);
    }

    @Override
    public void setItem(ISlotContent t, SlotContentInfo craftingInfo) {
        slotContent = (Card) t;
        if (slotContent != null) {
            image.setDrawable(new TextureRegionDrawable(CardsUtility.getCard("special", t.getId())));
            image.setSize(20, 20);
            image.setScaling(Scaling.fit);
            image.setFillParent(true);
        } else {
            image.setDrawable(null);
            this.craftingInfo = null;
        }
    }
}
