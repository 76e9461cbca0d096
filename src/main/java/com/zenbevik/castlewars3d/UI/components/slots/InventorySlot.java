/*
 * Renders a material stack as an inventory row: an icon on the left, and beside it the material
 * name above an "x N" quantity label. Only the quantity-taking setItem works, because the two
 * inherited setItem overloads throw UnsupportedOperationException. Each call to it rebuilds the
 * whole layout, marks the slot active and packs the container to its new preferred size.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.SlotContentInfo;


public class InventorySlot extends Slot<Material> {

    //layout
    private Table materialDescription;
    private Label materialDescriptionLabel;
    private Label storedUnits;

    private Table content;

    public InventorySlot() {
        super();
    }

    public InventorySlot(Skin skin) {
        super(skin);
    }

    /**
     * Builds a new layout every time it runs. It replaces image and both labels, and hands a new
     * table to setActor, which swaps out the previous content. The constructors never call it, so
     * the slot shows nothing until setItem(ISlotContent, int) runs.
     */
    private void initialize() {
        materialDescription = new Table();
        // uniform() gives the name row and the quantity row equal cell sizes.
        materialDescription.defaults().expand().fill().uniform();
        image = new Image();
        image.setScaling(Scaling.fit);
        materialDescriptionLabel = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
        materialDescriptionLabel.setAlignment(Align.center,Align.center);
        storedUnits = new Label("", Utility.getDefaultSkin(), "font_white_big.ttf");
        storedUnits.setAlignment(Align.center,Align.top);
        materialDescription.add(materialDescriptionLabel);
        materialDescription.row();
        materialDescription.add(storedUnits);
        content = new Table();

        setActor(content);
        align(Align.left);

        content.add(image).left().padLeft(20).padRight(20);
        content.add(materialDescription).padBottom(10);
    }

    @Override
    public void setItem(ISlotContent t, SlotContentInfo craftingInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setItem(Material material) {
        throw new UnsupportedOperationException();
    }

    public void setItem(ISlotContent t, int quantity) {
        Material material = (Material) t;

        // A null material returns before initialize, so the slot keeps its previous layout and
        // status.
        if (material == null)
            return;

        initialize();

        //background
        setStatus(SlotStatus.ACTIVE);

        materialDescriptionLabel.setText(material.getName());
        // For example, a quantity of 12 shows "x 12".
        storedUnits.setText("x " + quantity);

        TextureAtlas.AtlasRegion icon = Utility.getMaterialAsset(material.getBuildingType(), material.getImageName());
        image.setDrawable(new TextureRegionDrawable(icon));

        pack();
    }
}
