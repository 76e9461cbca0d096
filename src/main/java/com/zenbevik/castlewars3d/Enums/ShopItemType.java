/*
 * Shop chest kinds with indexes 1 to 3; getByIndex scans the constants for a matching index and
 * returns null for anything else, such as 0.
 */
package com.zenbevik.castlewars3d.Enums;

public enum ShopItemType {

    CHESTS_VIDEO(1),
    CHESTS_GOLD(2),
    CHESTS_GEMS(3);

    private int index;

    ShopItemType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static ShopItemType getByIndex(int index){
        for(ShopItemType type : ShopItemType.values()){
            if(type.getIndex() == index)
                return type;
        }
        return null;
    }
}
