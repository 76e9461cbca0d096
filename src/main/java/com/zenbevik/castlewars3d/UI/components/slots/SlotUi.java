/*
 * A Table-based slot that draws on the default skin and lays out children left-aligned and
 * stretched horizontally. It passes touches only to its children. Subclasses implement setItem
 * with a content item and a crafting start time.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.Utility.Utility;

public abstract class SlotUi extends Table  {
    protected Image image;

    public SlotUi() {
        super(Utility.getDefaultSkin());

        defaults().left().expandX().fillX();

        setTouchable(Touchable.childrenOnly);

        image = new Image();
        addActor(this.image);
    }

    public Image getImage() {
        return image;
    }

    public abstract void setItem(ISlotContent material, long craftingStartTime);
}
