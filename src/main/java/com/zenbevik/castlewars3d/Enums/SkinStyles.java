/*
 * Pairs each constant with a lowercase style name returned by getStyleName; LABEL_WHITE maps to
 * "white", so style names need not match constant names.
 */
package com.zenbevik.castlewars3d.Enums;

public enum SkinStyles {

    BADGE("badge"),
    BLACK_24("black_24"),
    DEFAULT("default"),
    DIALOG("dialog"),
    CIRCLE("circle"),
    CIRCLE_WHITE("circle_white"),
    LABEL_WHITE("white"),
    TAB("tab"),
    WOOD("wood");

    private String styleName;

    SkinStyles(String styleName){
        this.styleName = styleName;
    }

    public String getStyleName() {
        return styleName;
    }
}
