/*
 * Two building groups: castle buildings and crafting buildings, with no attached data.
 */
package com.zenbevik.castlewars3d.Enums;

public enum BuildingCategory {
    CASTLE,CRAFTING;
}
