/*
 * Describes one slot of a HUD bar: an actor, the number of grid cells it spans, and its alignment
 * within that cell. A null actor marks an empty spacer, and the shorter constructors default to
 * one cell with centred alignment.
 */
package com.zenbevik.castlewars3d.UI.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class HudElement {
    private int size;
    private Actor actor;
    private int align;

    public static HudElement empty() {
        return empty(1);
    }

    public static HudElement empty(int size) {
        return new HudElement(null, size);
    }

    public HudElement(Actor actor) {
        this(actor, 1, Align.center);
    }

    public HudElement(Actor actor, int size) {
        this(actor, size, Align.center);
    }

    public HudElement(Actor actor, int size, int align) {
        this.size = size;
        this.actor = actor;
        this.align = align;
    }

    public Actor getActor() {
        return actor;
    }

    public int getSize() {
        return size;
    }

    public int getAlign() {
        return align;
    }

    /**
     * BaseHud uses this to find where the padding starts.
     */
    public boolean isEmpty() {
        return actor == null;
    }
}
