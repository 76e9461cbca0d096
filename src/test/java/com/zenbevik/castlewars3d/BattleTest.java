/*
 * Drives whole battles through the shared GameDriver, which launches the game, draws frames in
 * real time and taps actors by their text, name or what they stand for. Each test starts in the
 * village on a fresh launch, then sets campaign progress or energy straight on the profile before
 * tapping into the campaign or PvP. A battle moves on by the tutorial's scripted taps, by tapping
 * a playable card, or by destroying one side through the battle controller. The asserts then check
 * the screen reached and the profile's counters.
 */
package com.zenbevik.castlewars3d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.Screens.BattleScreen;
import com.zenbevik.castlewars3d.Screens.CampaignScreen;
import com.zenbevik.castlewars3d.Screens.MainScreen;
import com.zenbevik.castlewars3d.UI.buildings.BuildingUi;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.dialogs.EndBetaDialog;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.Ai.AiPlayerAggressive;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J11-J14 and J19 through the launcher and taps: the campaign, PvP, battles, the tutorial battle
 * and the end of the beta.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

    /**
     * Rebuilt before every test, so each test begins from a new launch with the game's singletons
     * emptied.
     */
    private GameDriver driver;

    @Before
    public void enterVillage() {
        // Building the driver launches the activity and sizes its surface; enterVillage then taps
        // past the splash, the tutorial messages and the login reward, so every test starts on the
        // village screen.
        driver = new GameDriver();
        driver.enterVillage();
    }

    @Test
    public void theTutorialBattleFollowsItsScriptToVictory() {
        driver.tap("CAMPAIGN");
        // A condition that holds at once means only the tutorial messages already showing are
        // tapped away; the loop stops at the first frame with no tutorial dialog.
        driver.readTutorialUntil(() -> true);
        // Tutorial 4 grants the two special cards.
        driver.tap("NEW REWARDS");
        assertEquals(2, driver.profile().specialCards.size());
        driver.tap("First steps");
        driver.tap("FIGHT!");
        // Each row is one scripted turn: the card to tap first, then the arc actions tapped in
        // order; the Palisade row taps two actions, Burst then Bolt.
        for (String[] turn : new String[][]{{"Siege", "Play"}, {"Muster", "Play"}, {"Quarry", "Play"}, {"Masonry", "Play"},
                {"Recruits", "Recycle to barracks"}, {"Fireball", "Play"}, {"Palisade", "Burst", "Bolt"},
                {"Raid", "Play"}, {"Bolt", "Play"}}) {
            // Taps tutorial messages until this turn's card is on screen, touchable and free of
            // running actions, so the card has settled before it is tapped.
            driver.readTutorialUntil(() -> GameDriver.ready(driver.find(turn[0])));
            // Turn 9's step 5 leaves only the Fireball playable.
            if (turn[0].equals("Fireball"))
                for (Card card : driver.battle().getMainPlayer().getDeck().getHand())
                    assertEquals(card.name, card.getId() == 114, card.canPlay);
            // The card's tap opens its action arc, whose buttons find matches through standsFor as
            // Play, Burst, Recycle to barracks and the like.
            for (String what : turn)
                driver.tap(what);
        }
        driver.readTutorialUntil(() -> driver.find("BATTLE WON!") != null);
        // The fallen Tower burns; the battle messages left the skin's label style as it was.
        Building tower = driver.battle().getEnemy().getCastle().getBuilding(BuildingType.Tower);
        // Stage 1 is the scene under the HUD, since stages() lists the topmost first; the enemy
        // Tower's BuildingUi is the actor whose user object is that Tower.
        for (Actor actor : GameDriver.visibleActors(driver.stages().get(1)))
            if (actor.getUserObject() == tower)
                assertTrue(((BuildingUi) actor).isBurning());
        assertNull(Utility.getDefaultSkin().get("font_dialog_title.ttf", Label.LabelStyle.class).background);
        driver.tap("BATTLE WON!");
        assertTrue(CastleWars.getInstance().getScreen() instanceof MainScreen);
        // Closing the victory banner leads to the main screen with level 1 recorded as cleaned and
        // the money at 100.
        assertEquals(1, driver.profile().lastCampaignLevelCleaned);
        assertEquals(100, driver.profile().money.getAmount());
    }

    @Test
    public void aCampaignBattleCostsEnergyAndAWinAdvancesTheCampaign() {
        // Level 1 counts as cleaned so The border is offered; adding -13 energy leaves 2 points,
        // as the later sum 2 + 5 shows, too few for a fight.
        driver.profile().lastCampaignLevelCleaned = 1;
        ProfileManager.getInstance().addEnergy(-13);
        driver.tap("CAMPAIGN");
        driver.readTutorialUntil(() -> true);
        // Too little energy: the energy ad is offered instead of the fight.
        driver.signIn("Ada");
        driver.tap("The border");
        assertNull(driver.find("FIGHT!"));
        driver.tap("RECHARGE");
        driver.tap("Yes");
        // The pause and resume plays the return from the energy ad, after which the reward dialog
        // adds 5 energy: 2 + 5 = 7.
        driver.pauseAndResume();
        driver.tap("NEW REWARDS");
        assertEquals(2 + 5, driver.profile().energy.getAmount());

        // Starting from full energy, the fight leaves 12, so one campaign battle costs 3 points
        // out of the 15 the HUD shows as full.
        ProfileManager.getInstance().setEnergyToMax();
        driver.tap("The border");
        driver.tap("FIGHT!");
        assertTrue(CastleWars.getInstance().getScreen() instanceof BattleScreen);
        assertEquals(12, driver.profile().energy.getAmount());
        // The player's first turn: a card that can be played is played.
        assertTrue(driver.runUntil(this::tapPlayableCard, 10));
        driver.tap("Play");

        // Turns alternate, so reaching turn 2 shows that Play ended the player's first turn.
        assertTrue(driver.runUntil(() -> driver.battle().getTurnCount() == 2, 10));

        // Destroying the opponent through the controller skips the rest of the fight; the banner
        // takes some frames to appear, hence the wait.
        driver.battle().destroyPlayer(TargetPlayer.OPPONENT);
        assertTrue(driver.runUntil(() -> driver.find("BATTLE WON!") != null, 5));
        // The doubled reward, through the rewarded ad.
        driver.tap("Double");
        driver.pauseAndResume();
        // Unlike the tutorial battle, which ends on the main screen, this one returns to the
        // campaign screen.
        assertTrue(CastleWars.getInstance().getScreen() instanceof CampaignScreen);
        driver.tap("NEW REWARDS");
        assertEquals(2, driver.profile().lastCampaignLevelCleaned);
        assertEquals(300, driver.profile().money.getAmount());
        // The new profile starts with 1 gem, so the doubled win adds 2 gems on top of the 300
        // money.
        assertEquals(1 + 2, driver.profile().gems.getAmount());
    }

    @Test
    public void pvpOpensAfterThreeLevelsAndALostBattleSaysSo() {
        // With no campaign level cleaned, PvP is not shown; three cleaned levels unlock it.
        assertNull(driver.find("PVP"));
        driver.profile().lastCampaignLevelCleaned = 3;
        driver.tap("CAMPAIGN");
        // The campaign screen is opened first, and PVP is looked for only after going back to the
        // village.
        driver.readTutorialUntil(() -> true);
        driver.tap("VILLAGE");
        driver.tap("PVP");
        assertNotNull(driver.find("PVP BATTLE"));
        driver.tap("FIGHT!");
        assertTrue(driver.battle().getEnemy() instanceof AiPlayerAggressive);
        // Destroying the player's own side loses the battle, which the statistics count as one PvP
        // loss.
        driver.battle().destroyPlayer(TargetPlayer.SELF);
        assertTrue(driver.runUntil(() -> driver.find("BATTLE LOST") != null, 5));
        driver.tap("BATTLE LOST");
        assertTrue(CastleWars.getInstance().getScreen() instanceof MainScreen);
        assertEquals(1, driver.profile().getStatistics().totalPvpBattleLost);
    }

    @Test
    public void theQuitDialogLeavesTheBattle() {
        driver.profile().lastCampaignLevelCleaned = 2;
        driver.tap("CAMPAIGN");
        driver.tap("The pass");
        driver.tap("FIGHT!");
        // find skips actors with alpha 0, and the alpha check of 1 waits until QUIT has fully
        // faded in before it is tapped.
        assertTrue(driver.runUntil(() -> driver.find("QUIT") != null && driver.find("QUIT").getColor().a == 1, 10));
        driver.tap("QUIT");
        driver.tap("Yes");
        assertTrue(CastleWars.getInstance().getScreen() instanceof CampaignScreen);
        // Quitting leaves the campaign unchanged, and the energy stays at the 12 left after paying
        // for the fight, so nothing is refunded.
        assertEquals(2, driver.profile().lastCampaignLevelCleaned);
        assertEquals(12, driver.profile().energy.getAmount());
    }

    @Test
    public void theEndOfTheBetaShowsOnceTheFirstEpochIsCompleted() {
        // Five cleaned levels are saved so the restarted launch, with its singletons emptied,
        // reads them back from storage.
        driver.profile().lastCampaignLevelCleaned = 5;
        ProfileManager.getInstance().savePlayer();
        driver.restart();
        driver.enterVillage();
        assertNotNull(driver.find(EndBetaDialog.class));
        driver.tap(driver.find(EndBetaDialog.class));
        // Tapping the dialog marks the beta as ended in the profile; after another restart the
        // dialog is no longer shown.
        assertTrue(driver.profile().isBetaEnded());
        driver.restart();
        driver.enterVillage();
        assertNull(driver.find(EndBetaDialog.class));
    }

    /**
     * On the player's turn, taps a card of the hand that can be played once the hand has settled;
     * false while there is none.
     */
    private boolean tapPlayableCard() {
        // Stage 0 is the HUD, where the hand's CardUi actors live; the first ready, playable card
        // in drawing order is tapped.
        for (Actor actor : GameDriver.visibleActors(driver.stages().get(0)))
            if (actor instanceof CardUi && ((CardUi) actor).getCard().canPlay && GameDriver.ready(actor)) {
                driver.tap(actor);
                return true;
            }
        return false;
    }
}
