/*
 * Shows any ISlotContent as a picture from SlotFactory, with a text label stacked over it, in the
 * skin's "target" style. While the content is a Material with a positive crafting start time, the
 * label shows a countdown refreshed every frame in act. Otherwise it shows text set by callers.
 * The no-argument constructor throws, so a Skin is required.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.UI.SlotFactory;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

import java.util.Date;


public class TargetSlot extends Slot<ISlotContent> {

    protected Stack group;
    protected Label text;

    @Deprecated
    public TargetSlot() {
        throw new UnsupportedOperationException();
    }

    public TargetSlot(Skin skin) {
        super(skin, "target");
        initialize();
    }

    private void initialize() {
        group = new Stack();
        text = new Label("", Utility.getDefaultSkin(), "font_medium_white_18.ttf");
        text.setAlignment(Align.center);

        group.addActor(image);
        group.addActor(text);
        group.setTouchable(Touchable.disabled);

        setActor(group);

        fill(0.8f, 0.8f);
        center();
    }

    /**
     * @param slotContent   ISlotContent
     * @param craftingInfo
     */
    @Override
    public void setItem(ISlotContent slotContent, SlotContentInfo craftingInfo) {
        // Stores the argument before the branch, so getContentTexture reads the same item that was
        // passed in.
        super.setItem(slotContent);
        if (slotContent != null) {
            setImage(SlotFactory.getContentTexture(this.slotContent));
            image.setSize(20, 20);
            image.setScaling(Scaling.fit);
            image.setFillParent(true);
            this.craftingInfo = craftingInfo;
        } else {
            image.setDrawable(null);
            this.craftingInfo = null;
        }
    }

    @Override
    public void setItem(ISlotContent slotContent) {
        setItem(slotContent, null);
    }

    /**
     * A start time of zero or less means crafting has not started, so no countdown is shown.
     */
    private boolean canStartTimer() {
        return craftingInfo != null && craftingInfo.getCraftingStartTime() > 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // remaining crafting time in seconds, counted down from the start time
        if (slotContent instanceof Material){
            // Example: start 1,000,000 ms, crafting time 60 s and now 1,030,000 ms give (1,000,000
            // + 60,000 - 1,030,000) / 1000 = 30 seconds. For a Material without a running timer
            // the label is set to "", which overwrites any setText value on the next frame.
            // Content that is not a Material leaves the label untouched.
            String craftingTime = slotContent != null && canStartTimer() ?
                    Utility.convertSecondsToTime(
                            ((craftingInfo.getCraftingStartTime() +
                                    (((Material) slotContent).getCraftingTime() * 1000) -
                                    new Date().getTime()) / 1000L)
                    ) :
                    "";

            text.setText(craftingTime);
        }
    }

    public void setText(String textToDisplay) {
        text.setText(textToDisplay);
    }

    public void setText(int valueToDisplay) {
        text.setText(valueToDisplay);
    }
}
