/*
 * Builds an abstract scene2d stage whose four edge bars (top, bottom, left, right) are Tables
 * filled from lists of HudElement, each element spanning a number of grid cells. Subclasses queue
 * elements with the addTo methods and then call initHUD, which pads each chosen list to the full
 * grid and rebuilds its table. The replace methods swap one entry and rebuild only that bar. The
 * bars start off-screen and slide in or out through showHud and hideHud, which UiCommands received
 * in onNotify also trigger. Taps on HUD icons go through uiButtonClick to the subclass's
 * processIconClick, and every actor added through addActor(Actor) is shifted by hudOffset.
 */
package com.zenbevik.castlewars3d.UI.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.ButtonType;
import com.zenbevik.castlewars3d.Enums.PlayerType;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;
import com.zenbevik.castlewars3d.GameEngine.Pair;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.UI.dialogs.DailyLoginDialog;
import com.zenbevik.castlewars3d.UI.dialogs.QuitGameDialog;
import com.zenbevik.castlewars3d.UI.dialogs.TutorialDialog;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.model.Reward;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;
import com.zenbevik.castlewars3d.observers.StageObserver;
import com.zenbevik.castlewars3d.observers.StageSubject;
import com.zenbevik.castlewars3d.observers.UiObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHud extends Stage implements UiObserver {
    /**
     * Seconds each bar takes to slide in showHud and hideHud.
     */
    private static final float ANIMATION_DURATION = 0.2f;
    protected static final int TUTORIAL_TYPE_BATTLE = 1;
    protected static final int TUTORIAL_TYPE_MAIN_CASTLE = 2;
    protected static final int TUTORIAL_TYPE_MAIN_VILLAGE = 3;
    protected static final int TUTORIAL_TYPE_CAMPAIGN_1 = 4;
    protected static final int TUTORIAL_TYPE_CAMPAIGN_2 = 5;
    protected static final int TUTORIAL_TYPE_CAMPAIGN_3 = 6;
    protected ScreenType currentScreenType;
    private Image tutorial;
    private TutorialDialog tutorialDialog;
    /**
     * Starts true, so the constructor places every bar just outside the visible area; in the shown
     * code it is read only there.
     */
    private boolean isHidden = true;
    /**
     * Shared listener for icon buttons. touchDown marks the event handled, and touchUp plays the
     * click sound on every release. It then looks for a ButtonType user object on the target's
     * grandparent, then its parent, then the target itself, and passes only the first match to
     * processIconClick.
     */
    protected ClickListener uiButtonClick = new ClickListener(){
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.handle();
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);

            event.handle();
            Object userObject = event.getTarget().getParent().getParent().getUserObject();

            audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_CLICK);
            if (userObject instanceof ButtonType) {
                processIconClick((ButtonType) userObject);
            }
            else {
                userObject = event.getTarget().getParent().getUserObject();
                if (userObject instanceof ButtonType) {
                    processIconClick((ButtonType) userObject);
                }
                else {
                    userObject = event.getTarget().getUserObject();
                    if (userObject instanceof ButtonType) {
                        processIconClick((ButtonType) userObject);
                    }
                }
            }
        }
    };
    /**
     * Measured once from this stage in the constructor; addActor(Actor) adds it to every actor's
     * position, and the bar targets in showHud add it too.
     */
    protected Vector2 hudOffset;
    protected StageSubject stageSubject;
    protected AudioSubject audioSubject;
    private List<HudElement> topActorsList;
    private List<HudElement> bottomActorsList;
    private List<HudElement> leftActorsList;
    private List<HudElement> rightActorsList;
    private Table topArea;
    private Table bottomArea;
    private Table rightArea;
    private Table leftArea;

    public BaseHud() {
        super(new ExtendViewport(Utility.VIEWPORT_WIDTH, Utility.VIEWPORT_HEIGHT));


        // Computed before the bars are built, because their positions and the overriding addActor
        // both read it.
        hudOffset = Utility.getStageOffset(this);

        stageSubject = new StageSubject();
        audioSubject = new AudioSubject();
        // Sound requests from this HUD reach the AudioManager singleton through this subject.
        audioSubject.addObserver(AudioManager.getInstance());
        topActorsList = new ArrayList<>();
        bottomActorsList = new ArrayList<>();
        leftActorsList = new ArrayList<>();
        rightActorsList = new ArrayList<>();

        topArea = new Table(Utility.getDefaultSkin());
        topArea.setSize(Utility.VIEWPORT_WIDTH, Utility.GRID_CELL_HEIGHT);
        // With isHidden true the sign flips, so y = VIEWPORT_HEIGHT + GRID_CELL_HEIGHT and the bar
        // sits one cell above the top edge instead of inside it.
        topArea.setPosition(0, Utility.VIEWPORT_HEIGHT - Utility.GRID_CELL_HEIGHT * (isHidden ? -1 : 1));

        bottomArea = new Table(Utility.getDefaultSkin());
        bottomArea.setSize(Utility.VIEWPORT_WIDTH, Utility.GRID_CELL_HEIGHT);
        bottomArea.setPosition(0, isHidden ? -Utility.GRID_CELL_HEIGHT : 0);

        rightArea = new Table(Utility.getDefaultSkin());
        rightArea.setSize(Utility.GRID_CELL_WIDTH, Utility.VIEWPORT_HEIGHT);
        rightArea.defaults().height(Utility.GRID_CELL_HEIGHT);
        // When hidden, x = VIEWPORT_WIDTH + GRID_CELL_WIDTH + 2 × hudOffset.x, which is one cell
        // past the right edge; the doubled offset matches the target used in showHud.
        rightArea.setPosition(Utility.VIEWPORT_WIDTH - Utility.GRID_CELL_WIDTH * (isHidden ? -1 : 1) + hudOffset.x * 2, 0);

        leftArea = new Table(Utility.getDefaultSkin());
        leftArea.setSize(Utility.GRID_CELL_WIDTH, Utility.VIEWPORT_HEIGHT);
        leftArea.defaults().height(Utility.GRID_CELL_HEIGHT);
        leftArea.setPosition(isHidden ? -Utility.GRID_CELL_WIDTH : 0, 0);

        // These calls go through the overriding addActor, so each bar is also shifted by hudOffset
        // when it is added.
        addActor(rightArea);
        addActor(leftArea);
        addActor(topArea);
        addActor(bottomArea);
    }

    /**
     * Rebuilds one bar from scratch. The element sizes are summed, and if they fall short of the
     * grid, an empty element covering the remainder is appended to the list itself, so later sums
     * include it. For example, sizes 2 and 1 on a horizontal bar get an empty element of
     * GRID_WIDTH − 3. Vertical bars start a new row per element with height GRID_CELL_HEIGHT ×
     * size and a width of one cell; horizontal bars keep every element in one row with width
     * GRID_CELL_WIDTH × size.
     */
    private void drawArea(Table area, List<HudElement> actorsList, boolean vertical) {
        area.clear();

        int count = 0;
        for (HudElement hudElement : actorsList) {
            count += hudElement.getSize();
        }

        if (vertical && count < Utility.GRID_HEIGHT) {
            actorsList.add(HudElement.empty(Utility.GRID_HEIGHT - count));
        }

        if (!vertical && count < Utility.GRID_WIDTH) {
            actorsList.add(HudElement.empty(Utility.GRID_WIDTH - count));
        }

        for (HudElement hudElement : actorsList) {
            if (vertical) {
                area.row().height(Utility.GRID_CELL_HEIGHT * hudElement.getSize());
            }

            float width = Utility.GRID_CELL_WIDTH;
            if (!vertical) {
                width = Utility.GRID_CELL_WIDTH * hudElement.getSize();
            }

            // An element without an actor becomes an empty text cell of the same width, so it
            // still takes up its grid cells.
            if (hudElement.getActor() == null) {
                area.add("").width(width);
                continue;
            }

            area.add(hudElement.getActor()).width(width).align(hudElement.getAlign());
        }
    }

    /**
     * Must run after the elements are queued, since the addTo methods only fill the lists; only
     * the flagged bars are rebuilt.
     */
    protected void initHUD(boolean top, boolean right, boolean bottom, boolean left) {
        if (top) {
            drawArea(topArea, topActorsList, false);
        }

        if (bottom) {
            drawArea(bottomArea, bottomActorsList, false);
        }

        if (left) {
            drawArea(leftArea, leftActorsList, true);
        }

        if (right) {
            drawArea(rightArea, rightActorsList, true);
        }
    }

    protected void addToTop(HudElement hudElement) {
        topActorsList.add(hudElement);
    }

    protected void addToBottom(HudElement hudElement) {
        bottomActorsList.add(hudElement);
    }

    /**
     * index counts list entries, including any padding element that drawArea appended, not grid
     * cells; the bottom bar is rebuilt straight away.
     */
    protected void replaceToBottom(HudElement hudElement, int index) {
        bottomActorsList.remove(index);
        bottomActorsList.add(index, hudElement);

        initHUD(false, false, true, false);
    }

    /**
     * Same as replaceToBottom, for the right bar.
     */
    protected void replaceToRight(HudElement hudElement, int index) {
        rightActorsList.remove(index);
        rightActorsList.add(index, hudElement);

        initHUD(false, true, false, false);
    }

    protected void addToRight(HudElement hudElement) {
        rightActorsList.add(hudElement);
    }

    /**
     * Returns a grid-cell position rather than a list index: the summed sizes before the first
     * empty element, or the total if there is none. For example, sizes 2 and 1 followed by an
     * empty element give 3.
     */
    protected int getEmptyPosition_right() {
        int result = 0;
        for (HudElement hudElement : rightActorsList) {
            if (hudElement.isEmpty()) {
                return result;
            }

            result += hudElement.getSize();
        }

        return result;
    }

    protected void addToLeft(HudElement hudElement) {
        leftActorsList.add(hudElement);
    }

    /**
     * Slides every bar to fixed absolute targets, so repeated calls land in the same spot. The top
     * bar goes to x = 640 − topArea width / 2 + hudOffset.x, and the right bar to x =
     * VIEWPORT_WIDTH − its width + 2 × hudOffset.x.
     */
    public void showHud() {

        SequenceAction top = Actions.sequence(
                Actions.moveTo(640f - topArea.getWidth() / 2 + hudOffset.x, Utility.VIEWPORT_HEIGHT - topArea.getHeight(), ANIMATION_DURATION));

        SequenceAction bottom = Actions.sequence(
                Actions.moveTo(hudOffset.x, 0, ANIMATION_DURATION)
        );

        SequenceAction left = Actions.sequence(
                Actions.moveTo(0, 0, ANIMATION_DURATION));

        SequenceAction right = Actions.sequence(
                Actions.moveTo(Utility.VIEWPORT_WIDTH - rightArea.getWidth() + hudOffset.x * 2, 0, ANIMATION_DURATION));

        topArea.addAction(top);
        bottomArea.addAction(bottom);
        leftArea.addAction(left);
        rightArea.addAction(right);

        isHidden = false;

    }

    /**
     * Each bar moves by its own height or width from wherever it is at that moment, unlike the
     * fixed targets in showHud, so each call shifts the bars again.
     */
    public void hideHud() {

        SequenceAction top = Actions.sequence(Actions.moveBy(0, topArea.getHeight(), ANIMATION_DURATION));
        SequenceAction bottom = Actions.sequence(Actions.moveBy(0, -bottomArea.getHeight(), ANIMATION_DURATION));
        SequenceAction left = Actions.sequence(Actions.moveBy(-leftArea.getWidth(), 0, ANIMATION_DURATION));
        SequenceAction right = Actions.sequence(Actions.moveBy(rightArea.getWidth(), 0, ANIMATION_DURATION));

        topArea.addAction(top);
        bottomArea.addAction(bottom);
        rightArea.addAction(right);
        leftArea.addAction(left);

        isHidden = true;
    }

    /**
     * The cancel action hands the same reward list to ProfileManager.rescueDailyLogin; the claim
     * sound plays before the dialog appears.
     */
    protected void showDailyLoginDialog(final List<Pair<Integer, Reward>> recentRewards) {

        DailyLoginDialog dailyLoginDialog = new DailyLoginDialog(this, recentRewards);
        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUEST_CLAIM);

        dailyLoginDialog.setCancelButtonAction(new IExternalActions() {
            @Override
            public void execute(Object param) {
                ProfileManager.getInstance().rescueDailyLogin(recentRewards);
            }
        });

        dailyLoginDialog.show(this);
    }

    protected void setBottomBackground(TextureRegion background) {
        bottomArea.setBackground(new SpriteDrawable(new Sprite(background)));
    }

    protected void setTopBackground(TextureRegion background) {
        topArea.setBackground(new SpriteDrawable(new Sprite(background)));

    }

    protected PlayerProfile getPlayerProfile() {
        return ProfileManager.getInstance().getPlayerProfile();
    }

    protected void showTutorialDialog(int tutorialId, int turn, int step, Runnable endAction) {
        if (tutorialDialog == null) {
            tutorialDialog = new TutorialDialog(this);
        }

        tutorialDialog.setEndAction(endAction);
        tutorialDialog.setTutorialId(tutorialId);
        tutorialDialog.setTurn(turn);
        tutorialDialog.setStep(step);
        tutorialDialog.init();

        // The dialog is created once and reused; every call resets its id, turn, step and end
        // action before showing it.
        tutorialDialog.show(this).setPosition(Utility.unitToWidth(2), Utility.unitToHeight(5));
    }

    /**
     * The positive button stops the libGDX application and then the JVM.
     */
    protected void showQuitGameDialog() {

        QuitGameDialog quitGameDialog = new QuitGameDialog(this);

        quitGameDialog.setPositiveButtonAction(new IExternalActions() {
            @Override
            public void execute(Object param) {
                Gdx.app.exit();
                System.exit(0);
            }
        });

        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUIT_BATTLE);

        quitGameDialog.show(this);
    }

    /**
     * Overlays the quick-guide image chosen by the screen type's name and the "en" locale. It is
     * placed at the negative background offset and added without hudOffset, starts transparent and
     * fades in over 0.3 s; a tap fades it out over 0.3 s and then removes it.
     */
    protected void showQuickGuide(ScreenType screenType) {
        audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUICK_GUIDE);

        Texture tutorialTexture = UiUtility.getTutorial(screenType.name(), "en");
        tutorial = new Image(tutorialTexture);

        Vector2 offset = Utility.getBackgroundOffset(this, tutorialTexture);
        tutorial.setPosition(-offset.x, -offset.y);
        ClickListener dismissListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.handle();

                audioSubject.notifyObservers(AudioCommands.SOUND_PLAY_ONCE, AudioObserver.AudioTypeEvent.SFX_QUICK_GUIDE);

                tutorial.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        tutorial.remove();
                    }
                })));
            }
        };
        tutorial.addListener(dismissListener);
        tutorial.getColor().a = 0;
        addActor(tutorial, false);
        tutorial.addAction(Actions.fadeIn(0.3f));
    }


    protected abstract void processIconClick(ButtonType buttonType);

    public void setStageSubject(StageObserver stageObserver) {
        stageSubject.addObserver(stageObserver);
    }

    @Override
    public void draw() {
        super.draw();

    }

    /**
     * param is cast to the reward list without a check, so DAILY_LOGIN_AVAILABLE must carry that
     * type; other commands are ignored.
     */
    @Override
    public void onNotify(UiCommands uiCommands, Object param) {
        switch (uiCommands) {
            case HIDE_HUD:
                hideHud();
                break;
            case SHOW_HUD:
                showHud();
                break;
            case DAILY_LOGIN_AVAILABLE:
                showDailyLoginDialog((List<Pair<Integer, Reward>>) param);
                break;
        }
    }

    protected enum ScreenType {
        BATTLE, CRAFTING, MAIN
    }


    /**
     * BACK opens the quit dialog. False is returned in every case and super.keyDown is not called,
     * so no key is forwarded to the stage's keyboard-focus actor.
     */
    @Override
    public boolean keyDown(int keyCode) {

        if (keyCode == Input.Keys.BACK) {
            showQuitGameDialog();
        }

        return false;
    }

    public Vector2 getHudOffset() {
        return hudOffset;
    }

    /**
     * Every plain addActor call, from this class or a subclass, shifts the actor by hudOffset; an
     * actor added twice is shifted twice.
     */
    @Override
    public void addActor(Actor actor) {
        addActor(actor, true);
    }

    public void addActor(Actor actor, boolean applyOffset) {
        if (applyOffset) {
            actor.setPosition(actor.getX() + hudOffset.x, actor.getY() + hudOffset.y);
        }
        super.addActor(actor);
    }


    /**
     * The default avatar is returned at once. On Android with a signed-in account, its drawable is
     * replaced when the callback receives image bytes, and a null result keeps the default.
     */
    protected Image getPlayerImage() {

        final Image playerAvatar = new Image(UiUtility.getAvatar(PlayerType.PLAYER));

        if (CastleWars.getInstance().isAndroid() && CastleWars.getInstance().getOsListener().isSignedIn()) {
            CastleWars.getInstance().getOsListener().getPlayerAccountImage(new IExternalActions() {
                @Override
                public void execute(Object param) {

                    if (param == null) {
                        return;
                    }

                    TextureRegionDrawable drawable = new TextureRegionDrawable(resizePlayerImage((byte[]) param));
                    playerAvatar.setDrawable(drawable);
                }
            });
        }


        return playerAvatar;
    }

    /**
     * Turns encoded image bytes into a round avatar texture on a canvas one grid unit wide and
     * high. The picture is scaled into a square of side 2 × radius + 1, pixels outside the circle
     * are made transparent, a black ring is drawn, and both are centred on the canvas.
     */
    private Texture resizePlayerImage(byte[] bytes) {

        int width = (int) Utility.unitToWidth(1);
        int height = (int) Utility.unitToHeight(1);
        // The cast happens before the division; for example, if unitToHeight(1) were 100, radius =
        // 50 − 6 = 44 and the square side is 89.
        int radius = (int) Utility.unitToHeight(1) / 2 - 6;

        Pixmap picture = new Pixmap(bytes, 0, bytes.length);
        // The picture is scaled to the circle, so the whole of it shows.
        Pixmap avatar = new Pixmap(radius * 2 + 1, radius * 2 + 1, Pixmap.Format.RGBA8888);
        avatar.drawPixmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), 0, 0, avatar.getWidth(), avatar.getHeight());
        picture.dispose();
        int cWidth = avatar.getWidth();
        int cHeight = avatar.getHeight();
        //circle
        Pixmap circle = new Pixmap(radius * 2 + 1, radius * 2 + 1, Pixmap.Format.RGBA8888);

        //border
        circle.setColor(Color.BLACK);
        // Drawing at radius, radius − 1 and radius − 2 gives a ring three pixels thick.
        for (int i = 0; i < 3; i++)
            circle.drawCircle(radius, radius, radius - i);

        circle.setFilter(Pixmap.Filter.NearestNeighbour);

        Pixmap replacement = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        replacement.setFilter(Pixmap.Filter.NearestNeighbour);
        Pixmap output = new Pixmap(radius * 2 + 1, radius * 2 + 1, Pixmap.Format.RGBA8888);
        //cut the circle out of the png
        for (int x = 0; x < cHeight; x++) {
            for (int y = 0; y < cWidth; y++) {
                double dx = radius - y;
                double dy = radius - x;
                if (Math.sqrt(dx * dx + dy * dy) < radius)
                    output.drawPixel(y, x, avatar.getPixel(y, x));
                else
                    output.drawPixel(y, x, 0);
            }
        }

        replacement.drawPixmap(output, width / 2 - output.getWidth() / 2,
                height / 2 - output.getHeight() / 2);
        replacement.drawPixmap(circle, width / 2 - circle.getWidth() / 2,
                height / 2 - circle.getHeight() / 2);


        // The texture is created before the pixmaps are disposed; linear filtering smooths it when
        // it is drawn scaled.
        Texture texture = new Texture(replacement);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        avatar.dispose();
        circle.dispose();
        replacement.dispose();
        output.dispose();
        return texture;
    }
}
