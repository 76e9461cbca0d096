/*
 * Maps building types to fixed ids, castle 1 to 4 and crafting 5 to 8; convertFromInt returns null
 * for other ids.
 */
package com.zenbevik.castlewars3d.Enums;

import java.util.Date;
import java.util.Random;

public enum BuildingType {
    //_castle
    Tower(1),
    Wall(2),
    Balista(3),
    //_buildings_castle
    Barrack(4),
    //_buildings_crafting
    Woodcutter(5),
    Mine(6),
    Carpenter(7),
    Stonecutter(8);
    private int id;

    BuildingType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static BuildingType convertFromInt(int id) {
        for (BuildingType t : BuildingType.values()) {
            if (t.getId()==id) {
                return t;
            }
        }
        return null;
    }

    public static BuildingType getRandomCastleBuilding(){
        Random r = new Random(new Date().getTime());
        // nextInt(4)+1 gives 1 to 4, so only castle types come back; calls in the same millisecond
        // share a seed and a result.
        int it = r.nextInt(4)+1;
        return BuildingType.convertFromInt(it);
    }

}
