package com.zenbevik.castlewars3d.Enums;

/**
 * The two sides of a battle. Ids are fixed by value: the database's building positions and the
 * battle message images are keyed by them, and the constant names are asset and string keys.
 */
public enum PlayerType {
    /**
     * The id is fixed per constant; reordering them changes ordinal(), not getId().
     */
    PLAYER(1), ENEMY(2);

    private int id;

    PlayerType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
