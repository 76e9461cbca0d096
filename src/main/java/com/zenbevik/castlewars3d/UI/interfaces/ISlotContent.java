package com.zenbevik.castlewars3d.UI.interfaces;

/**
 * Declares the numeric id and display name every slot content must expose.
 */
public interface ISlotContent {

    public int getId();

    public String getName();

}
