/*
 * Robolectric tests that play real battles. Each test starts the game through GameDriver, takes
 * the stored profile and the first campaign, and builds a BattleController from a
 * MatchMakingManager for a chosen level. Cards are put straight into a hand with hand(), and
 * discardPlayedCard(null) is called before canPlay flags are read. Resource amounts, building hit
 * points and profile changes are checked against hand-worked numbers. The profile and reward queue
 * come from the ProfileManager singleton, so two battles in one test share them.
 */
package com.zenbevik.castlewars3d;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.RewardType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.GameEngine.Controllers.BattleController;
import com.zenbevik.castlewars3d.GameEngine.Controllers.MatchMakingManager;
import com.zenbevik.castlewars3d.GameEngine.PlayerFactory;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.CardService;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.model.Ai.AiPlayer;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.Deck;
import com.zenbevik.castlewars3d.model.PlayerInGame;
import com.zenbevik.castlewars3d.model.PlayerMove;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Reward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The battle rules the battle jobs rest on: difficulty, playable cards, effects, burst, recycle,
 * the end of a battle and the AI's moves.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {

    private PlayerProfile profile;
    private List<BattleInfo> campaign;

    @Before
    public void launch() {
        // The instance is discarded; only its construction, done before the profile and campaign
        // are read below, matters here.
        new GameDriver();
        profile = ProfileManager.getInstance().getPlayerProfile();
        // The battles of epoch 1; battle(level) takes the entry at index level - 1.
        campaign = DatabaseConnector.getListener().getCampaign(1);
    }

    /**
     * A new controller on each call, so a test that fights twice starts each battle fresh, while
     * the profile behind both is the same object.
     */
    private BattleController battle(int level) {
        MatchMakingManager match = new MatchMakingManager(profile, null, campaign.get(level - 1));
        return new BattleController(match.getPlayer(), match.getEnemy(), match.getBattleInfo());
    }

    @Test
    public void difficultyPacksTheEnemyBuildingLevels() {
        // 150 = tower 2 (bits 6-7), balista 1 (4-5), barrack 1 (2-3), wall 2 (0-1).
        PlayerProfile enemy = PlayerFactory.createNewPlayer(campaign.get(3));
        // campaign.get(3) is level 4, whose difficulty unpacks as traced in the comment above.
        assertEquals(2, enemy.getBuilding(BuildingType.Tower).getLevel());
        assertEquals(1, enemy.getBuilding(BuildingType.Balista).getLevel());
        assertEquals(1, enemy.getBuilding(BuildingType.Barrack).getLevel());
        assertEquals(2, enemy.getBuilding(BuildingType.Wall).getLevel());
    }

    @Test
    public void aCardIsPlayableWithItsCostsAndAValidTarget() {
        BattleController controller = battle(2);
        PlayerInGame player = controller.getMainPlayer();
        Card siege = hand(player, 103), palisade = hand(player, 85), sabotage = hand(player, 109);
        // Called with no card before canPlay is read, and again after the changes below, so the
        // flags that are checked follow the current state.
        controller.discardPlayedCard(null);
        // Siege costs 8 recruits of 6; Palisade would repair a Wall at full health.
        assertFalse(siege.canPlay);
        assertFalse(palisade.canPlay);
        assertTrue(sabotage.canPlay);

        // 8 recruits meet Siege's cost, a damaged Wall gives Palisade something to repair, and a
        // Balista at 0 hp leaves Sabotage with no target.
        player.getResources().get(ResourceType.RECRUIT).setAmount(8);
        player.getCastle().getBuilding(BuildingType.Wall).setCurrentHp(5);
        controller.getEnemy().getCastle().getBuilding(BuildingType.Balista).setCurrentHp(0);
        controller.discardPlayedCard(null);
        assertTrue(siege.canPlay);
        assertTrue(palisade.canPlay);
        // Sabotage's only target, the enemy Balista, has fallen.
        assertFalse(sabotage.canPlay);
    }

    @Test
    public void aPlayedCardPaysItsCostsAndItsLevelAddsToItsEffect() {
        BattleController controller = battle(2);
        PlayerInGame player = controller.getMainPlayer();
        Card bolt = hand(player, 108), muster = hand(player, 113);
        controller.discardPlayedCard(null);
        controller.playCard(bolt);
        // Bolt costs 3 of the 6 bricks the battle starts with.
        assertEquals(6 - 3, player.getResources().get(ResourceType.BRICKS).getAmount());
        // -3, and one more for the Balista's level 1.
        assertEquals(10 - 4, controller.getEnemy().getCastle().getBuilding(BuildingType.Tower).getCurrentHp());
        controller.playCard(muster);
        // The starting 6 recruits, plus Muster's 2, plus 1 from its level bonus.
        assertEquals(6 + 2 + 1, player.getResources().get(ResourceType.RECRUIT).getAmount());
    }

    @Test
    public void aBurstLocksOneCardAndBoostsAnotherOnceATurn() {
        BattleController controller = battle(2);
        PlayerInGame player = controller.getMainPlayer();
        Card palisade = hand(player, 85), bolt = hand(player, 108);
        player.selectCard(palisade);
        player.selectCard(bolt);
        // The first selected card, Palisade, leaves the hand, and the second, Bolt, gets the
        // boost.
        controller.cardBurst();
        assertFalse(player.getDeck().getHand().contains(palisade));
        assertEquals(1, bolt.getBurstCount());
        assertEquals(1, player.getTotalBurst());
        // One burst per turn: after it the player cannot burst again.
        assertFalse(player.canBurst());
        controller.playCard(bolt);
        // 10 - 5 is Bolt's 3 damage, plus 1 for the Balista level, plus 1 for the burst.
        assertEquals(10 - 5, controller.getEnemy().getCastle().getBuilding(BuildingType.Tower).getCurrentHp());
    }

    @Test
    public void aRecycleGivesTheCardsResourcesOnceATurnEach() {
        BattleController controller = battle(2);
        PlayerInGame player = controller.getMainPlayer();
        Card recruits = hand(player, 84), drill = hand(player, 96);
        player.selectCard(recruits);
        // Recycling to the Barrack gives the card's effect, 2 orbs over the starting 6, and takes
        // the card out of the hand.
        controller.recycleCard(PlayerMove.CARD_RECYCLE_BARRACKS);
        assertEquals(6 + 2, player.getResources().get(ResourceType.ORBS).getAmount());
        assertFalse(player.getDeck().getHand().contains(recruits));
        player.selectCard(drill);
        // A second Barrack recycle in the same turn is refused, so Drill stays in the hand.
        controller.recycleCard(PlayerMove.CARD_RECYCLE_BARRACKS);
        assertTrue(player.getDeck().getHand().contains(drill));
        // The plain recycle is still open this turn and gives the still-selected Drill's 1
        // recruit.
        controller.recycleCard(PlayerMove.CARD_RECYCLE);
        assertEquals(6 + 1, player.getResources().get(ResourceType.RECRUIT).getAmount());

        // Without the Barrack there is no recycling to it.
        player.getCastle().getBuilding(BuildingType.Barrack).setCurrentHp(0);
        // A new turn resets both recycle options; only the Barrack one now stays closed, because
        // the Barrack has fallen.
        player.startTurn();
        assertFalse(player.canRecycleBarracks());
        assertTrue(player.canRecycle());
    }

    @Test
    public void aFallenTowerEndsTheBattleWithItsRewardsAndStatistics() {
        // Destroying the opponent on level 3 wins it: the cleared level, the won count and a
        // doublable reward of 200 money are recorded.
        battle(3).destroyPlayer(TargetPlayer.OPPONENT);
        assertEquals(3, profile.lastCampaignLevelCleaned);
        assertEquals(1, profile.getStatistics().totalCampaignBattleWon);
        Reward money = ProfileManager.getInstance().getRewards().get(0);
        assertEquals(RewardType.MONEY, money.rewardType);
        assertEquals(200, money.quantity);
        assertTrue(money.canBeDouble);

        // A loss on level 4 keeps the cleared level at 3, counts one lost battle and queues no
        // reward, so the queue still holds one entry.
        battle(4).destroyPlayer(TargetPlayer.SELF);
        assertEquals(3, profile.lastCampaignLevelCleaned);
        assertEquals(1, profile.getStatistics().totalCampaignBattleLost);
        assertEquals(1, ProfileManager.getInstance().getRewards().size());
    }

    @Test
    public void everyPersonalityChoosesALegalMove() {
        // Levels 2 to 5, ten new battles each, so each enemy is asked for a move with many
        // different hands.
        for (int level = 2; level <= 5; level++) {
            for (int deal = 0; deal < 10; deal++) {
                BattleController controller = battle(level);
                AiPlayer enemy = controller.getEnemy();
                // On odd deals the enemy's resources are set up again, given minus its tower
                // level, so those deals start from a different amount than even ones.
                if (deal % 2 == 1)
                    enemy.initResources(-enemy.getCastle().getBuilding(BuildingType.Tower).getLevel());
                // One turn change runs before the enemy is asked for its move.
                controller.endTurn();
                controller.startTurn();
                PlayerMove move = enemy.calculateMove();
                List<Card> hand = enemy.getDeck().getHand();
                String what = enemy.getClass().getSimpleName() + " move " + move.moveType;
                switch (move.moveType) {
                    case PlayerMove.CARD_ACTION_PLAY:
                        // A played card must be in the hand and playable.
                        assertTrue(what, hand.contains(move.cardToPlay) && move.cardToPlay.canPlay);
                        break;
                    case PlayerMove.CARD_ACTION_BURST:
                        // A burst needs a card that can be burst and discards only from the hand,
                        // and the first discarded card must not be the boosted one.
                        assertTrue(what, enemy.canBurst(move.cardToPlay) && hand.containsAll(move.discard)
                                && move.discard.get(0) != move.cardToPlay);
                        break;
                    case PlayerMove.CARD_RECYCLE:
                    case PlayerMove.CARD_RECYCLE_BARRACKS:
                        // The recycled card must be in the hand and must give something back.
                        assertTrue(what, hand.contains(move.discard.get(0)) && !move.discard.get(0).recycleEffects.isEmpty());
                        break;
                    default:
                        // Any other move type must be a pass.
                        assertEquals(what, PlayerMove.TURN_PASS, move.moveType);
                }
            }
        }
    }

    @Test
    public void copiesOfACardAreToldApartInOneOrder() throws CloneNotSupportedException {
        Card bolt = CardService.getInstance().getCardById(108), first = bolt.clone(), second = bolt.clone();
        // Each clone gets its own uuid.
        assertNotEquals(first.uuid, second.uuid);
        assertEquals(0, first.compareTo(first));
        // compareTo is antisymmetric and nonzero for distinct copies, so a sorted set keeps both
        // copies.
        assertEquals(-Integer.signum(first.compareTo(second)), Integer.signum(second.compareTo(first)));
        assertNotEquals(0, first.compareTo(second));
    }

    @Test
    public void aCardDrawnByIdTakesTheSlotOfTheCardThere() {
        Deck deck = battle(2).getMainPlayer().getDeck();
        // Filled to five cards, which the size check below expects.
        deck.refillHand();
        Card second = deck.getHand().get(1), drawn = null;
        // Picks the last catalogue card that is in the deck but not in the hand.
        for (Card card : CardService.getInstance().getCardList())
            if (!deck.getHand().contains(card) && deck.getCardById(card.id) != null)
                drawn = deck.getCardById(card.id);
        // Drawing into slot 1 replaces the card there, so the hand stays at five.
        deck.drawCardById(drawn.id, 1);
        assertEquals(5, deck.getHand().size());
        assertSame(drawn, deck.getHand().get(1));
        assertFalse(deck.getHand().contains(second));
        // The replaced card goes back to the deck, where it is found again by its id.
        assertSame(second, deck.getCardById(second.id));
    }

    /**
     * Puts the card of this id into the player's hand.
     */
    private static Card hand(PlayerInGame player, int id) {
        // Slot -1 appends the card at the end of the hand instead of replacing one, which the next
        // two lines rely on.
        player.getDeck().drawCardById(id, -1);
        List<Card> hand = player.getDeck().getHand();
        return hand.get(hand.size() - 1);
    }
}
