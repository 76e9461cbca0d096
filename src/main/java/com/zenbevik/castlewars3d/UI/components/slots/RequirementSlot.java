/*
 * A MaterialSlot in the skin's "round" style that shows a material's icon stretched over the slot.
 * The crafting-info overload does nothing, so only setItem(Material) changes the slot, and it
 * changes only the image.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Material;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

public class RequirementSlot extends MaterialSlot {

    public RequirementSlot(Skin skin) {
        super(skin, "round");
    }

    @Override
    public void setItem(ISlotContent t, SlotContentInfo craftingInfo) {}

    @Override
    public void setItem(Material material) {
        // MaterialSlot.setItem(Material) forwards to setItem(material, null), which dispatches to
        // the empty override above. This call therefore stores nothing and leaves craftingInfo
        // alone. The material must be non-null, because the icon lookup below reads from it.
        super.setItem(material);
        setImage(Utility.getMaterialAsset(material.getBuildingType(), material.getImageName()));
        image.setScaling(Scaling.stretch);
        image.setSize(10f,10f);
    }
}
