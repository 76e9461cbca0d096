/*
 * Reward kinds with fixed ids 1 to 6, such as money or cards; convertFromInt maps an id back to
 * its constant, or null when unmatched.
 */
package com.zenbevik.castlewars3d.Enums;

//_CSV_CONVERTIBLE
public enum RewardType {
    MONEY(1), GEMS(2), CARD(3), ENERGY(4), MATERIAL(5), VIDEO(6);
    private int id;

    RewardType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static RewardType convertFromInt(int id) {
        for (RewardType t : RewardType.values()) {
            if (t.getId()==id) {
                return t;
            }
        }
        return null;
    }
}
