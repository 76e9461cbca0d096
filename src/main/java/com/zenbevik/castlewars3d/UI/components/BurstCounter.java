/*
 * Shows three burst tokens. Each is a dim ghost image with a lit image stacked on top, and the lit
 * image starts fully transparent. The lit images are animated in or out as tokens are used.
 */
package com.zenbevik.castlewars3d.UI.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zenbevik.castlewars3d.UI.animators.UiAnimator;
import com.zenbevik.castlewars3d.Utility.UiUtility;

/**
 * Display the burst token availability decreasing as the burst are used
 */
public class BurstCounter extends Table {
    private final static int MAX_TOKENS = 3;

    int availableTokens = 0;
    public BurstCounter(int side){
        defaults().uniformX().expandX().fillX();

        for(int i = 0; i < MAX_TOKENS; i++) {
            Image token = new Image(UiUtility.getBurstCounter(true));
            Image ghostToken = new Image(UiUtility.getBurstCounter(false));

            token.setName("on" + i);
            token.getColor().a = 0f;
            add(new Stack(ghostToken, token));
        }
    }

    public void updateCounter(int usedTokens) {
        // Repeated calls with the same count are skipped. Since availableTokens starts at 0, the
        // first call with zero used animates all three in. For example, one used token leaves 2
        // available: slots 0 and 1 fade in and slot 2 fades out.
        if(availableTokens == (MAX_TOKENS - usedTokens)) return;

        availableTokens = (MAX_TOKENS - usedTokens);

        for (int i = 0; i < MAX_TOKENS; i++) {
            Stack currentTokenStack = (Stack)this.getChild(i);
            Actor currentToken = currentTokenStack.findActor("on" + i);

            if (i < availableTokens) UiAnimator.burstTokenIn((Image)currentToken);
            else UiAnimator.burstTokenOut((Image)currentToken);
        }
    }
}
