/*
 * Shows a Material as an icon with a text label stacked over it, the pair filling 80% of the slot
 * and centred. The stack ignores touches, so input reaches the slot container itself. Setting a
 * material loads its icon from the asset set for its building type and stores the crafting info.
 * Setting null clears both.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

public class MaterialSlot extends Slot<Material> {

    protected Stack group;
    protected Label text;

    public MaterialSlot() {
        super();

        initialize();
    }

    public MaterialSlot(Skin skin) {
        this(skin, "square");
    }

    public MaterialSlot(Skin skin, String styleName) {
        super(skin, styleName);

        initialize();
    }

    private void initialize() {
        group = new Stack();
        // Stretch scaling lasts only until a material is set, because setItem switches the image
        // to fit.
        image.setScaling(Scaling.stretch);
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
     * @param t             Material
     * @param craftingInfo
     */
    @Override
    public void setItem(ISlotContent t, SlotContentInfo craftingInfo) {
        Material material = (Material) t;

        // Stores the argument through Slot first, null included, so the branch below sees it in
        // slotContent. A non-Material argument fails at the cast above.
        super.setItem(material);
        if (slotContent != null) {
            image.setDrawable(new TextureRegionDrawable(
                    Utility.getMaterialAsset(material.getBuildingType(), material.getImageName())));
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
    public void setItem(Material material) {
        // A material set through this overload always ends up with null crafting info.
        setItem(material, null);
    }

    public void setText(String textToDisplay) {
        text.setText(textToDisplay);
    }
}
