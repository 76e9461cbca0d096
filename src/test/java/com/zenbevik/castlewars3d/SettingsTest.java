/*
 * Drives settings, Play Games sign-in, quitting and audio through taps on the real launcher. Each
 * test starts a fresh GameDriver and enters the village. Effects are read from Robolectric shadows
 * of the launcher activity, the saved SysPrefs preferences and the audio state. Three helpers read
 * back that state: whether a music track is playing, whether a sound sits in the AudioManager's
 * private queue, and which HUD image holds the account picture.
 */
package com.zenbevik.castlewars3d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.google.android.gms.games.AchievementsClient;
import com.zenbevik.castlewars3d.UI.dialogs.MessageDialog;
import com.zenbevik.castlewars3d.UI.dialogs.QuitGameDialog;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15, J16, J18 and J20 through the launcher and taps: settings, Play Games, quitting and audio.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private GameDriver driver;

    /**
     * Runs before every test, so each one starts in the village with a newly launched game.
     */
    @Before
    public void enterVillage() {
        driver = new GameDriver();
        driver.enterVillage();
    }

    @Test
    public void theSettingsSwitchTheAudioAndTheLanguageAndOpenTheLinks() {
        // Background music is on by default once the village shows.
        assertTrue(music(AudioObserver.AudioTypeEvent.MAIN_BACKGROUND_AUDIO));
        driver.tap("SETTINGS");
        assertNotNull(driver.find("Version: 1.0"));
        // Tapping a button queues the click sound, which is checked in the private queue, not by
        // listening.
        assertTrue(soundPlayed(AudioObserver.AudioTypeEvent.SFX_CLICK));
        driver.tap("music");
        assertFalse(music(AudioObserver.AudioTypeEvent.MAIN_BACKGROUND_AUDIO));
        // Sound effects go off here too; the swipe checked near the end must then not be queued.
        driver.tap("soundfx");
        driver.tap("https://discord.com/invite/example");
        // A link tap starts a browser activity with ACTION_VIEW and the same address.
        Intent browser = shadowOf(driver.launcher()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://discord.com/invite/example"), browser.getData());
        // The flags follow the languages' codes in order: en, it.
        Actor italian = null;
        // The loop keeps the last touchable image, not the first, which is the second flag.
        for (Actor actor : GameDriver.visibleActors(driver.stages().get(0)))
            if (actor instanceof Image && actor.getListeners().size > 0)
                italian = actor;
        driver.tap(italian);
        assertNotNull(driver.find("ITALIANO"));
        driver.closeDialog();

        // Saved settings are one JSON string; the failure message shows the whole string so a
        // missing key is easy to spot.
        String saved = Gdx.app.getPreferences("SysPrefs").getString("SysConfig");
        assertTrue(saved, saved.contains("\"language\":\"it\"") && saved.contains("\"music\":false") && saved.contains("\"soundFx\":false"));
        driver.tap("SHOP");
        // The shop title comes out in Italian once the language is switched.
        assertNotNull(driver.find("NEGOZIO"));
        driver.closeDialog();
        driver.tap("MOVE_LX");
        assertFalse(soundPlayed(AudioObserver.AudioTypeEvent.SFX_SWIPE_MAIN));

        // The next launch keeps the language and plays no music.
        driver.restart();
        driver.enterVillage();
        assertFalse(music(AudioObserver.AudioTypeEvent.MAIN_BACKGROUND_AUDIO));
        driver.tap("SHOP");
        assertNotNull(driver.find("NEGOZIO"));
    }

    @Test
    public void playGamesSignsInAndOutFromTheSettings() {
        // Before sign-in the leaderboard only shows a message dialog, and tapping the dialog
        // dismisses it.
        driver.tap("LEADERBOARD");
        assertNotNull(driver.find("Sign in to Play Games in the settings first."));
        driver.tap(driver.find(MessageDialog.class));

        driver.tap("SETTINGS");
        driver.tap("Sign in");
        driver.signIn("Ada");
        assertNotNull(driver.find("Signed in as Ada"));
        driver.closeDialog();
        driver.tap("LEADERBOARD");
        // Once signed in, the leaderboard opens the achievements screen for a result.
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(driver.launcher()).getNextStartedActivityForResult().intent.getAction());
        driver.tap("SETTINGS");
        // Signing out brings back the Sign in button, and the OS listener reports signed out.
        driver.tap("Sign out");
        assertNotNull(driver.find("Sign in"));
        assertFalse(CastleWars.getInstance().getOsListener().isSignedIn());
        driver.tap("Sign in");
        driver.signIn("Ada");
        driver.closeDialog();

        // The next launch signs in silently, and the player's picture reaches the battle's HUD.
        while (shadowOf(driver.launcher()).getNextStartedActivityForResult() != null)
            ;
        // The loop above drained every pending started activity, so the null check after the
        // restart shows the launch started no sign-in screen.
        driver.restart();
        assertNull(shadowOf(driver.launcher()).getNextStartedActivityForResult());
        driver.enterVillage();
        assertEquals("Ada", CastleWars.getInstance().getOsListener().loggedUsername());
        driver.tap("CAMPAIGN");
        driver.readTutorialUntil(() -> driver.find("NEW REWARDS") != null);
        driver.tap("NEW REWARDS");
        driver.tap("First steps");
        driver.tap("FIGHT!");
        // Polls until the account picture shows in the battle HUD, with 5 as the run limit.
        assertTrue(driver.runUntil(() -> playerPicture() != null, 5));
    }

    @Test
    public void aFailedSignInIsToldAndNotTriedAgainOnResume() {
        ShadowActivity activity = shadowOf(driver.launcher());
        // The sign-in request the launch started is answered with RESULT_CANCELED, as a failed
        // sign-in.
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Error signing in Google Play Services",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pausing and resuming must start no new sign-in request after the failure.
        driver.pauseAndResume();
        assertNull(activity.getNextStartedActivityForResult());
        assertFalse(CastleWars.getInstance().getOsListener().isSignedIn());
    }

    @Test
    public void backAsksToQuitNoStaysAndYesEndsTheGame() {
        driver.back();
        assertNotNull(driver.find(QuitGameDialog.class));
        driver.tap("No");
        assertNull(driver.find(QuitGameDialog.class));
        driver.back();
        // A security manager turns System.exit into an exception so the test can see the exit;
        // checkPermission allows everything else, including putting the old manager back.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            driver.tap("Yes");
            fail("The game did not end");
        } catch (RuntimeException e) {
            // The exit arrives as a RuntimeException whose cause is the exception thrown by
            // checkExit, so the status is read from the cause.
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            // Restored in finally so later tests run under the normal manager even if the
            // assertions fail.
            System.setSecurityManager(system);
        }
        // After a short run the launcher activity must be finishing.
        driver.run(0.1);
        assertTrue(driver.launcher().isFinishing());
    }

    private static boolean music(AudioObserver.AudioTypeEvent music) {
        return Utility.getMusic(music.getValue()).isPlaying();
    }

    /**
     * Reads AudioManager's private _queuedSounds map by reflection and checks for the sound's key;
     * a missing field becomes an IllegalStateException.
     */
    private static boolean soundPlayed(AudioObserver.AudioTypeEvent sound) {
        try {
            Field sounds = AudioManager.class.getDeclaredField("_queuedSounds");
            sounds.setAccessible(true);
            return ((Map<?, ?>) sounds.get(AudioManager.getInstance())).containsKey(sound.getValue());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The avatar the account's picture replaced, or null.
     */
    private Actor playerPicture() {
        for (Actor actor : GameDriver.visibleActors(driver.stages().get(0))) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegion region = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                // The picture is an image whose texture is one unit wide and whose region spans
                // that whole texture width.
                if (region.getTexture().getWidth() == (int) Utility.unitToWidth(1) && region.getRegionWidth() == region.getTexture().getWidth())
                    return actor;
            }
        }
        return null;
    }
}
