/*
 * Runs the battle screen's HUD. It builds resource, building, card-count and burst widgets, each
 * registered as an observer of the matching player or building model, shows the player's hand as
 * CardUi actors, and turns taps into card actions sent to the BattleController. The controller
 * reports turn steps back through onNotify, which plays an animation or message and then calls
 * back into the controller, so control alternates between HUD animations and controller state.
 * currentPlayerType, changed on each TURN_ENDED step, decides whether taps are accepted and
 * whether the AI turn is scheduled. Tutorial battles pass every player step through
 * playTutorialTurn, which limits which cards can be used.
 */
package com.zenbevik.castlewars3d.UI.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.SkinStyles;
import com.zenbevik.castlewars3d.Enums.VideoAdsType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.TurnSteps;
import com.zenbevik.castlewars3d.GameEngine.Controllers.BattleController;
import com.zenbevik.castlewars3d.GameEngine.GameLogger;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.Screens.BaseScreen;
import com.zenbevik.castlewars3d.Screens.CampaignScreen;
import com.zenbevik.castlewars3d.Screens.MainScreen;
import com.zenbevik.castlewars3d.UI.animators.BattleMessagesAnimator;
import com.zenbevik.castlewars3d.UI.animators.CardAnimator;
import com.zenbevik.castlewars3d.UI.components.BurstCounter;
import com.zenbevik.castlewars3d.UI.components.CardActionsArc;
import com.zenbevik.castlewars3d.UI.components.CardCounter;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.components.resources.BattleResourceUi;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingBattleIcon;
import com.zenbevik.castlewars3d.UI.components.resources.BuildingIcon;
import com.zenbevik.castlewars3d.UI.dialogs.QuitBattleDialog;
import com.zenbevik.castlewars3d.UI.dialogs.RewardDialog;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.AdsRequestParams;
import com.zenbevik.castlewars3d.model.Ai.AiPlayer;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.Resource;
import com.zenbevik.castlewars3d.observers.AudioObserver.AudioTypeEvent;
import com.zenbevik.castlewars3d.observers.TurnStepsObserver;

import java.util.ArrayList;
import java.util.List;

public class BattleHud extends BaseHud implements TurnStepsObserver {
    /**
     * Package-level so the destroy listeners in this package can reach the controller through a
     * BattleHud reference.
     */
    final BattleController battleController;
    private static final String TAG = BattleHud.class.getSimpleName();
    /**
     * Seconds the HUD waits at the start of an enemy turn before it asks the controller to play
     * the AI turn.
     */
    private static final float START_TURN_DELAY = 1f;
    private Image playerAvatar;
    private Image overlay;
    private CardCounter enemyCardCount;
    private CardCounter playerCardCount;
    private List<CardUi> playerHand;

    private HorizontalGroup enemyHand;

    /**
     * Actor for the card now being revealed as played or discarded. showCard replaces it, and the
     * discard callbacks remove it from the stage once their animation ends.
     */
    private CardUi currentPlayedCard;
    /**
     * Whose turn the HUD believes it is. It starts as PLAYER and changes only when a TURN_ENDED
     * notification arrives.
     */
    private PlayerType currentPlayerType = PlayerType.PLAYER;

    /**
     * selectCard toggles a card's highlight only while this is true. stopCardSelect clears it and
     * deselects every highlighted card.
     */
    private boolean selectionMode;
    /**
     * Set to false while a played card resolves and once the battle ends, so card taps are ignored
     * until the next player turn sets it back.
     */
    private boolean canClickCard = true;
    private BurstCounter playerBurstCounter;
    private BurstCounter enemyBurstCounter;
    private BattleMessagesAnimator battleMessagesAnimator;
    /**
     * Card action in progress, one of PlayerMove's actions; the enemy's turn sets NO_ACTION so taps
     * are not read as a player action.
     */
    private int currentCardAction = PlayerMove.CARD_ACTION_PLAY;

    // buttons
    private Button btnQuit;
    private ImageButton btnQuickInfo;

    /**
     * One listener instance is shared by every card actor in the player's hand. Handling and
     * stopping the touch-down keeps it from bubbling to ancestor listeners, and returning true
     * makes this listener receive the touch-up.
     */
    private ClickListener mCardClickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.handle();
            event.stop();
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            Gdx.app.debug(TAG, "Touched: " + event.getTarget().getClass().getSimpleName());
            // Card taps count only during the player's own turn and while no played card is
            // resolving.
            if (getCurrentPlayerType() != PlayerType.PLAYER || !canClickCard) {
                return;
            }
            // The actor that was hit is a part inside the card, so the CardUi is its parent. Taps
            // whose parent fails this class check are dropped before the cast.
            if(!event.getTarget().getParent().getClass().isAssignableFrom(CardUi.class)){
                return;
            }
            CardUi cardUi = (CardUi) event.getTarget().getParent();
            int selected = battleController.getCurrentPlayerInTurn().countSelected();

            // In burst mode, one selected card means the card to burn is already chosen. This tap
            // then picks the card that receives the burst and resolves it at once, and the action
            // goes back to play. Any other tap opens the action arc for the tapped card.
            if (getCurrentCardAction() == PlayerMove.CARD_ACTION_BURST && selected == 1) {
                battleController.getCurrentPlayerInTurn().selectCard(cardUi.getCard());
                selectCard(cardUi.getCard());
                cardBurst();
                hideCardActionArc();
                currentCardAction = PlayerMove.CARD_ACTION_PLAY;
            } else {
                showCardActionArc(cardUi);
            }
        }
    };

    /**
     * Registers for turn steps, then fills the top, bottom, left and right areas before initHUD is
     * called with all four flags set. It then starts the battle music, loads the double-reward
     * video ad ahead of time, and begins either the tutorial intro or the battle itself.
     */
    public BattleHud(final BattleController battleController) {
        this.battleController = battleController;

        battleController.addObserver(this);
        playerHand = new ArrayList<>();
        drawEnemyHandBox();

        overlay = new Image(Utility.getDefaultSkin().getDrawable("black_opacity"));
        overlay.setFillParent(true);
        overlay.setVisible(false);

        initTopArea();
        initBottomArea();
        initLeftArea();
        initRightArea();

        initHUD(true, true, true, true);
        setBottomBackground(Utility.hudBattleScreenBottom());
        setTopBackground(Utility.hudBattleScreenTop());

        battleMessagesAnimator = new BattleMessagesAnimator(this);

        audioSubject.notifyObservers(AudioCommands.MUSIC_PLAY_LOOP, AudioTypeEvent.BATTLE_BACKGROUND_AUDIO);
        // A tap that reaches this HUD-wide listener, meaning one that a card did not stop, cancels
        // the pending card action. cancelCardAction does nothing when no arc is open or during the
        // tutorial.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                cancelCardAction();
            }
        });

        // Requests the rewarded video for the battle double reward now, so it has been requested
        // before the end-of-battle dialog appears.
        AdsRequestParams adsRequestParams = new AdsRequestParams();
        adsRequestParams.videoAdsType = VideoAdsType.admob_ca_battle_double_reward;
        CastleWars.getInstance().getOsListener().loadRewardedVideoAd(adsRequestParams, null);

        // In a tutorial at turn 0, playTutorialTurn shows the intro dialog and calls startBattle
        // when it closes. Otherwise the battle starts at once.
        if (battleController.isTutorial()) {
            playTutorialTurn();
        } else {
            startBattle();
        }
    }

    /**
     * Refreshes the player's hand model and both burst counters, then shows the FIGHT banner. The
     * first turn starts only from the banner's completion callback. The START_BATTLE notification
     * also comes here.
     */
    private void startBattle() {
        battleController.getMainPlayer().updateHand();
        updateBurstCounter();
        battleMessagesAnimator.showBattleMessage(LangUtility.getString("FIGHT"), new Runnable() {
            @Override
            public void run() {
                startTurn();
            }
        }, true, BattleMessagesAnimator.MSG_READY);
    }

    /**
     * Sets up one side's turn. For the player it resets the action to play, allows taps, lets the
     * controller start the turn, then animates cards into the hand and enables the hand and
     * buttons. For the enemy it sets NO_ACTION and disables the buttons. It then schedules
     * playAiTurn after START_TURN_DELAY as a stage action, so the AI moves only after that delay.
     * Both paths refresh the burst counters and give the tutorial a chance to run.
     */
    private void startTurn() {
        Gdx.app.debug(TAG, "==============================================");
        Gdx.app.debug(TAG, getCurrentPlayerType().name() + ": StartTurn()");

        drawEnemyHandCards();
        if (getCurrentPlayerType() == PlayerType.PLAYER) {
            currentCardAction = PlayerMove.CARD_ACTION_PLAY;
            canClickCard = true;
            battleController.getMainPlayer().updateHand();

            battleController.startTurn();
            // Runs after the controller's startTurn, so the hand it reads from the model reflects
            // the new turn.
            refillPlayerHand();
            togglePlayerHand(true);
            toggleButtons(true);

        } else {
            currentCardAction = PlayerMove.NO_ACTION;
            battleController.startTurn();
            drawEnemyHandCards();
            toggleButtons(false);
            addAction(Actions.delay(START_TURN_DELAY, Actions.run(new Runnable() {
                @Override
                public void run() {
                    battleController.playAiTurn();
                }
            })));
        }

        updateBurstCounter();
        playTutorialTurn();
    }

    /**
     * Ends the turn of whoever is playing. If the controller names a card to discard, that card is
     * shown with a DISCARD banner and animated away, and only then is the actor removed and the
     * controller's endTurn called. With no card to discard the controller ends the turn at once.
     */
    private void endTurn() {
        Card cardToDiscard = battleController.getCurrentPlayerInTurn().getCardToDiscard();

        if (cardToDiscard != null) {
            battleMessagesAnimator.showBattleMessage(" DISCARD!", null, false, getCurrentPlayerType().getId());
            showCard(cardToDiscard, new Runnable() {
                @Override
                public void run() {
                    CardAnimator.discard(currentPlayedCard, getCurrentPlayerType(), new Runnable() {
                        @Override
                        public void run() {
                            currentPlayedCard.remove();
                            battleController.endTurn();
                        }
                    });
                }
            });
        } else {
            battleController.endTurn();
        }
    }

    /**
     * First shifts the existing card actors to follow the model hand's order and plays the draw
     * sound. initPlayerHand then adds actors for the cards that are new.
     */
    private void refillPlayerHand() {
        CardAnimator.shiftPlayerCards(playerHand, battleController.getMainPlayer().getDeck().getHand(), this);
        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_DRAW_CARD);
        initPlayerHand();
    }

    //region init huds

    private void initTopArea() {
        // Top row from left to right: player avatar, player resources in map order, two empty
        // slots, enemy resources in reverse key order, then enemy avatar. The two sides mirror
        // each other.
        playerAvatar = getPlayerImage();
        addToTop(new HudElement(playerAvatar));

        for (Resource resource : getPlayer().getResources().values()) {
            BattleResourceUi resourceUi = new BattleResourceUi(PlayerType.PLAYER, resource.getType());
            // Each widget starts at the current amount and observes its Resource, so later changes
            // to the amount reach it.
            resourceUi.setValue(resource.getAmount());
            resource.addObserver(resourceUi);
            addToTop(new HudElement(resourceUi));
        }

        addToTop(HudElement.empty(2));

        for (Resource resource : getEnemy().getResources().descendingMap().values()) {
            BattleResourceUi resourceUi = new BattleResourceUi(PlayerType.ENEMY, resource.getType());
            resourceUi.setValue(resource.getAmount());
            resource.addObserver(resourceUi);
            addToTop(new HudElement(resourceUi));
        }

        Image enemyAvatar = new Image(UiUtility.getAvatar(PlayerType.ENEMY));
        addToTop(new HudElement(enemyAvatar));
    }

    private void initBottomArea() {
        playerCardCount = new CardCounter();
        // Each card counter starts from the deck's current count and observes its player for later
        // changes.
        playerCardCount.setValue(battleController.getMainPlayer().getDeck().getCardCount());
        battleController.getMainPlayer().addObserver(playerCardCount);

        enemyCardCount = new CardCounter();
        enemyCardCount.setValue(battleController.getEnemy().getDeck().getCardCount());
        battleController.getEnemy().addObserver(enemyCardCount);

        // The same sides as the player's and enemy's building icons.
        playerBurstCounter = new BurstCounter(Align.left);
        enemyBurstCounter = new BurstCounter(Align.right);

        btnQuickInfo = new ImageButton(new TextureRegionDrawable(ButtonsUtility.quickInfo()));
        btnQuickInfo.setUserObject(ButtonType.QUICK_INFO);
        btnQuickInfo.addListener(uiButtonClick);

        btnQuit = ButtonsUtility.createButton(ButtonsUtility.quitBattle(), ButtonType.QUIT
                , SkinStyles.CIRCLE_WHITE.getStyleName(), uiButtonClick);

        Label label = new Label(battleController.getMainPlayer().getName(), Utility.getDefaultSkin(), "font_white_big.ttf");
        label.setAlignment(Align.center);

        label = new Label(battleController.getEnemy().getName(), Utility.getDefaultSkin(), "font_white_big.ttf");
        label.setAlignment(Align.center);

        // Bottom row from left to right: quick info, gap, player burst counter, player card count,
        // two gaps, enemy card count, enemy burst counter, gap, quit.
        addToBottom(new HudElement(btnQuickInfo));
        addToBottom(HudElement.empty());
        addToBottom(new HudElement(playerBurstCounter));
        addToBottom(new HudElement(playerCardCount));
        addToBottom(HudElement.empty());
        addToBottom(HudElement.empty());
        addToBottom(new HudElement(enemyCardCount));
        addToBottom(new HudElement(enemyBurstCounter));
        addToBottom(HudElement.empty());
        addToBottom(new HudElement(btnQuit));
    }

    private void initLeftArea() {
        // The player's four buildings sit on the left under one empty slot, in the order tower,
        // wall, balista, barrack. initRightArea mirrors this for the enemy.
        addToLeft(HudElement.empty());
        addToLeft(new HudElement(initHpLabels(getPlayer().getCastle().getBuilding(BuildingType.Tower), Align.left)));
        addToLeft(new HudElement(initHpLabels(getPlayer().getCastle().getBuilding(BuildingType.Wall), Align.left)));
        addToLeft(new HudElement(initHpLabels(getPlayer().getCastle().getBuilding(BuildingType.Balista), Align.left)));
        addToLeft(new HudElement(initHpLabels(getPlayer().getCastle().getBuilding(BuildingType.Barrack), Align.left)));
    }

    private void initRightArea() {
        addToRight(HudElement.empty());
        addToRight(new HudElement(initHpLabels(getEnemy().getCastle().getBuilding(BuildingType.Tower), Align.right)));
        addToRight(new HudElement(initHpLabels(getEnemy().getCastle().getBuilding(BuildingType.Wall), Align.right)));
        addToRight(new HudElement(initHpLabels(getEnemy().getCastle().getBuilding(BuildingType.Balista), Align.right)));
        addToRight(new HudElement(initHpLabels(getEnemy().getCastle().getBuilding(BuildingType.Barrack), Align.right)));
    }

    /**
     * Builds a building icon that shows the current hp and level as text on the given side. The
     * building type is stored as its user object, and the icon observes the building so hp and
     * level changes reach it.
     */
    private BuildingIcon initHpLabels(BuildingCastle building, int side) {
        BuildingBattleIcon iconUi = new BuildingBattleIcon(String.valueOf(building.getCurrentHp()), String.valueOf(building.getLevel()), side, building.getType());
        iconUi.setUserObject(building.getType());
        building.addObserver(iconUi);

        return iconUi;
    }

    //endregion

    private void initPlayerHand() {
        List<Card> currentCards = new ArrayList<>();
        for (CardUi cardUi : playerHand) {
            currentCards.add(cardUi.getCard());
        }

        int cardPosition = 0;
        for (Card card : battleController.getMainPlayer().getDeck().getHand()) {
            if (!currentCards.contains(card)) {
                drawCardFromDeck(card, cardPosition);
            }

            cardPosition++;
        }
    }

    /**
     * Confirming the dialog leaves the battle for the campaign or main screen. The quit sound
     * plays as the dialog opens.
     */
    private void showQuitDialog() {
        QuitBattleDialog dialog = new QuitBattleDialog(this);
        dialog.setPositiveButtonAction(new IExternalActions() {
            @Override
            public void execute(Object o) {
                changeScreen();
            }
        });

        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_QUIT_BATTLE);
        dialog.show(this);
    }

    /**
     * The message is the audio event that came with END_BATTLE, and the battle counts as won only
     * for BATTLE_WON_AUDIO. The double reward is offered only for a win outside the tutorial. The
     * positive button changes screen and then shows the video ad. Cancel calls rescueRewards
     * before changing screen.
     */
    private void showEndBattleDialog(AudioTypeEvent message) {
        boolean won = message == AudioTypeEvent.BATTLE_WON_AUDIO;
        String title = won ? "Battle Won!" : "Battle Lost";
        boolean canDoubleReward = won;

        if(battleController.isTutorial()){
            canDoubleReward = false;
        }

        RewardDialog dialog = new RewardDialog(this, ProfileManager.getInstance().getRewards(), title, canDoubleReward);
        dialog.setPositiveButtonAction(new IExternalActions() {
            @Override
            public void execute(Object o) {
                changeScreen();
                CastleWars.getInstance().getOsListener().showVideoAds();
            }
        });

        dialog.setCancelButtonAction(new IExternalActions() {
            @Override
            public void execute(Object o) {
                ProfileManager.getInstance().rescueRewards();
                changeScreen();
            }
        });
        audioSubject.notifyObservers(AudioCommands.MUSIC_PLAY_ONCE, message);
        dialog.show(this);
    }

    /**
     * Campaign battles return to CampaignScreen and every other game mode returns to MainScreen.
     */
    private void changeScreen() {
        BaseScreen nextScreen;
        if (battleController.getBattleInfo().getGameMode() == GameMode.CAMPAIGN) {
            nextScreen = new CampaignScreen();
        } else {
            nextScreen = new MainScreen();
        }

        CastleWars.getInstance().setScreen(nextScreen);
    }

    /**
     * A disabled button is drawn at 60% alpha and stops receiving touches. An enabled one goes
     * back to full alpha and touchable.
     */
    private void setButtonStatus(Button button, boolean buttonStatus) {
        button.getColor().a = buttonStatus ? 1f : 0.6f;
        button.setTouchable(buttonStatus ? Touchable.enabled : Touchable.disabled);
    }

    private void toggleButtons(boolean buttonStatus) {
        setButtonStatus(btnQuickInfo, buttonStatus);
        setButtonStatus(btnQuit, buttonStatus);
    }

    public void startCardSelect() {
        selectionMode = true;
    }

    /**
     * Clears only the highlights on the actors. The player's selection in the model is cleared
     * separately by cancelCardAction.
     */
    public void stopCardSelect() {
        selectionMode = false;

        for (CardUi actor : playerHand) {
            if (actor.isSelected()) {
                actor.deselect();
            }
        }
    }

    /**
     * Returns the first hand actor whose card equals the given one, or null if no actor holds it.
     * cardBurst and recycleCard check for null before going on.
     */
    private CardUi findCard(Card playedCard) {
        for (CardUi actor : playerHand) {
            if (actor.getCard().equals(playedCard)) {
                return actor;
            }
        }

        return null;
    }

    /**
     * Same search as above, but matches by card id instead of by equality.
     */
    private CardUi findCard(int playedCard) {
        for (CardUi actor : playerHand) {
            if (actor.getCard().getId() == playedCard) {
                return actor;
            }
        }

        return null;
    }

    /**
     * Does nothing outside selection mode. Otherwise it flips the highlight of the actor that
     * holds the card.
     */
    private void selectCard(Card playedCard) {
        if (!selectionMode) {
            return;
        }

        CardUi cardUi = findCard(playedCard);

        if (cardUi.isSelected()) {
            cardUi.deselect();
        } else {
            cardUi.select();
        }
    }

    /**
     * An enemy burst waits for its banner, then lets the controller resolve it, refreshes the
     * counters and ends the turn. A player burst needs two selected cards: the first is burned and
     * taken out of the hand, and the second receives the burst and has its labels refreshed. The
     * controller acts only after the burn animation ends.
     */
    private void cardBurst() {
        if (getCurrentPlayerType() == PlayerType.ENEMY) {
            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_CARD_BURST);
            battleMessagesAnimator.showBattleMessage("Enemy Burst", new Runnable() {
                @Override
                public void run() {
                    battleController.cardBurst();
                    updateBurstCounter();
                    endTurn();
                }
            }, true, getCurrentPlayerType().getId());
        } else {
            final CardUi cardToBurn = findCard(battleController.getCurrentPlayerInTurn().getSelectedCards().get(0));
            final CardUi cardToBurst = findCard(battleController.getCurrentPlayerInTurn().getSelectedCards().get(1));

            if (cardToBurn == null || cardToBurst == null) {
                return;
            }

            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_CARD_BURST);
            CardAnimator.burnCard(cardToBurn, new Runnable() {
                @Override
                public void run() {
                    removeCardFromHand(cardToBurn);

                    battleController.cardBurst();
                    cardToBurst.updateLabels();
                    updateBurstCounter();
                    endTurn();
                }
            });
        }
    }

    /**
     * recycleType is CARD_RECYCLE or CARD_RECYCLE_BARRACKS. An enemy recycle to barracks lets the
     * AI keep playing, and a recycle ends the turn.
     */
    private void recycleCard(final int recycleType) {
        // The enemy branch has no hand actors to animate, so the controller's recycle waits for
        // the banner instead.
        if (getCurrentPlayerType() == PlayerType.ENEMY) {
            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_RECYCLE);
            battleMessagesAnimator.showBattleMessage("Enemy Recycle!", new Runnable() {
                @Override
                public void run() {
                    battleController.recycleCard(recycleType);
                    updateBurstCounter();
                    if (recycleType == PlayerMove.CARD_RECYCLE_BARRACKS) {
                        battleController.playAiTurn();
                    } else {
                        endTurn();
                    }
                }
            }, true, getCurrentPlayerType().getId());
        } else {
            // For the player, the first selected card is animated out and removed from the hand
            // before the controller is told to recycle it.
            final CardUi cardToRecycle = findCard(battleController.getCurrentPlayerInTurn().getSelectedCards().get(0));

            if (cardToRecycle == null) {
                return;
            }

            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_RECYCLE);
            CardAnimator.recycle(cardToRecycle, new Runnable() {
                @Override
                public void run() {
                    removeCardFromHand(cardToRecycle);
                    battleController.recycleCard(recycleType);
                    currentCardAction = PlayerMove.CARD_ACTION_PLAY;
                    updateBurstCounter();
                    // The turn step advances in both cases; only a recycle also ends the turn, so
                    // after a recycle to barracks the player plays on.
                    battleController.nextTurnStep();
                    if (recycleType == PlayerMove.CARD_RECYCLE) {
                        endTurn();
                    }
                }
            });
        }
    }

    /**
     * Reads both players' burst totals again each time, so it can be called after any step that
     * might change them.
     */
    private void updateBurstCounter() {
        playerBurstCounter.updateCounter(battleController.getMainPlayer().getTotalBurst());
        enemyBurstCounter.updateCounter(battleController.getEnemy().getTotalBurst());
    }

    /**
     * Removes the actor from both the stage and the hand list. A later initPlayerHand then treats
     * its card as having no actor.
     */
    private void removeCardFromHand(CardUi cardToRemove) {
        cardToRemove.remove();
        playerHand.remove(cardToRemove);
    }

    /**
     * The new actor joins the hand list and gets the shared card listener before cardIn animates
     * it to the given slot.
     */
    private void drawCardFromDeck(Card card, int index) {
        CardUi cardUi = new CardUi(card);
        playerHand.add(cardUi);
        cardUi.addListener(mCardClickListener);
        CardAnimator.cardIn(cardUi, index, this);
    }

    @Override
    protected void processIconClick(ButtonType buttonType) {
        // Button types not listed here are ignored. TURN_PASS goes through endTurn, so a pending
        // discard is still shown.
        switch (buttonType) {
            case QUIT:
                showQuitDialog();
                break;
            case TURN_PASS:
                endTurn();
                break;
            case QUICK_INFO:
                showQuickGuide(ScreenType.BATTLE);
                break;
        }
    }

    //region Tutorial

    private void playTutorialTurn() {
        if (!battleController.isTutorial()) {
            return;
        }

        Runnable action = null;
        int turn = battleController.getTurnCount();
        int substep = battleController.getStepCount();

        battleController.getMainPlayer().forceCardActions(false, false, false);

        if (battleController.getTurnCount() == 0) {
            // forceCardEnable(0) enables every card in the hand.
            forceCardEnable(0);
            showTutorialDialog(TUTORIAL_TYPE_BATTLE, turn, -1, new Runnable() {
                @Override
                public void run() {
                    startBattle();
                }
            });
            return;
        }

        if (getCurrentPlayerType().equals(PlayerType.ENEMY)) {
            return;
        }

        if (battleController.getTurnCount() == 1) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(103);
                }
            };
            // A substep of -1 marks a turn that has a single dialog, whatever step the controller
            // reports.
            substep = -1;
        }

        if (battleController.getTurnCount() == 3) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(113);
                }
            };
            substep = -1;
        }

        if (battleController.getTurnCount() == 5) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(97);
                }
            };

            substep = -1;
        }

        if (battleController.getTurnCount() == 7) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(102);
                }
            };

            substep = -1;
        }

        if (battleController.getTurnCount() == 9) {
            // At turn 9, substeps 0 to 5 each choose the enabled card and whether closing the
            // dialog advances the step. Substep 3 applies the card and action restrictions
            // directly and leaves no closing action.
            if (substep == 0 || substep == 1) {
                forceCardEnable(114);
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.nextTurnStep();
                    }
                };
            }

            if (substep == 2) {
                forceCardEnable(84);
                action = new Runnable() {
                    @Override
                    public void run() {
                        forceCardEnable(84);
                        battleController.getMainPlayer().forceCardActions(false,false, true);
                        battleController.nextTurnStep();
                    }
                };
            }

            if (substep == 3) {
                forceCardEnable(84);
                battleController.getMainPlayer().forceCardActions(false,false, true);
            }

            if (substep == 4) {
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.nextTurnStep();
                    }
                };
            }

            if (substep == 5) {
                forceCardEnable(114);
                action = new Runnable() {
                    @Override
                    public void run() {
                        forceCardEnable(114);
                    }
                };
            }
        }

        if (battleController.getTurnCount() == 11) {
            if (substep == 0) {
                forceCardEnable(108);
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.nextTurnStep();
                    }
                };
            }
            if (substep == 1) {
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.getMainPlayer().forceCardActions(true, false, false);
                        forceCardEnable(85);
                        battleController.nextTurnStep();
                    }
                };
            }

            if (substep == 2) {
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.getMainPlayer().forceCardActions(true, false, false);
                        forceCardEnable(85);
                        battleController.nextTurnStep();
                    }
                };
            }

            if (substep == 3) {
                action = new Runnable() {
                    @Override
                    public void run() {
                        battleController.getMainPlayer().forceCardActions(true, false, false);
                        forceCardEnable(85);
                    }
                };
            }

            // Substeps 4 and 5 of turn 11 apply their restrictions and return without showing a
            // dialog.
            if (substep == 4) {
                forceCardEnable(108);
                battleController.getMainPlayer().forceCardActions(true, false, false);
                return;
            } else if (substep == 5) {
                forceCardEnable(108);
                return;
            }
        }

        if (battleController.getTurnCount() == 13) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(98);
                }
            };

            substep = -1;
        }

        if (battleController.getTurnCount() == 15) {
            action = new Runnable() {
                @Override
                public void run() {
                    forceCardEnable(108);
                }
            };
            substep = -1;
        }

        showTutorialDialog(TUTORIAL_TYPE_BATTLE, turn, substep, action);
    }

    /**
     * A card id of 0 enables every card. Any other id enables only the actors with that id and
     * disables the rest. For example, with a hand of ids [84, 114, 97] and id 114, only the middle
     * card stays enabled.
     */
    private void forceCardEnable(int cardId) {
        for (CardUi actor : playerHand) {
            if (actor.getCard().getId() != cardId && cardId != 0) {
                CardAnimator.disable(actor);
            } else {
                CardAnimator.enable(actor);
            }
        }
    }

    //endregion

    private PlayerInGame getPlayer() {
        return battleController.getMainPlayer();
    }

    private AiPlayer getEnemy() {
        return battleController.getEnemy();
    }

    //region Card Actions

    private void togglePlayerHand(boolean toggle) {
        // Applies the same enable or disable animation to every actor in the hand.
        for (CardUi actor : playerHand) {
            if(toggle){
                CardAnimator.enable(actor);
            }else{
                CardAnimator.disable(actor);
            }
        }
    }

    /**
     * Called once the first burst card is picked. It disables that card, every card that is not a
     * building card, and every building card whose source building in the player's castle is
     * destroyed. Cards that pass all three checks are left in their current state, not re-enabled.
     */
    private void disableUnburstableCards(){
        for (CardUi actor : playerHand) {
            if(actor.isSelected()){
                CardAnimator.disable(actor);
            }
            else if(actor.getCard().cardType != CardType.BUILDING) {
                CardAnimator.disable(actor);
            }else if(getPlayer().getCastle().getBuilding(actor.getCard().sourceBuilding).isDestroyed()){
                CardAnimator.disable(actor);
            }
        }
    }

    @Override
    public void onNotify(TurnSteps step, Object value) {

        // Every step is logged, and the enemy hand is redrawn before dispatch. The redraw returns
        // at once unless the enemy hand is visible.
        GameLogger.log(getCurrentPlayerType(), step.name());
        Gdx.app.debug(TAG, getCurrentPlayerType().name() + ": " + step.name());
        drawEnemyHandCards();

        switch (step) {
            case START_BATTLE:
                startBattle();
                break;

            case PASS_TURN:
                battleMessagesAnimator.showBattleMessage(getCurrentPlayerType().name() + ' ' + LangUtility.getString("TURN_PASS"),
                        new Runnable() {
                            @Override
                            public void run() {
                                endTurn();
                            }
                        }
                        , false, getCurrentPlayerType().getId());

                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_TURN_CHANGE);
                break;

            case TURN_ENDED:
                // The value is the name of the PlayerType now in turn. The hand is disabled during
                // the banner, and the next turn starts from the banner's callback.
                currentPlayerType = PlayerType.valueOf((String) value);
                togglePlayerHand(false);
                // PvP shows the raw player type name. Other modes look up a localized string keyed
                // by the type.
                String playerId = battleController.getBattleInfo().getGameMode().equals(GameMode.PVP)
                        ? getCurrentPlayerType().name()
                        : LangUtility.getString(currentPlayerType.toString());

                battleMessagesAnimator.showBattleMessage(String.format(LangUtility.getString("TURN"), playerId).toUpperCase(), new Runnable() {
                    @Override
                    public void run() {
                        startTurn();
                    }
                }, false, getCurrentPlayerType().getId());
                break;

            case END_BATTLE:
                // The value carries the win or loss audio event. In the tutorial a final dialog
                // with turn 16 comes before the reward dialog.
                canClickCard = false;

                if (battleController.isTutorial()) {
                    showTutorialDialog(TUTORIAL_TYPE_BATTLE, 16, -1,  new Runnable() {
                        @Override
                        public void run() {
                            showEndBattleDialog((AudioTypeEvent) value);
                        }
                    });
                } else {
                    showEndBattleDialog((AudioTypeEvent) value);
                }

                break;

            case PLAY_CARD:
                // The controller applies the card only after the reveal animation finishes.
                final Card playedCard = (Card) value;
                showCard(playedCard, new Runnable() {
                    @Override
                    public void run() {
                        battleController.playCard(playedCard);
                    }
                });

                break;

            case END_TURN_DISCARD:
                endTurn();
                break;

            case RECYCLE:
                recycleCard(PlayerMove.CARD_RECYCLE);
                break;

            case RECYCLE_BARRACKS:
                recycleCard(PlayerMove.CARD_RECYCLE_BARRACKS);
                break;

            case ENEMY_BURST:
                cardBurst();
                break;

            case DISCARD_PLAYED_CARD:
                final Card card = (Card) value;
                // Discards the actor created by the last showCard. The controller is told before
                // the actor is removed and the turn ends.
                CardAnimator.discard(currentPlayedCard, getCurrentPlayerType(), new Runnable() {
                    @Override
                    public void run() {
                        battleController.discardPlayedCard(card);
                        currentPlayedCard.remove();
                        endTurn();
                    }
                });
                break;

            case TUTORIAL_NEXT_STEP:
                playTutorialTurn();
                break;
        }
    }

    /**
     * Creates a fresh actor for a played or discarded card. For the player it takes the hand
     * actor's position, removes that actor from both stage and hand, and is shown face up. For the
     * enemy it starts face down at the top of the viewport with x = 640 − half its preferred
     * width, so a width of 200 gives x = 540. action runs when the show animation ends.
     */
    private void showCard(Card playedCard, Runnable action) {
        currentPlayedCard = new CardUi(playedCard);

        if (getCurrentPlayerType() == PlayerType.PLAYER) {
            CardUi cardUi = findCard(playedCard);
            currentPlayedCard.setPosition(cardUi.getX(), cardUi.getY());
            cardUi.remove();
            playerHand.remove(cardUi);

            currentPlayedCard.uncover();
        } else {
            currentPlayedCard.setPosition(640f - currentPlayedCard.getPrefWidth() / 2,
                    Utility.VIEWPORT_HEIGHT);
            currentPlayedCard.cover();
        }

        addActor(currentPlayedCard);
        CardAnimator.showCard(currentPlayedCard, action);
    }

    private PlayerType getCurrentPlayerType() {
        return currentPlayerType;
    }

    private int getCurrentCardAction() {
        return currentCardAction;
    }

    /**
     * Every change of card action goes through here so it is logged.
     */
    private void setCurrentCardAction(int currentCardAction) {
        Gdx.app.debug(TAG, "CARD ACTION: " + currentCardAction);
        this.currentCardAction = currentCardAction;
    }

    /**
     * Any open arc is hidden first. The new arc is named so getCardActionsArc can find it, is
     * placed at the card's x, and starts from the current action. A choice made on the arc passes
     * its action id to executeCardAction for this card.
     */
    private void showCardActionArc(final CardUi cardUi) {

        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioTypeEvent.SFX_TAP_CARD);

        hideCardActionArc();
        CardActionsArc cardActionsArc = new CardActionsArc(cardUi.getX());
        cardActionsArc.setName("cardActionsArc");
        cardActionsArc.setActionClick(new IExternalActions() {
            @Override
            public void execute(Object userObject) {
                executeCardAction(cardUi, (int) userObject);
            }
        });
        cardActionsArc.init(currentCardAction, cardUi, getPlayer(), battleController.isTutorial());
        addActor(cardActionsArc, false);

        cardActionsArc.show();
    }

    private void hideCardActionArc() {
        CardActionsArc cardActionsArc = getCardActionsArc();

        if (cardActionsArc != null) {
            cardActionsArc.hide();
        }
    }

    /**
     * Group.findActor searches the root's descendants by name and returns null when there is no
     * such actor.
     */
    private CardActionsArc getCardActionsArc() {
        return (CardActionsArc) getRoot().findActor("cardActionsArc");
    }

    /**
     * Records the action and disables the quick-info and quit buttons before acting. Play asks the
     * controller to play the card only if it can be played, and blocks further taps meanwhile.
     * Burst selects the card to burn first and, on the second step, only a building card. Recycle
     * goes ahead once exactly one card is selected. Tapping a card that is already selected
     * returns early, skipping the cleanup below.
     */
    private void executeCardAction(final CardUi cardUi, int actionId) {

        setCurrentCardAction(actionId);
        toggleButtons(false);

        switch (actionId) {
            case PlayerMove.CARD_ACTION_PLAY:
                if (cardUi.getCard().canPlay) {
                    GameLogger.log(PlayerType.PLAYER, "Card Click");

                    canClickCard = false;
                    battleController.setCardToPlay(cardUi.getCard());
                }
                break;

            case PlayerMove.CARD_ACTION_BURST:
                if (cardUi.isSelected()) {
                    return;
                }

                if (battleController.getCurrentPlayerInTurn().countSelected() == 0) {
                    battleController.getCurrentPlayerInTurn().selectCard(cardUi.getCard());
                    selectCard(cardUi.getCard());
                    if(!battleController.isTutorial()) {
                        disableUnburstableCards();
                    }
                } else if (battleController.getCurrentPlayerInTurn().countSelected() == 1
                            && cardUi.getCard().cardType == CardType.BUILDING) {
                    battleController.getCurrentPlayerInTurn().selectCard(cardUi.getCard());
                    selectCard(cardUi.getCard());
                }

                // The second-card prompt is shown after every burst choice that does not return
                // early.
                battleMessagesAnimator.showBattleMessage(LangUtility.getString("BURST_SELECT_CARD_2"), null, false, BattleMessagesAnimator.MSG_PLAYER_BURST);

                if(battleController.isTutorial()){
                    battleController.nextTurnStep();
                }
                break;

            case PlayerMove.CARD_RECYCLE:
            case PlayerMove.CARD_RECYCLE_BARRACKS:
                if (cardUi.isSelected()) {
                    return;
                }

                if (battleController.getCurrentPlayerInTurn().countSelected() == 0) {
                    battleController.getCurrentPlayerInTurn().selectCard(cardUi.getCard());
                    selectCard(cardUi.getCard());
                }

                if (battleController.getCurrentPlayerInTurn().countSelected() == 1) {
                    recycleCard(actionId);
                }
                break;

            case PlayerMove.NO_ACTION:
                cancelCardAction();
                break;
        }

        // After every action except the early returns, highlights are cleared and the arc closes.
        // A burst then reopens the arc on the same card so the next choice can follow.
        stopCardSelect();
        hideCardActionArc();

        if (actionId == PlayerMove.CARD_ACTION_BURST) {
            showCardActionArc(cardUi);
        }
    }

    /**
     * Acts only while an action arc is open and never in the tutorial. It restores the hand, the
     * buttons and the play action, clears the selection in both the view and the player model, and
     * hides the arc and banner.
     */
    private void cancelCardAction() {
        if (getCardActionsArc() != null && !battleController.isTutorial()) {
            togglePlayerHand(true);
            toggleButtons(true);
            setCurrentCardAction(PlayerMove.CARD_ACTION_PLAY);
            stopCardSelect();
            battleController.getCurrentPlayerInTurn().clearSelected();
            hideCardActionArc();
            battleMessagesAnimator.hideBattleMessage();
        }
    }

    //endregion

    private boolean enemyHandVisible() {
        return CastleWars.getInstance().debug && false;
    }

    /**
     * Builds the enemy hand row only when enemyHandVisible is true. Otherwise enemyHand stays
     * null, and drawEnemyHandCards returns on the same check before touching it.
     */
    private void drawEnemyHandBox() {
        if (!enemyHandVisible()) {
            return;
        }
        enemyHand = new HorizontalGroup();
        enemyHand.setSize(Utility.VIEWPORT_WIDTH, Utility.unitToHeight(2f));
        enemyHand.setPosition(0, Utility.unitToHeight(7f));
        enemyHand.getColor().a = 0.7f;
        addActor(enemyHand);
    }

    private void drawEnemyHandCards() {
        if (!enemyHandVisible()) {
            return;
        }
        // Redraws the enemy hand row from the enemy deck's current hand.
        CardAnimator.drawEnemyHand(enemyHand, battleController.getEnemy().getDeck().getHand());
    }
}
