/*
 * Declares a class with no fields or methods.
 */
package com.zenbevik.castlewars3d.UI.components.slots;

public class CardDetailBox {
}
