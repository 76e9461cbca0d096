/*
 * Declares an empty marker interface, so implementing it only tags a class.
 */
package com.zenbevik.castlewars3d.UI.interfaces;

public interface GridElement {
}
