/*
 * Quest kinds with fixed ids 1 to 3; convertFromInt turns an id back into its constant and returns
 * null for any other id.
 */
package com.zenbevik.castlewars3d.Enums;

public enum QuestsType {
    ACHIVEMENT(1), QUEST(2), DAILY(3);
    private int id;

    QuestsType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static QuestsType convertFromInt(int id) {
        for (QuestsType t : QuestsType.values()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return null;
    }

}
