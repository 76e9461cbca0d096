/*
 * Shows a splash image with a loading bar while game assets load, then waits for a tap before
 * opening the main screen. The constructor starts the asset, audio and shader loads and registers
 * the audio manager as an observer. show builds the stage and raises the loading flag. render
 * polls loading every frame until loading reports done and the minimum display time has passed,
 * then plays the intro music once and reveals a pulsing tap prompt whose stage-wide listener
 * switches to MainScreen.
 */
package com.zenbevik.castlewars3d.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.ProfileManager;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.Utility.AnimationUtility;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.FontsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.ShadersUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.model.PlayerProfile;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;

public class SplashScreen extends AudioSubject implements Screen {

	private static final String TAG = SplashScreen.class.getSimpleName();
	private Stage stage;
	private float loadingProgress;
	/**
	 * Kept next to the image because the background offset is computed from the texture, not from
	 * the image actor.
	 */
	private Texture splashImageTexture = UiUtility.getSplashScreen();
	private Image splashImage = new Image(splashImageTexture);
	private ProgressBar loadingBar;
	private Label tapToStart;
	private long startTime;
	/**
	 * Raised in show and lowered once loading completes, so render polls asset loading only
	 * between those points.
	 */
	private boolean loading = false;
	private PlayerProfile playerProfile;

	/**
	 * In seconds; render multiplies it by 1000 to compare with millisecond timestamps, so 2 means
	 * 2000 ms.
	 */
	private static final int SHOW_SPLASH_MIN_TIME = 2;
	private Vector2 backgroundOffset = new Vector2(0, 0);

	public SplashScreen() {
		// Read first because its currentWorldLevel selects which per-epoch assets get loaded
		// below.
		playerProfile = ProfileManager.getInstance().getPlayerProfile();
		DatabaseConnector.getListener().setLanguage(PreferencesManager.getConfiguration().language);
		Gdx.app.debug(TAG, "Loading assets");
		UiUtility.load();
		ButtonsUtility.load();
		AnimationUtility.load();
		FontsUtility.loadFonts();
		Utility.loadAssetsPerEpoch(playerProfile.currentWorldLevel);
		// Must be registered before render sends the intro music command, or the audio manager
		// would not receive it.
		addObserver(AudioManager.getInstance());
		AudioManager.getInstance().loadMusic();
		AudioManager.getInstance().loadSfx();
		ShadersUtility.loadShaders();
		loadingProgress = 0;

	}

	@Override
	public void show() {

		// Taken in show rather than the constructor, so the minimum display time counts from when
		// the screen appears.
		startTime = TimeUtils.millis();
		stage = new Stage(new ExtendViewport(Utility.VIEWPORT_WIDTH, Utility.VIEWPORT_HEIGHT));
		Gdx.input.setInputProcessor(this.stage);

		if (splashImage != null) {
			backgroundOffset = Utility.getBackgroundOffset(stage, splashImageTexture);

		}
		// The image sits at the negated offset; showTapToStart subtracts the same offset.x so the
		// label lines up with the image.
		splashImage.setPosition(-backgroundOffset.x, -backgroundOffset.y);
		initLoadingBar();
		stage.addActor(splashImage);
		stage.addActor(loadingBar);
		loading = true;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		if (loading) {
			if (Utility.updateAssetLoading()
					&& (TimeUtils.millis() - startTime) > (SHOW_SPLASH_MIN_TIME * 1000)) {
				Gdx.app.debug(TAG, "Start Intro Music");
				notifyObservers(AudioCommands.MUSIC_PLAY_ONCE, AudioObserver.AudioTypeEvent.INTRO_AUDIO);

				showTapToStart();
				// Lowering the flag makes this branch run once, so the music and the tap label are
				// not added again on later frames.
				loading = false;
				// Forces a full bar, since the last progress value shown may be below the maximum.
				loadingBar.setValue(loadingBar.getMaxValue());
			} else {
				// Progress is scaled by 100, so a reported 0.45 becomes 45.
				loadingProgress = Utility.getProgress() * 100;
				loadingBar.setValue(loadingProgress);
				Gdx.app.debug(SplashScreen.TAG, "Loading Progress: " + loadingProgress);
				loadingBar.act(delta);
			}
		}
		// With no argument, the stage acts with the frame delta capped at 1/30 s.
		stage.act();
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		// Updating the viewport on resize keeps the extended world size matched to the new window.
		stage.getViewport().update(width, height);
		stage.getViewport().apply();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	private void initLoadingBar() {
		loadingBar = Utility.createProgressBar(20);
		loadingBar.setValue(0);
		loadingBar.setAnimateDuration(0.1f);
		// The bar spans the full image width and sits at the stage origin.
		loadingBar.setWidth(splashImage.getWidth());
		loadingBar.setPosition(0, 0);
	}

	private void showTapToStart() {
		tapToStart = new Label(LangUtility.getString("TAP_TO_START"), Utility.getDefaultSkin(),
				FontsUtility.getFontName("skins/RubikBlack.ttf", Color.WHITE, 32, Color.BLACK));
		// Centres the label on the image: with an image width of 1000, a label width of 200 and
		// offset.x of 100, x is 500 - 100 - 100 = 300.
		tapToStart.setPosition(
				splashImage.getWidth() / 2 - (tapToStart.getWidth() / 2) - backgroundOffset.x, 100
		);
		stage.addActor(tapToStart);
		// The listener is on the stage, so a tap anywhere counts; touchUp starts the game after
		// any press that touchDown accepted, wherever the release happens.
		stage.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				startGame();
			}
		});
		// One fade out and one fade in of 2 s each give a 4 s pulse that repeats until the screen
		// is left.
		SequenceAction sequenceAction = Actions.sequence(Actions.fadeOut(2), Actions.fadeIn(2));
		tapToStart.addAction(Actions.forever(sequenceAction));
	}

	private void startGame() {
		Gdx.app.debug(TAG, "Start the game");
		CastleWars.getInstance().setScreen(new MainScreen());
	}
}
