/*
 * The two sides, SELF and OPPONENT, with fixed ids 1 and 2.
 */
package com.zenbevik.castlewars3d.Enums;

public enum TargetPlayer {
    SELF(1),OPPONENT(2);

    private int id;

    TargetPlayer(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }
}
