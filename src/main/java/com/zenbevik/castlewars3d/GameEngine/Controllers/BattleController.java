/*
 * Runs one battle between the local player and an AI enemy. It tracks whose turn it is, a turn
 * counter and a sub-step counter. It marks hand cards as playable or not, applies played cards'
 * costs and effects, and accumulates a Statistics record. Each stage is announced to
 * TurnStepsSubject observers: setCardToPlay sends PLAY_CARD and playCard sends
 * DISCARD_PLAYED_CARD, after which discardPlayedCard runs the battle-end check and endTurn hands
 * the turn to the other side. When a castle falls, it updates campaign progress, rewards and
 * statistics through ProfileManager and saves the player.
 */
package com.zenbevik.castlewars3d.GameEngine.Controllers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.GameMode;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.Enums.commands.TurnSteps;
import com.zenbevik.castlewars3d.GameEngine.GameLogger;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.model.Ai.AiPlayer;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.BuildingCastle;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.ICardEffect;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.Resource;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.model.Statistics;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.TurnStepsSubject;

public class BattleController extends TurnStepsSubject {
    private static final String TAG = BattleController.class.getSimpleName();
    /**
     * currentPlayerInTurn is always either mainPlayer or enemy; it starts as mainPlayer and only
     * endTurn swaps it.
     */
    private PlayerInGame mainPlayer, currentPlayerInTurn;
    private AiPlayer enemy;
    /**
     * turnCount starts at 0 and grows by one in each startTurn call; turnStep resets to 0 there
     * and advances only through nextTurnStep.
     */
    private int turnCount;
    private int turnStep;
    private BattleInfo battleInfo;
    /**
     * Per-battle record: damage and heal fields are summed, while outcome and destroyed-building
     * fields are set to 1. The whole record goes to ProfileManager when the battle ends.
     */
    private Statistics battleStats;

    public BattleController(PlayerInGame mainPlayer, AiPlayer enemy, BattleInfo battleInfo) {
        this.mainPlayer = mainPlayer;
        this.enemy = enemy;
        this.battleInfo = battleInfo;
        battleStats = new Statistics();
        turnCount = 0;
        currentPlayerInTurn = this.mainPlayer;
        // In the tutorial, the player gets 8 recruits and the turn-0 scripted hand before the
        // first playability check runs.
        if (isTutorial()) {
            getMainPlayer().getResources().get(ResourceType.RECRUIT).setAmount(8);
            processTutorialTurn();
        }
        checkPlayerHand(currentPlayerInTurn);
    }

    public void startTurn() {
        turnCount++;
        turnStep = 0;
        Gdx.app.debug(TAG, String.format("-- TURN: %d - STEP: %d",turnCount,turnStep));
        // Drops the previous card choice and selection so nothing carries over into the new turn.
        currentPlayerInTurn.setCardToPlay(null);
        currentPlayerInTurn.clearSelected();
        // In tutorial mode, neither the player's startTurn nor the hand check runs; only the
        // scripted changes to the main player's deck happen.
        if (isTutorial()) {
            processTutorialTurn();
        } else {
            currentPlayerInTurn.startTurn();
            checkPlayerHand(currentPlayerInTurn);
        }
    }

    private void checkPlayerHand(PlayerInGame p) {
        checkPlayerHand(p,false);
    }

    /**
     * Runs canPlay on every hand card and passes the result, with the player's castle, to
     * CardService.checkPlayerCard. updateHand is true only after recycle or burst, which change
     * which cards are held.
     */
    private void checkPlayerHand(PlayerInGame p, boolean updateHand) {
        GameLogger.log(p instanceof AiPlayer ? PlayerType.ENEMY : PlayerType.PLAYER,"checkPlayerHand");
        for (Card card : p.getDeck().getHand()) {
            boolean selectable = this.canPlay(card, p);
            CardService.getInstance().checkPlayerCard(card,p.getCastle(), selectable);
        }
        if (updateHand) {
            p.updateHand();
        }
    }

    /**
     * A card is playable only if every cost is affordable and, for BUILDING or SPECIAL cards, at
     * least one effect has a usable target building. Example: a cost of 5 of a resource when the
     * player holds 3 sets resources to false, and the loop stops at that first shortfall.
     */
    private boolean canPlay(Card card, PlayerInGame p) {
        boolean resources = true;
        boolean effect = false;

        for (Resource res : card.costs) {
            if (resources) {
                if (p.getResources().get(res.getType()).getAmount() < res.getAmount())
                    resources = false;
            } else break;
        }

        if (card.cardType == CardType.BUILDING || card.cardType == CardType.SPECIAL) {
            // playable when at least one effect has a valid target building
            for (ICardEffect e : card.effects) {
                BuildingCastle b;
                if (e.getTargetPlayer() == TargetPlayer.SELF) {
                    // Effects on BUILDING and SPECIAL cards must target a BuildingType, or this
                    // cast throws ClassCastException.
                    b = p.getCastle().getBuilding((BuildingType) e.getTarget());
                } else {
                    PlayerInGame otherPlayer = this.getOpponent(p);
                    b = otherPlayer.getCastle().getBuilding((BuildingType) e.getTarget());
                }

                // A destroyed building is never a valid target. A positive (healing) amount is
                // also invalid on a building at full HP. Example: +5 on a full Wall is rejected,
                // while -5 on the same Wall stays valid.
                boolean validTarget = !b.isDestroyed();
                if (b.isHpFull() && e.getAmount() > 0) validTarget = false;
                if (validTarget) effect = true;
            }
        } else
            effect = true;

        return (resources && effect);
    }

    public void setCardToPlay(Card card) {
        getCurrentPlayerInTurn().setCardToPlay(card);
        notifyObservers(TurnSteps.PLAY_CARD, card);
    }

    /**
     * Pays every cost, then applies each effect to the opponent for OPPONENT or to the player in
     * turn otherwise. Damage and destroyed-building statistics are refreshed after each single
     * effect. Each effect must be a CardEffect for the casts. Discarding and the end check follow
     * later in discardPlayedCard.
     */
    public void playCard(Card card) {
        for (Resource res : card.costs) {
            currentPlayerInTurn.getResources().get(res.getType()).reduceBy(res.getAmount());
        }

        for (ICardEffect e : card.effects) {
            PlayerInGame target;
            if (e.getTargetPlayer() == TargetPlayer.OPPONENT) {
                target = getCurrentOpponentPlayer();
            } else {
                target = currentPlayerInTurn;
            }
            target.applyCardEffect((CardEffect)e);
            updateDamageStats((CardEffect)e);
            updateDestroyedBuildingStats();
        }

        // Special cards are counted whichever side plays them.
        if(card.cardType == CardType.SPECIAL)
            battleStats.totalSpecialCardPlayed++;

        notifyObservers(TurnSteps.DISCARD_PLAYED_CARD, card);
    }

    /**
     * Discards the card marked for discard, if any, and clears the mark so a later call cannot
     * discard it again.
     */
    private void endTurnDiscard() {
        if (this.currentPlayerInTurn.getCardToDiscard() == null) return;
        currentPlayerInTurn.discard(currentPlayerInTurn.getCardToDiscard());
        currentPlayerInTurn.clearCardToDiscard();
    }

    /**
     * If either castle has fallen, records the result, stores the statistics, saves the player and
     * sends END_BATTLE with the audio event. Otherwise it discards the given card, unless it is
     * null. If both castles fall together, the main player's loss is tested first, so the battle
     * counts as lost and no rewards are given.
     */
    private void verifyMatchEnd(Card card) {
        if (isBattleEnded()) {
            AudioObserver.AudioTypeEvent battleResult = AudioObserver.AudioTypeEvent.BATTLE_WON_AUDIO;
            if (!getMainPlayer().isCastleAlive()) {
                battleResult = AudioObserver.AudioTypeEvent.BATTLE_LOST_AUDIO;
                updateEndBattleStats(false);
            } else if (!getEnemy().isCastleAlive()) {
                if (battleInfo.getGameMode() == GameMode.CAMPAIGN
                        || battleInfo.getGameMode() == GameMode.TUTORIAL
                        || battleInfo.getGameMode() == GameMode.BOSS) {
                    ProfileManager.getInstance().updateCampaignInfo(battleInfo);
                }
                // Rewards are flagged as doublable before they are added to the profile.
                for (Reward reward : battleInfo.getRewards()) {
                    reward.canBeDouble = true;
                }
                ProfileManager.getInstance().addReward(battleInfo.getRewards());
                updateEndBattleStats(true);
                battleResult = AudioObserver.AudioTypeEvent.BATTLE_WON_AUDIO;
            }
            // Statistics are stored and the player saved after a loss as well as after a win.
            ProfileManager.getInstance().updateStatistics(battleStats);
            ProfileManager.getInstance().savePlayer();
            notifyObservers(TurnSteps.END_BATTLE, battleResult);
        } else {
            if (card != null)
                currentPlayerInTurn.discard(card);
        }
    }

    /**
     * Applies an amount of -20, which the code treats as damage, to the chosen side's Tower
     * outside normal card play. It then runs the end check with no card to discard.
     */
    public void destroyPlayer(TargetPlayer targetPlayer) {
        CardEffect ce = new CardEffect();
        ce.setAmount(-20);
        ce.setTarget(BuildingType.Tower);
        ce.setTargetPlayer(targetPlayer);

        if (targetPlayer.equals(TargetPlayer.OPPONENT)) {
            this.getEnemy().applyCardEffect(ce);
        } else {
            this.getMainPlayer().applyCardEffect(ce);
        }

        verifyMatchEnd(null);
    }

    /**
     * Gets the AI's move and refreshes the selectability of the card it picked. It then turns the
     * move into selections and observer events. Move types not listed in the switch do nothing.
     */
    public void playAiTurn() {
        PlayerMove ai = getEnemy().calculateMove();
        if (ai.cardToPlay != null) {
            boolean selectable = this.canPlay(ai.cardToPlay, getEnemy());
            CardService.getInstance().checkPlayerCard(ai.cardToPlay, getEnemy().getCastle(), selectable);
        }
        // Any other move type does nothing.
        switch (ai.moveType) {
            case PlayerMove.CARD_ACTION_PLAY:
                Gdx.app.debug(TAG, "Play Card");
                setCardToPlay(ai.cardToPlay);
                break;
            // For a burst, the AI's first discard and its chosen card are both selected, because
            // cardBurst works on getSelectedCards.
            case PlayerMove.CARD_ACTION_BURST:
                Gdx.app.debug(TAG, "Burst");
                // BURST and both RECYCLE moves read discard.get(0), so the AI must supply at least
                // one discard for them.
                enemy.selectCard(ai.discard.get(0));
                enemy.selectCard(ai.cardToPlay);
                notifyObservers(TurnSteps.ENEMY_BURST, null);
                break;
            case PlayerMove.TURN_PASS:
                Gdx.app.debug(TAG, "Turn Pass");
                GameLogger.log(PlayerType.ENEMY,"Pass turn !");
                notifyObservers(TurnSteps.PASS_TURN, "Enemy: No card to play!");
                break;

            case PlayerMove.CARD_RECYCLE:
                Gdx.app.debug(TAG, "RECYCLE");
                enemy.selectCard(ai.discard.get(0));
                notifyObservers(TurnSteps.RECYCLE, "Recycle!");
                break;

            case PlayerMove.CARD_RECYCLE_BARRACKS:
                Gdx.app.debug(TAG, "RECYCLE BARRACKS");
                enemy.selectCard(ai.discard.get(0));
                notifyObservers(TurnSteps.RECYCLE_BARRACKS, "Barracks Recycle!");
                break;
        }
    }

    public PlayerInGame getMainPlayer() {
        return mainPlayer;
    }

    public AiPlayer getEnemy() {
        return enemy;
    }

    public PlayerInGame getCurrentOpponentPlayer() {
        return getOpponent(currentPlayerInTurn);
    }

    /**
     * Compares by reference: any player other than the enemy object gets the enemy as its
     * opponent.
     */
    public PlayerInGame getOpponent(PlayerInGame p) {
        return p == getEnemy() ? getMainPlayer() : getEnemy();
    }

    public PlayerInGame getCurrentPlayerInTurn() {
        return currentPlayerInTurn;
    }

    /**
     * Once a castle has fallen, the turn is not handed over, so no TURN_ENDED event follows the
     * end of the battle.
     */
    public void endTurn() {
        GameLogger.log(currentPlayerInTurn.getPlayerType(),"End Turn");
        endTurnDiscard();
        if (isBattleEnded()) return;
        if (currentPlayerInTurn instanceof AiPlayer) {
            currentPlayerInTurn = mainPlayer;
            // The event carries the name of the side that takes the next turn.
            notifyObservers(TurnSteps.TURN_ENDED, PlayerType.PLAYER.name());
        }
        else{
            currentPlayerInTurn = enemy;
            notifyObservers(TurnSteps.TURN_ENDED, PlayerType.ENEMY.name());
        }
    }

    /**
     * Recycles the current player's selected cards with the given action code, then rechecks the
     * hand and refreshes it.
     */
    public void recycleCard(int action) {
        currentPlayerInTurn.cardRecycle(getCurrentPlayerInTurn().getSelectedCards(),action);
        checkPlayerHand(currentPlayerInTurn, true);
    }

    /**
     * The hand is rechecked before verifyMatchEnd, which either ends the battle or discards the
     * card.
     */
    public void discardPlayedCard(Card card) {
        checkPlayerHand(currentPlayerInTurn);
        verifyMatchEnd(card);
    }

    public void cardBurst() {
        getCurrentPlayerInTurn().cardBurst(getCurrentPlayerInTurn().getSelectedCards());
        checkPlayerHand(currentPlayerInTurn, true);
        // Only the local player's bursts are counted.
        if (currentPlayerInTurn.getPlayerType() == PlayerType.PLAYER) {
            battleStats.totalBurstUsed++;
        }
    }

    private boolean isBattleEnded() {
        return !getMainPlayer().isCastleAlive() || !getEnemy().isCastleAlive();
    }

    /**
     * Records this battle's outcome as 0 or 1. CAMPAIGN, TUTORIAL and BOSS use the campaign fields
     * and PVP uses the PvP fields; any other mode sets no outcome field.
     */
    private void updateEndBattleStats(boolean isVictory) {
        switch (getBattleInfo().getGameMode()) {
            case CAMPAIGN:
            case TUTORIAL:
            case BOSS:
                battleStats.totalCampaignBattleWon = isVictory ? 1 : 0;
                battleStats.totalCampaignBattleLost = !isVictory ? 1 : 0;
                break;
            case PVP:
                battleStats.totalPvpBattleWon = isVictory ? 1 : 0;
                battleStats.totalPvpBattleLost = !isVictory ? 1 : 0;
                break;
        }

        // On a win, one flag is set when the enemy's Balista, Barrack and Wall all still stand.
        // The other is set when the player's same three buildings stand; the player's Tower is not
        // checked.
        if (isVictory) {
            if (!getEnemy().getCastle().getBuilding(BuildingType.Balista).isDestroyed()
                    && !getEnemy().getCastle().getBuilding(BuildingType.Barrack).isDestroyed()
                    && !getEnemy().getCastle().getBuilding(BuildingType.Wall).isDestroyed()) {
                battleStats.totalWinOnlyDestroyEnemyTower = 1;
            }

            if (!getMainPlayer().getCastle().getBuilding(BuildingType.Balista).isDestroyed()
                    && !getMainPlayer().getCastle().getBuilding(BuildingType.Barrack).isDestroyed()
                    && !getMainPlayer().getCastle().getBuilding(BuildingType.Wall).isDestroyed()) {
                battleStats.totalWinWithoutLoseBuildings = 1;
            }
        }
    }

    /**
     * Only effects whose target constant is declared by BuildingType are counted.
     */
    private void updateDamageStats(CardEffect ce) {
        if (ce.getTarget().getDeclaringClass() != BuildingType.class) return;

        // The size comes from getTotalAmount, but heal or damage is decided by the sign of
        // getAmount. Example: the main player's self effect with total -6 and a negative amount
        // adds 6 to damage suffered. During the enemy's turn, only its effects aimed at the
        // opponent count.
        int effectAmount = Math.abs(ce.getTotalAmount());
        if (getCurrentPlayerInTurn() == getMainPlayer()) {
            if (ce.getTargetPlayer() == TargetPlayer.OPPONENT) {
                battleStats.totalDamageDone += effectAmount;
            } else {
                if (ce.getAmount() > 0)
                    battleStats.totalHealedHp += effectAmount;
                else
                    battleStats.totalDamageSufferd += effectAmount;
            }
        } else if (ce.getTargetPlayer() == TargetPlayer.OPPONENT) {
            battleStats.totalDamageSufferd += effectAmount;
        }
    }

    /**
     * Rescans both castles after every effect. Each building type found destroyed sets a flag to
     * 1, and the flags are never set back here.
     */
    private void updateDestroyedBuildingStats() {
        for (BuildingCastle b : getMainPlayer().getCastle().getBuildings().values()) {
            if (b.isDestroyed()) {
                switch (b.getType()) {
                    case Tower:
                        battleStats.totalDestroyedTower = 1;
                        break;
                    case Wall:
                        battleStats.totalDestroyedWall = 1;
                        break;
                    case Barrack:
                        battleStats.totalDestroyedBarrack = 1;
                        break;
                    case Balista:
                        battleStats.totalDestroyedBalista = 1;
                        break;
                }
            }
        }

        for (BuildingCastle b : getEnemy().getCastle().getBuildings().values()) {
            if (b.isDestroyed()) {
                switch (b.getType()) {
                    case Tower:
                        battleStats.totalDestroyedOpponentTower = 1;
                        break;
                    case Wall:
                        battleStats.totalDestroyedOpponentWall = 1;
                        break;
                    case Barrack:
                        battleStats.totalDestroyedOpponentBarrack = 1;
                        break;
                    case Balista:
                        battleStats.totalDestroyedOpponentBalista = 1;
                        break;
                }
            }
        }
    }

    public BattleInfo getBattleInfo() {
        return battleInfo;
    }

    public int getTurnCount() {
        return turnCount;
    }

    public int getStepCount() {
        return turnStep;
    }

    /**
     * Packs turn and step into one number, for example turn 9 step 5 gives 9.5. A step of 10 or
     * more would reach the next turn's value.
     */
    public float getTurnAndStepComplete() {
        return turnCount + (float) turnStep / 10;
    }

    // scripted hand for each tutorial turn of the player
    private void processTutorialTurn() {
        if (!isTutorial()) return;
        // Turn 0 runs from the constructor and the other cases are odd turns; turns without a case
        // leave the deck unchanged.
        switch (turnCount) {
            case 0:
                getMainPlayer().getDeck().drawCardById(113, 0);
                getMainPlayer().getDeck().drawCardById(97, 1);
                getMainPlayer().getDeck().drawCardById(84, 2);
                getMainPlayer().getDeck().drawCardById(85, 3);
                getMainPlayer().getDeck().drawCardById(103, 4);
                break;
            case 1:
                getMainPlayer().getDeck().forceCardToPlay(103);
                break;
            case 3:
                getMainPlayer().getDeck().drawCardById(102, 4);
                getMainPlayer().getDeck().forceCardToPlay(113);
                break;
            case 5:
                getMainPlayer().getDeck().drawCardById(107, 4);
                getMainPlayer().getDeck().forceCardToPlay(97);
                break;
            case 7:
                getMainPlayer().getDeck().drawCardById(98, 4);
                getMainPlayer().getDeck().forceCardToPlay(102);
                break;
            case 9:
                // Turn 9 has two script points: step 0 draws a card, and step 5, reached through
                // nextTurnStep, forces that newly drawn card.
                if (turnStep == 0) {
                    getMainPlayer().getDeck().drawCardById(114, 4);
                    getMainPlayer().getDeck().forceCardToPlay(0);
                } else if (turnStep == 5) {
                    getMainPlayer().getDeck().forceCardToPlay(114);
                }
                break;
            case 11:
                getMainPlayer().getDeck().drawCardById(108, 3);
                getMainPlayer().getDeck().drawCardById(111, 4);
                getMainPlayer().getDeck().forceCardToPlay(0);
                break;
            case 13:
                getMainPlayer().getDeck().drawCardById(115, 4);
                getMainPlayer().getDeck().forceCardToPlay(98);
                break;
            case 15:
                getMainPlayer().getDeck().drawCardById(96, 4);
                getMainPlayer().getDeck().forceCardToPlay(108);
                break;
        }
    }

    /**
     * The comparison uses equals on the game mode, so a null mode throws NullPointerException.
     */
    public boolean isTutorial() {
        return this.battleInfo.getGameMode().equals(GameMode.TUTORIAL);
    }

    /**
     * Outside tutorial mode, the turn-9 call returns at once because processTutorialTurn checks
     * isTutorial first.
     */
    public void nextTurnStep() {
        turnStep++;
        // Turn 9's script has a second point at step 5.
        if (turnCount == 9) processTutorialTurn();
        notifyObservers(TurnSteps.TUTORIAL_NEXT_STEP, null);
    }
}
