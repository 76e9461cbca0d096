/*
 * Declares an empty class with no fields or methods.
 */
package com.zenbevik.castlewars3d.UI.components.resources;

public class CapacityLabel {
}
