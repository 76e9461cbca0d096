/*
 * Drives a cold launch through the logo and splash screens into the village, checks what a first
 * visit shows, then relaunches and checks that the tutorial dialog does not come back. startGame
 * holds the screen order that every launch passes through, and tutorialShown judges both visits.
 */
package com.zenbevik.castlewars3d;

import com.zenbevik.castlewars3d.Screens.LogoScreen;
import com.zenbevik.castlewars3d.Screens.MainScreen;
import com.zenbevik.castlewars3d.Screens.SplashScreen;
import com.zenbevik.castlewars3d.UI.dialogs.TutorialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * J1: launch, logo, splash, tap to start, the village; a second launch loads the saved profile.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensTheVillageAndASecondLaunchLoadsTheSavedProfile() {
        // Building the driver already launches the game, because the next line finds the logo
        // screen with no frames run.
        GameDriver driver = new GameDriver();
        assertTrue(CastleWars.getInstance().getScreen() instanceof LogoScreen);
        startGame(driver);
        for (String building : new String[]{"Tower", "Wall", "Balista", "Barrack"})
            assertNotNull(building, driver.find(building));
        assertNotNull(driver.find("15/15"));
        assertNotNull(driver.find("0"));
        assertTrue(tutorialShown(driver));

        driver.restart();
        startGame(driver);
        assertNotNull(driver.find("Tower"));
        assertFalse(tutorialShown(driver));
    }

    private static void startGame(GameDriver driver) {
        // A wait that runs out returns false and fails the assertion; the splash screen has to
        // appear before its prompt is searched for.
        assertTrue(driver.runUntil(() -> CastleWars.getInstance().getScreen() instanceof SplashScreen, 10));
        assertTrue(driver.runUntil(() -> driver.find("Tap to start") != null, 20));
        driver.tap("Tap to start");
        assertTrue(CastleWars.getInstance().getScreen() instanceof MainScreen);
        driver.run(0.5);
    }

    /**
     * Only the first stage's direct actors are searched, so a TutorialDialog nested in a group or
     * on another stage would not count.
     */
    private static boolean tutorialShown(GameDriver driver) {
        return driver.stages().get(0).getActors().select(actor -> actor instanceof TutorialDialog).iterator().hasNext();
    }
}
