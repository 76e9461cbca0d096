/*
 * Plays a TextureRegion animation inside a scene2d Image by swapping the region of its
 * TextureRegionDrawable during draw. act advances the clock, draw either stops the animation or
 * picks the next frame, and startAnimation and stopAnimation toggle the running flag that draw
 * reads.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image {
    private static final String TAG = "AnimatedImage";
    private boolean loop;
    private float animationTime = 0;
    private Animation<TextureRegion> animation;
    private float animationPause;
    private boolean isRunning;

    public AnimatedImage(Animation<TextureRegion> newAnimation, boolean loop, float animationPause) {
        super(newAnimation.getKeyFrame(0));
        this.animation = newAnimation;
        this.animationPause = animationPause;
        this.isRunning = false;
        setLoop(loop);
    }

    public AnimatedImage(Animation<TextureRegion> newAnimation) {
        this(newAnimation, false, 0);
    }

    public AnimatedImage(Animation<TextureRegion>  newAnimation, boolean loop) {
        this(newAnimation, loop, 0);
    }

    public void setAnimation(Animation<TextureRegion> newAnimation) {
        this.animation = newAnimation;
        this.setDrawable(new TextureRegionDrawable(newAnimation.getKeyFrame(0)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        super.draw(batch, parentAlpha);
        // A non-looping animation ends once the clock passes its last frame; for example, four
        // frames of 0.1 s finish at 0.4 s. A stopped image has its clock reset on every draw, so
        // the next start plays from frame 0.
        if((animation.isAnimationFinished(animationTime) && !loop) || !isRunning) stopAnimation();

        else {
            // The cast holds because an Image built from a TextureRegion wraps it in a
            // TextureRegionDrawable. The region chosen here shows on the next draw.
            TextureRegion currentFrame = animation.getKeyFrame(animationTime, loop);
            ((TextureRegionDrawable) this.getDrawable()).setRegion(currentFrame);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animationTime += delta;
    }

    public void startAnimation() {
        isRunning = true;
    }

    public void stopAnimation() {
        animationTime = 0;
        isRunning = false;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;

        // The play mode is set on the Animation object itself, so every holder of that same object
        // sees the change.
        if(this.loop) this.animation.setPlayMode(Animation.PlayMode.LOOP);
        else this.animation.setPlayMode(Animation.PlayMode.NORMAL);
    }
}
