/*
 * Static helpers that animate card actors on the battle HUD with scene2d actions. They show a
 * played card enlarged in the centre, flipping it if covered; discard cards toward a side or off
 * the row; shift or slide cards into the hand row; recycle, burn, enable or disable a card; and
 * rebuild the enemy hand. Several helpers end by running a caller's Runnable, so battle flow
 * continues only after the animation. Hand slots lie one height unit up, two width units apart,
 * counted from the HUD offset x.
 */
package com.zenbevik.castlewars3d.UI.animators;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.hud.BattleHud;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;

import java.util.List;

public class CardAnimator {


    /**
     * All durations here are in seconds.
     */
    private static final float FLIP_ANIMATION =0.2f;
    private static final String TAG = CardAnimator.class.getSimpleName();
    private static final float SHOW_CARD_ANIMATION =0.2f;
    private static final float ANIMATION_PAUSE = 0.8f;
    private static final float DISCARD_ANIMATION =0.3f;
    /**
     * Replaced on each showCard call; it carries the play-card sound to the audio manager.
     */
    private static AudioSubject audioSubject;


    public static void showCard(final CardUi card, final Runnable postAction) {
        audioSubject= new AudioSubject();
        audioSubject.addObserver(AudioManager.getInstance());
        // The card must already be on a BattleHud stage for this cast and for the offset it
        // supplies.
        BattleHud hud= (BattleHud) card.getStage();
        Vector2 hudOffset= hud.getHudOffset();
        float scaleFactor = 1.5f;

        // Centres the card at 1.5 scale: with a viewport width of 800 and a preferred width of
        // 100, the scaled width is 150 and x is 400 - 75 = 325, plus the HUD offset x.
        float x = (Utility.VIEWPORT_WIDTH / 2 - (card.getPrefWidth() * scaleFactor) / 2) + hudOffset.x;
        float y = Utility.VIEWPORT_HEIGHT / 2 - (card.getPrefHeight() * scaleFactor) / 2;

        // Covered cards aim a quarter of their unscaled width further right, while moving and
        // growing to 1.5 scale over 0.2 s.
        ParallelAction parallelAction = Actions.parallel(
                Actions.moveTo(card.isCovered() ? x + card.getPrefWidth() / 4 : x, y, SHOW_CARD_ANIMATION), Actions.scaleTo(scaleFactor, scaleFactor, SHOW_CARD_ANIMATION));

        // The flip runs after the move, so the x scale goes from 1.5 to 0, the face is uncovered
        // while the card is edge-on, then it returns to 1.5.
        SequenceAction sequenceAction = Actions.sequence(
                Actions.scaleBy(-1.5f, 0, FLIP_ANIMATION),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        card.uncover();

                    }
                }),
                Actions.scaleBy(1.5f, 0, FLIP_ANIMATION));

        SequenceAction completeAnimation = Actions.sequence();
        completeAnimation.addAction(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AudioObserver.AudioTypeEvent audioEvent= AudioObserver.AudioTypeEvent.SFX_PLAY_CARD;
                        // The play sound depends on the source building: Balista cards get the red
                        // variant, Wall cards the blue one, and any other building the default.
                        if(card.getCard().sourceBuilding.equals(BuildingType.Balista)) {
                            audioEvent=AudioObserver.AudioTypeEvent.SFX_PLAY_CARD_RED;
                        }else if(card.getCard().sourceBuilding.equals(BuildingType.Wall)) {
                            audioEvent=AudioObserver.AudioTypeEvent.SFX_PLAY_CARD_BLUE;
                        }
                        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, audioEvent);

                    }
                }));
        completeAnimation.addAction(parallelAction);
        if (card.isCovered()) {
            // Centres the x origin so the flip narrows around the middle of the card.
            card.setOriginX(card.getPrefWidth() / 2);
            completeAnimation.addAction(sequenceAction);
        }
        // The callback runs 0.8 s after the last step; a covered card reaches it after 0.2 + 0.4 +
        // 0.8 = 1.4 s.
        completeAnimation.addAction(Actions.delay(ANIMATION_PAUSE, Actions.run(postAction)));
        card.addAction(completeAnimation);

    }


    public static void discard(CardUi cardui, PlayerType player, Runnable afterDiscard) {
        // Only the first effect's target decides the direction, so the card needs at least one
        // effect.
        TargetPlayer target=cardui.getCard().effects.get(0).getTargetPlayer();
        float x =0;
        // Self-targeted player cards and opponent-targeted enemy cards go to a quarter of the
        // width; the two other pairings go to three quarters; any other combination keeps x at 0.
        if( (target==TargetPlayer.SELF && player==PlayerType.PLAYER) ){
            x= Utility.VIEWPORT_WIDTH/4;
        }else if((target==TargetPlayer.SELF && player==PlayerType.ENEMY)||
                (target==TargetPlayer.OPPONENT && player==PlayerType.PLAYER)){
            x= Utility.VIEWPORT_WIDTH*3/4;
        }else if (target==TargetPlayer.OPPONENT && player==PlayerType.ENEMY){
            x=Utility.VIEWPORT_WIDTH/4;
        }

        float y = Utility.VIEWPORT_HEIGHT * 3 / 4;

        ParallelAction animation=Actions.parallel(Actions.moveTo(x,y, DISCARD_ANIMATION), Actions.fadeOut(DISCARD_ANIMATION), Actions.scaleTo(0,0,DISCARD_ANIMATION));
        RemoveActorAction removeAction= Actions.removeActor(cardui);
        // The callback runs after the shrinking fade and a pause, and the actor is removed only
        // after that, so the callback still sees it on the stage.
        cardui.addAction(Actions.sequence(animation, Actions.delay(ANIMATION_PAUSE , Actions.run(afterDiscard)),removeAction));

    }

    public static void addBurstToken(){


    }

    public static void shiftPlayerCards( List<CardUi> cardsUi, List<Card> playerHand, BattleHud battleHud) {

        float y =  Utility.unitToHeight(1);
        float x = Utility.unitToWidth(2);
        for (int i = 0; i < cardsUi.size(); i++) {

            CardUi cardUi = cardsUi.get(i);

            // Card i goes to the HUD offset x plus i times two width units, so index 2 lands four
            // units in.
            cardUi.addAction(Actions.moveTo(battleHud.getHudOffset().x+ (x * i), y, 0.2f));
        }
    }

    public static void cardIn(CardUi card, int position, BattleHud battleHud) {


        float y =  Utility.unitToHeight(1);
        float x = Utility.unitToWidth(2);
        // Enters from the HUD's right edge and slides into its slot in 0.3 s.
        card.setPosition(battleHud.getWidth(), y);
        battleHud.addActor(card);
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(Actions.moveTo(battleHud.getHudOffset().x+ (x * position), y, 0.3f));
        card.addAction(sequenceAction);

    }
    public static void discard2Cards(List<CardUi> cardUiList, PlayerType player, Runnable afterDiscard) {
        float offsetY = 0;

        if (player == PlayerType.ENEMY) {
            // Enemy cards move down by 100 plus the first card's height and player cards move up
            // by 100; for the enemy the list must not be empty.
            offsetY = -100-cardUiList.get(0).getPrefHeight();
        } else {
            offsetY = 100;
        }
        int cnt=0;
        for (CardUi card : cardUiList) {
            cnt++;
            SequenceAction sequenceAction=Actions.sequence(Actions.moveBy(0, offsetY, DISCARD_ANIMATION), Actions.fadeOut(DISCARD_ANIMATION));
            // Only the last card carries the callback; every card starts at once, so it runs after
            // 0.3 + 0.3 + 0.8 = 1.4 s.
            if(cnt==cardUiList.size()) {
                sequenceAction.addAction(Actions.delay(ANIMATION_PAUSE, Actions.run(afterDiscard)));
            }
            card.addAction(sequenceAction);
        }


    }

    public static void recycle(CardUi cardUi, Runnable afterRecycle) {
        // Adds half the preferred size to the current origin so the rotation pivots nearer the
        // middle.
        cardUi.setOrigin(cardUi.getOriginX() + cardUi.getPrefWidth() / 2, cardUi.getOriginY() + cardUi.getPrefHeight() / 2);
        cardUi.addAction(Actions.sequence(Actions.rotateBy(90, DISCARD_ANIMATION), Actions.fadeOut(DISCARD_ANIMATION), Actions.run(afterRecycle)));
    }

    public static void disable(CardUi cardUi){
        if(cardUi!=null) {
            // Dims to 60% opacity and stops touch on the card; a null card is ignored.
            cardUi.addAction(Actions.alpha(0.6f, 0.1f));
            cardUi.setTouchable(Touchable.disabled);
        }

    }
    public static void enable(CardUi cardUi){
        if(cardUi!=null) {
            cardUi.addAction(Actions.alpha(1, 0.1f));
            // childrenOnly restores touch for the card's children, not for the card actor itself.
            cardUi.setTouchable(Touchable.childrenOnly);
        }

    }


    public static void burnCard(CardUi cardUi,Runnable afterBurn) {
        // scaleBy adds to the scale, so a card at 1 grows to 3 while fading out over 0.2 s; the
        // callback runs after that.
        SequenceAction sequenceAction= Actions.sequence(Actions.parallel(Actions.fadeOut(0.2f),Actions.scaleBy(2,2, 0.2f)),Actions.run(afterBurn));
        // The centre origin makes the burn grow in place instead of from the corner.
        cardUi.setOrigin(Align.center);
        cardUi.addAction(sequenceAction);

    }


    public static void drawEnemyHand(HorizontalGroup cardsHandEnemy, List<Card> playerHand) {
        // Clearing first stops repeated calls from stacking cards; one new CardUi is built per
        // card in the hand.
        cardsHandEnemy.clear();
        for(Card card: playerHand){
            CardUi cardUi=new CardUi(card);
            cardsHandEnemy.addActor(cardUi);
        }

    }
}
