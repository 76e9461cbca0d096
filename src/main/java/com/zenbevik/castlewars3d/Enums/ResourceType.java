package com.zenbevik.castlewars3d.Enums;

// _CSV_CONVERTIBLE
public enum ResourceType {

    /**
     * A comment gives a required order from lowest to highest frequency, so new constants must be
     * placed by frequency, not appended.
     */
    BRICKS(1), ORBS(2), RECRUIT(3), res_PLAYER_Energy(4), res_PLAYER_Gems(5), res_PLAYER_Money(6); //must be sorted from lowest frequency to highest

    int index;

    ResourceType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
