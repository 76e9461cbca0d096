/*
 * Holds a building's placement: a stage number, float x and y coordinates and an integer zindex,
 * each with a getter and setter. The empty constructor leaves all four at zero until they are set.
 */
package com.zenbevik.castlewars3d.model;

public class BuildingPosition {

    private int stage;
    private float x;
    private float y;
    private int zindex;

    public BuildingPosition() {
    }

    public BuildingPosition(int stage, float x, float y, int zindex) {
        this.stage = stage;
        this.x = x;
        this.y = y;
        this.zindex = zindex;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }
}
