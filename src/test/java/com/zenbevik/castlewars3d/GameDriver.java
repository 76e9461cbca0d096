package com.zenbevik.castlewars3d;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.zenbevik.castlewars3d.GameEngine.Controllers.BattleController;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.model.BattleInfo;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.ShopItem;
import com.zenbevik.castlewars3d.UI.components.CardActionsArc;
import com.zenbevik.castlewars3d.UI.components.CardUi;
import com.zenbevik.castlewars3d.UI.dialogs.DailyLoginDialog;
import com.zenbevik.castlewars3d.UI.dialogs.TutorialDialog;
import com.zenbevik.castlewars3d.UI.hud.BattleHud;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import standin.gl.GLStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host part: plays the GL thread's role for AndroidLauncher on the caller's thread. The real
 * launcher runs under Robolectric; this driver gives libGDX's renderer a surface (the GL stand-in),
 * draws frames, touches actors through the game's input processor, and pauses, resumes and
 * restarts the activity.
 */
public class GameDriver {
    /**
     * The surface size given to the game on its first surface change.
     */
    public static final int WIDTH = 1280, HEIGHT = 720;

    /**
     * The same GL serves every frame, including those drawn by the whileDrawing thread.
     */
    private final GL20 gl = GLStandIn.create();
    private final boolean debug;
    private ActivityController<AndroidLauncher> controller;
    /**
     * The first frame moves the looper on by the time spent since the driver was built.
     */
    private long lastFrame = System.nanoTime();

    public GameDriver() {
        this(false);
    }

    /**
     * @param debug runs the game as a debug build, which logs at debug level, and prints its log
     */
    public GameDriver(boolean debug) {
        this.debug = debug;
        // Music of ten minutes: Robolectric's player posts an event at each loop of looping music,
        // and short pieces soon fill the main looper that every frame idles.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A new device: nobody is signed in to Play Games yet.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // The singletons are emptied before the launch, so the new activity creates its own.
        newProcess();
        launch();
    }

    private void launch() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        if (debug) {
            // Set before the first surface change runs create(), so the game starts as a debug
            // build.
            CastleWars.getInstance().debug = true;
            launcher().setApplicationLogger(new PrintLogger());
        }
        // The GL has to be in place before onSurfaceChanged, which runs the game's create().
        graphics().setGL20(gl);
        // The first surface change runs the game's create(), then resize.
        graphics().onSurfaceChanged((GL10) gl, WIDTH, HEIGHT);
    }

    public AndroidLauncher launcher() {
        return controller.get();
    }

    public AndroidGraphics graphics() {
        return (AndroidGraphics) launcher().getGraphics();
    }

    /**
     * Moves Android's clock on by the real time since the last frame, running what the main looper
     * has due, then draws one frame: posted runnables, input, render().
     */
    public void frame() {
        long now = System.nanoTime();
        // libGDX measures frame time in real time. Idling the looper by the same span keeps
        // Android's clock in step with the game's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
        lastFrame = now;
        graphics().onDrawFrame((GL10) gl);
    }

    /**
     * Draws frames for the given seconds of real time.
     */
    public void run(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // Draws at least one frame, even for 0 seconds.
        do {
            frame();
            sleep(16);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Draws frames until the condition holds, for at most the given seconds of real time.
     */
    public boolean runUntil(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // A condition that already holds returns true without drawing. The deadline is checked
        // only between frames.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            frame();
            sleep(16);
        }
        return true;
    }

    /**
     * From the splash screen into the village, tapping away the tutorial's messages and today's
     * login reward.
     */
    public void enterVillage() {
        // In the configured language, which the splash screen sets.
        if (!runUntil(() -> find(LangUtility.getString("TAP_TO_START")) != null, 30))
            throw new IllegalStateException("The splash screen shows no Tap to start");
        tap(LangUtility.getString("TAP_TO_START"));
        // Tutorial messages and the login reward may come in any order, so it loops until neither
        // shows.
        for (Actor dialog; (dialog = find(TutorialDialog.class, DailyLoginDialog.class)) != null; )
            tap(dialog);
    }

    /**
     * Taps the tutorial's messages away until the condition holds.
     */
    public void readTutorialUntil(BooleanSupplier condition) {
        if (!runUntil(() -> {
            Actor dialog = find(TutorialDialog.class);
            if (dialog == null)
                return condition.getAsBoolean();
            // Gives the message time to show before it is tapped.
            run(0.3);
            tap(dialog);
            return false;
        }, 40))
            throw new IllegalStateException("The tutorial did not lead on");
    }

    /**
     * Plays the player's turns until the battle ends, for at most the given seconds: on each turn
     * a card of the hand that can be played, else a recycle. After an action it taps nothing
     * until that action has ended the turn and the player's next turn has begun.
     */
    public boolean playBattle(double seconds) {
        // Held in an array so the lambda can change it. MIN_VALUE + 2 is below any turn count, so
        // the first turn qualifies.
        int[] actedOnTurn = {Integer.MIN_VALUE};
        return runUntil(() -> {
            if (find("BATTLE WON!") != null || find("BATTLE LOST") != null)
                return true;
            BattleController battle = battle();
            // Turns alternate, so the player's next turn is two turns after the one acted on.
            if (battle.getCurrentPlayerInTurn() != battle.getMainPlayer() || battle.getTurnCount() < actedOnTurn[0] + 2)
                return false;
            CardUi card = null;
            // Keeps the first ready card that can be played. If none can be played, the last ready
            // card is kept for a recycle.
            for (Actor actor : visibleActors(stages().get(0)))
                if (actor instanceof CardUi && ready(actor) && (card == null || !card.getCard().canPlay))
                    card = (CardUi) actor;
            if (card != null) {
                tap(card);
                Actor action = find(card.getCard().canPlay ? "Play" : "Recycle");
                // If the arc has not shown the action yet, the turn is not marked as acted on, and
                // the card is tapped again on a later frame.
                if (action != null) {
                    actedOnTurn[0] = battle.getTurnCount();
                    tap(action);
                }
            }
            return false;
        }, seconds);
    }

    /**
     * The controller of the battle on screen.
     */
    public BattleController battle() {
        try {
            // battleController is private to BattleHud. Outside a battle, stage 0 is no BattleHud
            // and Field.get throws IllegalArgumentException.
            Field controller = BattleHud.class.getDeclaredField("battleController");
            controller.setAccessible(true);
            return (BattleController) controller.get(stages().get(0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The player's profile as the game holds it.
     */
    public PlayerProfile profile() {
        return ProfileManager.getInstance().getPlayerProfile();
    }

    /**
     * Whether a card of the hand takes touches and has settled in its place.
     */
    public static boolean ready(Actor card) {
        // A card that still has actions is moving into place.
        return card != null && touchable(card) && !card.hasActions();
    }

    /**
     * Taps the close button of the topmost dialog.
     */
    public void closeDialog() {
        // peek returns the last child of the title table, which holds the close button.
        tap(((Dialog) find(Dialog.class)).getTitleTable().getChildren().peek());
    }

    /**
     * The topmost visible actor of one of the given classes, or null.
     */
    @SafeVarargs
    public final Actor find(Class<? extends Actor>... types) {
        // Stages come topmost first, and each stage is searched from its last drawn actor back, so
        // the first match is the one on top.
        for (Stage stage : stages()) {
            List<Actor> actors = visibleActors(stage);
            for (int i = actors.size() - 1; i >= 0; i--)
                for (Class<? extends Actor> type : types)
                    if (type.isInstance(actors.get(i)))
                        return actors.get(i);
        }
        return null;
    }

    /**
     * Pauses and resumes the activity, as when the player comes back from an ad or another app.
     */
    public void pauseAndResume() {
        // libGDX's pause waits for the render thread to run it in a frame. Frames therefore have
        // to be drawn meanwhile, or the pause would block.
        whileDrawing(() -> controller.pause());
        controller.resume();
        // Half a second for the resumed game to handle what came back.
        run(0.5);
    }

    /**
     * Finishes the activity and launches it again on the same app data, as a new process would.
     */
    public void restart() {
        whileDrawing(() -> {
            // destroy, like pause, waits for a frame, so it also runs while frames are drawn.
            launcher().finish();
            controller.pause().stop().destroy();
        });
        newProcess();
        launch();
    }

    /**
     * Empties the game's singletons, which a new process would not have (tests share one process).
     * Loaded assets stay, as libGDX cannot unload the skin's fonts twice, but for music and sounds,
     * whose players the last activity released: the splash screen loads them again.
     */
    private static void newProcess() {
        // Gdx.app is null before the first launch in this process, when there is nothing to
        // unload.
        if (Gdx.app != null)
            for (AudioObserver.AudioTypeEvent audio : AudioObserver.AudioTypeEvent.values()) {
                Utility.unloadMusic(audio);
                Utility.unloadSfx(audio);
            }
        try {
            for (String[] field : new String[][]{
                    {"GameEngine.ProfileManager", "instance"}, {"GameEngine.database.DatabaseConnector", "instance"},
                    {"GameEngine.database.CardService", "instance"}, {"Utility.AudioManager", "instance"},
                    {"GameEngine.PreferencesManager", "systemPreferences"}, {"GameEngine.PreferencesManager", "devPreferences"},
                    {"GameEngine.PreferencesManager", "configuration"}, {"GameEngine.PreferencesManager", "devConfiguration"}}) {
                // Nulled so that the next launch builds them again. A renamed field fails here
                // with NoSuchFieldException.
                staticField(field[0], field[1]).set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Android back key, through the game's view.
     */
    public void back() {
        android.view.View view = graphics().getView();
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        run(0.5);
    }

    /**
     * Answers the pending Play Games sign-in as a user choosing the named account.
     */
    public void signIn(String name) {
        ShadowActivity activity = shadowOf(launcher());
        ShadowActivity.IntentForResult request;
        // Other started activities are taken off the queue and dropped until the sign-in is found.
        while ((request = activity.getNextStartedActivityForResult()) != null) {
            if (GoogleSignInClient.ACTION_SIGN_IN.equals(request.intent.getAction())) {
                activity.receiveResult(request.intent, Activity.RESULT_OK,
                        new Intent(request.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
                // One frame so the game handles the sign-in result.
                frame();
                return;
            }
        }
        throw new IllegalStateException("No sign-in is waiting for an answer");
    }

    /**
     * The stages of the game's input processor, topmost first (a screen's HUD before its scene).
     */
    public List<Stage> stages() {
        List<Stage> stages = new ArrayList<>();
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof InputMultiplexer) {
            // Kept in the multiplexer's order.
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors())
                if (p instanceof Stage)
                    stages.add((Stage) p);
        } else if (processor instanceof Stage) {
            stages.add((Stage) processor);
        }
        return stages;
    }

    /**
     * Visible actors of a stage, in drawing order (the last is on top).
     */
    public static List<Actor> visibleActors(Stage stage) {
        List<Actor> actors = new ArrayList<>();
        collect(stage.getRoot(), actors);
        return actors;
    }

    private static void collect(Group group, List<Actor> actors) {
        for (Actor actor : group.getChildren()) {
            // An actor that is hidden or fully transparent is skipped, and so are its children.
            if (!actor.isVisible() || actor.getColor().a == 0)
                continue;
            actors.add(actor);
            if (actor instanceof Group)
                collect((Group) actor, actors);
        }
    }

    /**
     * The text an actor shows, or null.
     */
    public static String text(Actor actor) {
        if (actor instanceof Label)
            return ((Label) actor).getText().toString();
        if (actor instanceof TextButton)
            return ((TextButton) actor).getText().toString();
        return null;
    }

    /**
     * Whether the actor's text, name or what it stands for is what.
     */
    public static boolean matches(Actor actor, String what) {
        String text = text(actor);
        return (text != null && what.equals(text.trim())) || what.equals(actor.getName()) || what.equals(standsFor(actor));
    }

    /**
     * What an actor stands for: a card of the hand its card's name, an action of the card's arc
     * its action, a campaign level its name, a shop item its type, else its user object; or null.
     */
    public static String standsFor(Actor actor) {
        if (actor instanceof CardUi && ((CardUi) actor).getCard() != null)
            return ((CardUi) actor).getCard().getName();
        if (actor.getParent() instanceof CardActionsArc) {
            CardActionsArc arc = (CardActionsArc) actor.getParent();
            // Any other child of the arc counts as Cancel.
            return actor == arc.getPlayButton() ? "Play" : actor == arc.getBurstButton() ? "Burst"
                    : actor == arc.getRecycleButton() ? "Recycle" : actor == arc.getRecycleBarracksButton() ? "Recycle to barracks" : "Cancel";
        }
        Object user = actor.getUserObject();
        if (user instanceof BattleInfo)
            return ((BattleInfo) user).getBattleName();
        if (user instanceof ShopItem)
            return ((ShopItem) user).type.name();
        return user == null ? null : user.toString();
    }

    /**
     * The topmost visible actor that matches, or null.
     */
    public Actor find(String what) {
        for (Stage stage : stages()) {
            List<Actor> actors = visibleActors(stage);
            for (int i = actors.size() - 1; i >= 0; i--)
                if (matches(actors.get(i), what))
                    return actors.get(i);
        }
        return null;
    }

    /**
     * Screen coordinates of an actor's centre.
     */
    public static Vector2 centre(Actor actor) {
        // localToStageCoordinates changes the vector it is given. size returns a new one, so no
        // actor's size is altered.
        Vector2 point = actor.localToStageCoordinates(size(actor).scl(0.5f));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    /**
     * An actor's size, or its preferred size when it was never laid out (a card of the hand).
     */
    public static Vector2 size(Actor actor) {
        if (actor.getWidth() == 0 && actor instanceof Layout)
            return new Vector2(((Layout) actor).getPrefWidth(), ((Layout) actor).getPrefHeight());
        return new Vector2(actor.getWidth(), actor.getHeight());
    }

    /**
     * Touches the topmost actor that matches.
     */
    public void tap(String what) {
        Actor actor = find(what);
        if (actor == null)
            throw new IllegalArgumentException("Nothing on screen shows " + what);
        tap(actor);
    }

    /**
     * Touches the centre of an actor.
     */
    public void tap(Actor actor) {
        Vector2 point = centre(actor);
        tapAt((int) point.x, (int) point.y);
    }

    /**
     * Touches screen coordinates, then draws frames for half a second, as long as a dialog takes
     * to fade in or out.
     */
    public void tapAt(int x, int y) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        // Down and up at the same point with no frame between them make a click on pointer 0.
        processor.touchDown(x, y, 0, Input.Buttons.LEFT);
        processor.touchUp(x, y, 0, Input.Buttons.LEFT);
        run(0.5);
    }

    /**
     * Presses on one actor, drags to another over half a second (libGDX's DragAndDrop drops only
     * after a quarter of a second) and releases there, then draws a frame.
     */
    public void drag(String what, String to) {
        Actor from = find(what), target = find(to);
        if (from == null || target == null)
            throw new IllegalArgumentException("Nothing on screen shows " + (from == null ? what : to));
        Vector2 start = centre(from), end = centre(target);
        InputProcessor processor = Gdx.input.getInputProcessor();
        processor.touchDown((int) start.x, (int) start.y, 0, Input.Buttons.LEFT);
        // Ten steps of 50 ms each make half a second, past DragAndDrop's quarter of a second.
        for (int i = 1; i <= 10; i++) {
            // At i = 10 the point is exactly the target's centre.
            processor.touchDragged((int) (start.x + (end.x - start.x) * i / 10), (int) (start.y + (end.y - start.y) * i / 10), 0);
            frame();
            sleep(50);
        }
        processor.touchUp((int) end.x, (int) end.y, 0, Input.Buttons.LEFT);
        frame();
    }

    /**
     * Whether an actor takes touches.
     */
    public static boolean touchable(Actor actor) {
        // An actor without listeners does nothing with a touch.
        return actor.getTouchable() != Touchable.disabled && actor.getListeners().size > 0;
    }

    /**
     * Draws frames on another thread until the action has run: a flag stops it, as code run in a
     * frame may clear the thread's interrupt status.
     */
    private void whileDrawing(Runnable action) {
        AtomicBoolean done = new AtomicBoolean();
        Thread drawer = new Thread(() -> {
            while (!done.get()) {
                graphics().onDrawFrame((GL10) gl);
                sleep(5);
            }
        });
        drawer.start();
        try {
            action.run();
        } finally {
            done.set(true);
            try {
                drawer.join();
            } catch (InterruptedException e) {
                // The interrupt is kept for the caller to see.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Prints the game's log (Gdx.app's) to the output.
     */
    private static final class PrintLogger implements ApplicationLogger {
        public void log(String tag, String message) {
            System.out.println("I/" + tag + ": " + message);
        }

        public void log(String tag, String message, Throwable exception) {
            log(tag, message);
            exception.printStackTrace(System.out);
        }

        public void error(String tag, String message) {
            System.out.println("E/" + tag + ": " + message);
        }

        public void error(String tag, String message, Throwable exception) {
            error(tag, message);
            exception.printStackTrace(System.out);
        }

        public void debug(String tag, String message) {
            System.out.println("D/" + tag + ": " + message);
        }

        public void debug(String tag, String message, Throwable exception) {
            debug(tag, message);
            exception.printStackTrace(System.out);
        }
    }

    private static Field staticField(String className, String name) throws ReflectiveOperationException {
        // Class names are given relative to the game's package.
        Field field = Class.forName("com.zenbevik.castlewars3d." + className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is kept for the caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
