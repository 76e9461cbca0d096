/*
 * Base for the UI slots: a scene2d Container holding one ISlotContent item, optional crafting
 * info, an unsaved flag, and an Image that subclasses place and fill. The background comes from a
 * SlotStyle taken from a Skin and is chosen by the current status, so every status change
 * re-applies the style. Subclasses implement setItem(ISlotContent, SlotContentInfo) and usually
 * call setItem(T) to store the item.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenbevik.castlewars3d.Enums.SlotStatus;
import com.zenbevik.castlewars3d.UI.interfaces.ISlotContent;
import com.zenbevik.castlewars3d.model.SlotContentInfo;

public abstract class Slot<T extends ISlotContent> extends Container {

    protected SlotStatus slotStatus;
    protected T slotContent;

    protected SlotContentInfo craftingInfo;

    private SlotStyle style;

    protected boolean unsaved;

    protected Image image;


    /**
     * Holds a drawable for each status plus font settings. The copy constructor shares the
     * drawables and font but copies the colour.
     */
    public static class SlotStyle {
        public BitmapFont font;
        public Color fontColor;
        public Drawable normal;
        public Drawable active;
        public Drawable disabled;
        public Drawable selected;

        public SlotStyle() {
        }

        public SlotStyle(SlotStyle style) {
            this.font = style.font;
            if (style.fontColor != null) {
                this.fontColor = new Color(style.fontColor);
            }
            this.normal = style.normal;
            this.active = style.active;
            this.disabled = style.disabled;
            this.selected = style.selected;
        }
    }

    public Slot() {
        image = new Image();
        // Slots start DISABLED, so a style set from a Skin first shows its disabled drawable.
        slotStatus = SlotStatus.DISABLED;

        setTouchable(Touchable.enabled);
    }

    public Slot(Skin skin) {
        this();
        setStyle(skin.get(SlotStyle.class));
        // Sizes the container to its preferred size, which now includes the background's minimum
        // size.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public Slot(Skin skin, String styleName) {
        this();
        setStyle(skin.get(styleName, SlotStyle.class));
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setStyle(SlotStyle style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;

        // normal is the fallback for any status without its own case, such as DEFAULT. A null
        // slotStatus throws NullPointerException at the switch.
        Drawable drawable = style.normal;

        switch (slotStatus) {
            case ACTIVE:
                drawable = style.active;
                break;
            case DISABLED:
                drawable = style.disabled;
                break;
            case SELECTED:
                drawable = style.selected;
                break;
        }

        setBackground(drawable);
    }

    public SlotStatus getStatus() {
        return slotStatus;
    }

    /**
     * Re-applies the stored style to swap the background. On a slot built without a Skin the style
     * is null, so setStyle throws IllegalArgumentException.
     */
    public void setStatus(SlotStatus slotStatus) {
        this.slotStatus = slotStatus;
        setStyle(style);
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public SlotContentInfo getSlotContentInfo() {
        return craftingInfo;
    }

    public void setCraftingInfo(SlotContentInfo craftingInfo) {
        this.craftingInfo = craftingInfo;
    }

    public T getSlotContent() {
        return slotContent;
    }

    public void setItem(T material) {
        this.slotContent = material;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Both setImage overloads replace the drawable on the existing image, so it stays in whatever
     * layout already holds it.
     */
    protected void setImage(TextureAtlas.AtlasRegion atlasRegion) {
        image.setDrawable(new TextureRegionDrawable(atlasRegion));
    }

    protected void setImage(Drawable drawable) {
        image.setDrawable(drawable);
    }

    public abstract void setItem(ISlotContent t, SlotContentInfo craftingInfo);
}
