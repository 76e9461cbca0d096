/*
 * Actor subclass that adds no members, so it behaves as a plain Actor.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class SpineActor extends Actor {

}
