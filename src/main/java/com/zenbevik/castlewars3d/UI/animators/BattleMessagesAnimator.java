/*
 * Shows one reusable label as a battle message on the battle HUD, with a background picked by
 * message type, a fade-in, an optional fade-out and an optional callback. Because the same label
 * and style are used again for each message, a new message replaces the text, background and
 * position of the previous one.
 */
package com.zenbevik.castlewars3d.UI.animators;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.UI.hud.BattleHud;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;

import java.util.LinkedList;
import java.util.List;

public class BattleMessagesAnimator {

    /**
     * The message types 1 to 4 are also the indices passed to UiUtility.battleMessageBg for each
     * type's background.
     */
    public static final int MSG_PLAYER = 1;
    public static final int MSG_ENEMY = 2;
    public static final int MSG_READY=3;
    public static final int MSG_PLAYER_BURST=4;
    private Label battleMessages;
    private BattleHud hud;
    private List<TextureRegionDrawable> messageBgList;

    public BattleMessagesAnimator(BattleHud hud){
        this.hud=hud;
        battleMessages=new Label("", Utility.getDefaultSkin(),"font_dialog_title.ttf");
        // A copy of the skin's style, as the background set for each message is this label's own.
        battleMessages.setStyle(new Label.LabelStyle(battleMessages.getStyle()));
        messageBgList= new LinkedList<>();
        // Index 0 holds null so that list positions 1 to 4 match the message type numbers.
        messageBgList.add(0,null);
        for(int i=1; i<5; i++){
            messageBgList.add(i,new TextureRegionDrawable(UiUtility.battleMessageBg(i) ));
        }
    }

    /**
     * Clears the text and detaches the label from the HUD; showBattleMessage adds it again.
     */
    public void hideBattleMessage() {
        battleMessages.setText("");
        battleMessages.setVisible(false);
        battleMessages.remove();
    }

    public void showBattleMessage(String text, Runnable postAction, boolean fadeOutAfter,int messageType) {
        battleMessages.setText(text);
        // In grid units: starts 1 unit in and 5 units up and spans 8 by 4 units, so it covers
        // horizontal units 1 to 9.
        battleMessages.setPosition(Utility.unitToWidth(1f), Utility.unitToHeight(5f));
        battleMessages.setSize(Utility.unitToWidth(8f), Utility.unitToHeight(4f));
        battleMessages.setAlignment(Align.center);
        battleMessages.setVisible(true);
        battleMessages.getStyle().background=new TextureRegionDrawable(UiUtility.battleMessageBg(messageType));
        hud.addActor(battleMessages);

        SequenceAction sequenceAction = new SequenceAction();
        // Null or empty text skips both fades, leaving only the delayed callback if one was given.
        if (!(text == null || text.isEmpty())) {
            sequenceAction.addAction(Actions.fadeIn(0.5f));
            if (fadeOutAfter) {
                // With text and fade-out, the timeline is 0.5 s fade-in, 0.5 s wait, then 0.3 s
                // fade-out, ending at 1.3 s.
                sequenceAction.addAction(Actions.delay(0.5f, Actions.fadeOut(0.3f)));
            }

        }
        // The callback comes 0.5 s after the fades end, so 1.8 s in the example above. The label
        // is stripped of listeners and removed first, so the callback can show the next message
        // and add the label again.
        if (postAction != null) {
            sequenceAction.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    battleMessages.clearListeners();
                    battleMessages.remove();
                    postAction.run();
                }
            })));
        }
        battleMessages.addAction(sequenceAction);
    }

}
