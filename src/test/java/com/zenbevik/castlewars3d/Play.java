/*
 * Runs a text script against the game as one JUnit test. The file named by the play system
 * property is read whole, and blank lines and lines starting with # are skipped. Every other line
 * is echoed, then passed by its first word to one GameDriver call. All steps share the one driver
 * made before the loop, so each step acts on the state the earlier ones left. The show step walks
 * the driver's stages and prints labelled screen rectangles, and an unknown first word throws and
 * ends the run.
 */
package com.zenbevik.castlewars3d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: runs the real AndroidLauncher under Robolectric through the GameDriver and
 * plays the script named by -Dplay, one step a line (see README), printing what it shows and the
 * game's own log.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * Set by play before the first step; show reads it, so it only works after play has created
     * the driver.
     */
    private GameDriver driver;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("play");
        if (script == null)
            throw new IllegalArgumentException("Give the script of steps: -Dplay=<file>");
        driver = new GameDriver(true);
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            // The limit of 2 keeps spaces in the argument: "tap Sign in" gives the step tap and
            // the argument "Sign in", and a bare word gives an empty argument.
            String[] words = line.split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "wait":
                    driver.run(Double.parseDouble(argument));
                    break;
                case "tap":
                    driver.tap(argument);
                    break;
                case "tapat":
                    // Needs two integers separated by whitespace; anything past the second is
                    // ignored, and fewer makes the array index fail.
                    String[] point = argument.split("\\s+");
                    driver.tapAt(Integer.parseInt(point[0]), Integer.parseInt(point[1]));
                    break;
                case "drag":
                    // The first word becomes one end and the rest of the line the other, so "drag
                    // a b c" passes "a" and "b c".
                    String[] ends = argument.split("\\s+", 2);
                    driver.drag(ends[0], ends[1]);
                    break;
                case "show":
                    show();
                    break;
                case "profile":
                    // Reads the saved profile JSON from the SysPrefs preferences and prints it
                    // indented; the null default marks that nothing was saved.
                    String json = Gdx.app.getPreferences("SysPrefs").getString("PlayerProfile", null);
                    System.out.println(json == null ? "(no saved profile)"
                            : new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json)));
                    break;
                case "back":
                    driver.back();
                    break;
                case "resume":
                    driver.pauseAndResume();
                    break;
                case "restart":
                    driver.restart();
                    break;
                case "battle":
                    driver.playBattle(Double.parseDouble(argument));
                    break;
                case "signin":
                    driver.signIn(argument);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step: " + line);
            }
        }
    }

    /**
     * Prints the screen and, for each stage taking input (topmost first), the actors on screen
     * that show text or take touches.
     */
    private void show() {
        System.out.println("screen: " + CastleWars.getInstance().getScreen().getClass().getSimpleName());
        for (Stage stage : driver.stages()) {
            System.out.println("  stage " + stage.getClass().getSimpleName());
            for (Actor actor : GameDriver.visibleActors(stage)) {
                String text = GameDriver.text(actor);
                // Blank text counts as none, so a blank label that takes no touches is skipped by
                // the next check.
                if (text != null && text.trim().isEmpty())
                    text = null;
                if (text == null && !GameDriver.touchable(actor))
                    continue;
                Vector2 size = GameDriver.size(actor);
                // Local (0, height) is the top-left in y-up stage space and (width, 0) the
                // bottom-right; in y-down screen space these become the top-left and bottom-right
                // corners, so far minus corner gives a positive width and height.
                Vector2 corner = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, size.y)));
                Vector2 far = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(size.x, 0)));
                // Drops only rectangles lying wholly off screen; ones partly off it are still
                // printed.
                if (far.x <= 0 || far.y <= 0 || corner.x >= GameDriver.WIDTH || corner.y >= GameDriver.HEIGHT)
                    continue;
                // The label is the first one present: the trimmed text quoted with newlines
                // escaped, the actor's name, what standsFor reports, or nothing.
                String what = text != null ? '"' + text.trim().replace("\n", "\\n") + '"'
                        : actor.getName() != null ? actor.getName()
                        : GameDriver.standsFor(actor) != null ? GameDriver.standsFor(actor) : "";
                System.out.printf("    %s %s at %d,%d %dx%d%n", actor.getClass().getSimpleName(), what,
                        (int) corner.x, (int) corner.y, (int) (far.x - corner.x), (int) (far.y - corner.y));
            }
        }
    }
}
