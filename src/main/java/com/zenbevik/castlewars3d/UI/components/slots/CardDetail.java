/*
 * Shows a Card as a full CardUi rather than as a slot image. The constructor builds the CardUi and
 * makes it the container's only actor. Both setItem overloads store the card through Slot and then
 * push it into the CardUi. getImage builds a new Image from the card picture each time it is
 * called.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

public class CardDetail extends Slot<Card> {

    private CardUi cardUi;

    public CardDetail() {
        super();
        initialize();
    }

    private void initialize() {
        cardUi = new CardUi();
        cardUi.setFixedSize(false);

        image.remove();
        setActor(cardUi);
    }

    @Override
    public void setItem(ISlotContent c, SlotContentInfo craftingInfo) {
        // The cast throws ClassCastException for non-Card content. A null card passes through, and
        // the CardUi keeps showing the previous card.
        Card card = (Card) c;
        super.setItem(card);
        this.craftingInfo = craftingInfo;

        if (c != null) {
            cardUi.setCard(card);
        }
    }

    @Override
    public void setItem(Card card) {
        super.setItem(card);

        if (card != null) {
            cardUi.setCard(card);
        }
    }

    @Override
    public Image getImage() {
        return new Image(cardUi.getCardPicture());
    }
}
