/*
 * Gives each AI personality a fixed id from 1 to 5; convertFromInt scans the constants for that id
 * and returns null for any other value, such as 6.
 */
package com.zenbevik.castlewars3d.Enums;

public enum AiPersonalityType {
    EASY(1), DEFENSIVE(2), AGGRESSIVE(3), SHAGRAT(4),TUTORIAL(5);

    private int id;

    AiPersonalityType(int id) {
        this.id = id;
    }

    public int getAsInt() {
        return this.id;
    }

    public static AiPersonalityType convertFromInt(int id) {
        for (AiPersonalityType t : AiPersonalityType.values()) {
            if (t.getAsInt()==id) {
                return t;
            }
        }
        return null;
    }
}
