/*
 * Small reusable scene2d action helpers for HUD widgets: a fade blink, a text swap hidden inside a
 * fade with an optional colour flash, a scale pop around a group's centre, and fades for burst
 * tokens.
 */
package com.zenbevik.castlewars3d.UI.animators;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class UiAnimator {


    private static final float FLAME_DURATION =0.4f;

    public static SequenceAction blink(){

        // A one-second fade-out then fade-in, returned for the caller to attach or repeat.
        return Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f));

    }

    public static void textChange(final Label target, final String newValue){
        textChange(target,newValue, null);
    }
    public static void textChange(final Label target, final String newValue, final Color flashColor ){

        float duration=0.2f;
        Color originalColor=target.getColor();
        // The text is replaced at the midpoint, while the label is fully transparent; with no
        // flash colour the first step only fades, and the whole change takes 0.4 s.
        target.addAction(Actions.sequence(Actions.parallel(Actions.color(flashColor==null? originalColor : flashColor, duration),Actions.alpha(0, duration)),Actions.run(new Runnable() {
            @Override
            public void run() {
                target.setText(newValue);
            }
        }),Actions.parallel(Actions.color(originalColor, duration),Actions.alpha(1, duration)) ));
    }

    public static void popGroup(final Group group, final Runnable runnable) {
        final float originalOriginY= group.getOriginY();
        final float originalOriginX= group.getOriginX();
        // The origin is centred when the action runs, so it uses the group's size at that time,
        // and is restored at the end. The scale goes from 1 to 1.2 and back in 0.2 s each, with
        // the runnable firing at the peak.
        SequenceAction pop=Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        group.setOrigin(group.getWidth()/2, group.getHeight()/2);
                    }
                }),
                Actions.parallel(
                        Actions.scaleBy(0.2f,0.2f,0.2f))
                        ,Actions.run(runnable),
                    Actions.parallel(Actions.scaleBy(-0.2f,-0.2f,0.2f)),
                Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    group.setOrigin(originalOriginX, originalOriginY);
                                }
                            }));

        group.addAction(pop);
    }

    public static void burstTokenIn(Image token) {
        // Token fades in and out both take 0.4 s.
        token.addAction(Actions.fadeIn(FLAME_DURATION));
    }

    public static void burstTokenOut(Image token) {
        token.addAction(Actions.fadeOut(FLAME_DURATION));
    }
}
