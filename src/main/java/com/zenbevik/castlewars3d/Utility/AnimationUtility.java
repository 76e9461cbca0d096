/*
 * Builds libGDX looping-frame animations from texture atlas regions that share a name prefix.
 * load() queues the building and UI atlases through Utility, and it must run before any factory
 * method, because getAnimation fetches the atlas by path at call time. Each public factory builds
 * a new Animation on each call, passing the total cycle length in seconds together with a region
 * prefix.
 */
package com.zenbevik.castlewars3d.Utility;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationUtility {

    private static final String BUILDING_ANIMATION_TEXTURE_PATH = "animations/building_animations.atlas";
    private static final String UI_ANIMATION_TEXTURE_PATH = "animations/ui_animations.atlas";
    private static final String RESOURCE_ANIMATION_TEXTURE_PATH = "animations/resource.json";

    public static void load() {
        Utility.loadTextureAtlas(BUILDING_ANIMATION_TEXTURE_PATH);
        Utility.loadTextureAtlas(UI_ANIMATION_TEXTURE_PATH);
    }

    /**
     * Collects every region with the given name from the atlas as keyframes. The frameDuration
     * argument is the length of the whole cycle, not of one frame.
     */
    private static Animation<TextureRegion> getAnimation(String textureAtlasPath, float frameDuration, String prefix) {
        // The 1.0F frame duration is only a constructor argument, and the next line replaces it.
        Animation<TextureRegion> animation = new Animation<>(1.0F, Utility.getTextureAtlas(textureAtlasPath).findRegions(prefix));
        // Spreads the total time evenly over the frames. For example, damage() passes 0.5 seconds,
        // so five matching regions would give 0.1 seconds per frame.
        animation.setFrameDuration(frameDuration / animation.getKeyFrames().length);
        return animation;
    }

    public static Animation<TextureRegion> damage() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.5f, "damage");
    }

    public static Animation<TextureRegion> campaign_actual_poi() {
        return getAnimation(UI_ANIMATION_TEXTURE_PATH, 0.5f, "campaign_level_actual");
    }

    public static Animation<TextureRegion> flame() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.9f, "flame");
    }

    public static Animation<TextureRegion> firepit() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 1.2f, "Firepit");
    }

    public static Animation<TextureRegion> mageWalkFront() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.8f, "mago_walk_Mago_Front");
    }

    public static Animation<TextureRegion> mageWalkBack() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.8f, "mago_walk_Mago_Back");
    }

    public static Animation<TextureRegion> mageLookAround() {
        // The int 1 is widened to a float, giving a one-second cycle.
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 1, "mago_walk_Mago_Lookaround");
    }

    public static Animation<TextureRegion> dwarfWalkLeft() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.8f, "nano_nano_front_left");
    }

    public static Animation<TextureRegion> dwarfWalkRight() {
        return getAnimation(BUILDING_ANIMATION_TEXTURE_PATH, 0.8f, "nano_nano_front_right");
    }
}
