/*
 * Builds the preferences dialog as two side-by-side panels. The left panel has music and
 * sound-effect check boxes and language flags, and each of them writes straight into the shared
 * configuration returned by PreferencesManager. The right panel holds credits, the app version,
 * link buttons and, on Android only, a game-services sign-in block. Changes apply to the in-memory
 * configuration at once, and the cancel action stores it with saveConfiguration. The language and
 * sign-in blocks are kept in fields so that their refresh methods can clear and rebuild them in
 * place whenever the language or the connection state changes.
 */
package com.zenbevik.castlewars3d.UI.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;
import com.zenbevik.castlewars3d.GameEngine.PreferencesManager;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.UI.components.IconButton;
import com.zenbevik.castlewars3d.UI.hud.BaseHud;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.Utility.AudioManager;
import com.zenbevik.castlewars3d.Utility.ButtonsUtility;
import com.zenbevik.castlewars3d.Utility.LangUtility;
import com.zenbevik.castlewars3d.Utility.UiUtility;
import com.zenbevik.castlewars3d.Utility.Utility;
import com.zenbevik.castlewars3d.observers.AudioObserver;
import com.zenbevik.castlewars3d.observers.AudioSubject;

public class PreferencesDialog extends BaseDialog {
	private static final String TAG = PreferencesDialog.class.getSimpleName();
	/**
	 * Shows the flag and name of the selected language. It is filled by refreshLanguageTable, so
	 * it must be created before that method runs.
	 */
	private Table currentLanguageTable;
	/**
	 * Holds one clickable flag for each system language and is rebuilt on every refresh.
	 */
	private Table languageTable;
	/**
	 * Created only on Android, in initCreditsTab, and refreshGoogleLoginTable writes into it
	 * without a null check.
	 */
	private Table googleLoginTable;
	/**
	 * One listener is shared by every link button. Each button carries its own URL as its user
	 * object, so the listener learns which address to open from the actor that was touched.
	 */
	private ClickListener openUrlListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
			// A touch released off the button cancels it.
			if (!isOver(event.getListenerActor(), x, y))
				return;
			// The touched actor may be a child drawn inside the button, such as its image or
			// label, with no user object of its own. In that case the URL is read from the parent
			// as a fallback.
			String url = (String) event.getTarget().getUserObject();
			if (url == null && event.getTarget().getParent() != null)
				url = (String) event.getTarget().getParent().getUserObject();
			// When neither actor has a URL, nothing opens and only a debug line is logged.
			if (url != null)
				Gdx.net.openURI(url);
			else
				Gdx.app.debug(TAG, "Unable to upen URI: URI is null");
		}
	};
	private AudioSubject audioSubject;

	public PreferencesDialog(BaseHud baseHud) {
		super(baseHud, LangUtility.getString("PREFERENCES"));
		// Music commands go through this subject to the AudioManager singleton, which is its only
		// observer here.
		audioSubject = new AudioSubject();
		audioSubject.addObserver(AudioManager.getInstance());
		// Closing through the cancel action stores the in-memory configuration, which the controls
		// below have already changed.
		cancelButton = new IExternalActions() {
			@Override
			public void execute(Object obj) {
				PreferencesManager.saveConfiguration();
			}
		};

		// Whatever the base constructor put in the content table is cleared, so the two panels are
		// the only cells. uniformX gives both columns the same width.
		getContentTable().clearChildren();
		getContentTable().defaults().expand().fill().space(0).pad(0).uniformX();

		getContentTable().add(initGeneralTab()).top().padLeft(20).space(20);
		getContentTable().add(initCreditsTab()).top().padRight(20).space(20);

		init();
	}


	/**
	 * Builds the left panel. It has two rows of a label beside a check box, followed by the
	 * current language and the flag picker, each spanning both columns. Both check boxes start
	 * from the stored configuration.
	 */
	private Actor initGeneralTab() {
		Label label = new Label(LangUtility.getString("MUSIC"), Utility.getDefaultSkin(), "font_white_big.ttf");
		CheckBox cbMusic = new CheckBox("", Utility.getDefaultSkin());
		cbMusic.setUserObject("music");
		cbMusic.setChecked(PreferencesManager.getConfiguration().music);
		Container container = new Container<Label>(label);
		container.setBackground(new TextureRegionDrawable(Utility.dialogBgLabel()));
		Label labelFX = new Label(LangUtility.getString("SOUND_FX"), Utility.getDefaultSkin(), "font_white_big.ttf");
		CheckBox cbSoundFX = new CheckBox("", Utility.getDefaultSkin());
		cbSoundFX.setUserObject("soundfx");
		cbSoundFX.setChecked(PreferencesManager.getConfiguration().soundFx);
		Container containerFX = new Container<Label>(labelFX);
		containerFX.setBackground(new TextureRegionDrawable(Utility.dialogBgLabel()));

		// The flag is written first and then a command is sent, so turning music on starts the
		// main background loop and turning it off stops every music track right away, without
		// waiting for the dialog to close.
		cbMusic.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent changeEvent, Actor actor) {
				boolean checked = ((CheckBox) actor).isChecked();
				PreferencesManager.getConfiguration().music = checked;
				if (checked) {
					audioSubject.notifyObservers(AudioCommands.MUSIC_PLAY_LOOP, AudioObserver.AudioTypeEvent.MAIN_BACKGROUND_AUDIO);
				} else {
					audioSubject.notifyObservers(AudioCommands.MUSIC_STOP_ALL, null);
				}
			}
		});

		// Only the flag is stored here; no audio command is sent when sound effects are toggled.
		cbSoundFX.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent changeEvent, Actor actor) {
				boolean checked = ((CheckBox) actor).isChecked();
				PreferencesManager.getConfiguration().soundFx = checked;
			}
		});

		currentLanguageTable = new Table(Utility.getDefaultSkin());
		currentLanguageTable.setBackground(new TextureRegionDrawable(Utility.dialogBgLabel()));
		languageTable = new Table(Utility.getDefaultSkin());
		// Both language tables must already exist, because the refresh clears and fills both
		// fields.
		refreshLanguageTable();

		Table table = new Table();
		table.setBackground(new TextureRegionDrawable(Utility.dialogBgInfoLarge()));
		table.defaults().align(Align.center).uniformX().space(40);
		table.add(container).padLeft(35);
		table.add(cbMusic).padRight(35);
		table.row();
		table.add(containerFX).padLeft(35);
		table.add(cbSoundFX).padRight(35);
		table.row();
		// colspan 2 lets the language rows stretch across both columns of the label and check-box
		// grid.
		table.add(currentLanguageTable).colspan(2);
		table.row();
		table.add(languageTable).colspan(2).center();
		return table;
	}

	/**
	 * Rebuilds both language tables from the configured language id. The current block shows that
	 * id's flag and its database description in upper case. The picker gets one flag for each
	 * language id the database lists, including the current one. Because both tables are cleared
	 * first, repeated calls replace the old children instead of adding to them.
	 */
	private void refreshLanguageTable() {
		String currentLangId = PreferencesManager.getConfiguration().language;
		Array<String> langs = DatabaseConnector.getListener().getSystemLanguages();
		String language = DatabaseConnector.getListener().getSystemLangDescr(currentLangId);

		Image currentFlag = new Image(new TextureRegionDrawable(UiUtility.preferencesLanguageFlag(currentLangId)));
		Label currentLanguage = new Label(language.toUpperCase(), Utility.getDefaultSkin(), "font_white_big.ttf");
		currentLanguage.setAlignment(Align.left);
		currentLanguageTable.clearChildren();
		currentLanguageTable.defaults().expandX();
		currentLanguageTable.add(currentFlag).right().padRight(15);
		currentLanguageTable.add(currentLanguage).left();

		languageTable.clearChildren();
		languageTable.defaults().uniformX().expandX().center();
		for (String lng : langs) {
			Image imgFlag = new Image(new TextureRegionDrawable(UiUtility.preferencesLanguageFlag(lng)));
			// A click only changes the configured language id and redraws both tables. Each
			// listener captures its own lng, so every flag sets its own language.
			imgFlag.addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);

					PreferencesManager.getConfiguration().language = lng;
					refreshLanguageTable();
				}
			});
			// Fill fractions of 1.1 size each flag at 110% of its cell, so the flags grow slightly
			// past the cell bounds.
			languageTable.add(imgFlag).fill(1.1f, 1.1f).padRight(10).padLeft(10);
		}
	}

	/**
	 * Builds the right panel with credit lines, the version, a row of link buttons, a privacy
	 * button and, on Android, the sign-in block. Rows holding an empty string act as spacers.
	 */
	private Actor initCreditsTab() {
		IconButton privacyButton = new IconButton(Utility.getDefaultSkin());
		privacyButton.setFirstRowText("Privacy");
		privacyButton.setIcon(ButtonsUtility.iconYes());
		privacyButton.setSingleRow(true);
		privacyButton.addListener(openUrlListener);
		// openUrlListener opens the URL stored here as the user object.
		privacyButton.setUserObject("https://studio.example/policy/game");

		Button discordBtn = new ImageButton(new TextureRegionDrawable(ButtonsUtility.iconDiscord()));
		discordBtn.setUserObject("https://discord.com/invite/example");
		discordBtn.addListener(openUrlListener);

		Button telegramBtn = new ImageButton(new TextureRegionDrawable(ButtonsUtility.iconTelegram()));
		telegramBtn.setUserObject("https://t.me/examplegame");
		telegramBtn.addListener(openUrlListener);

		Button instagramBtn = new ImageButton(new TextureRegionDrawable(ButtonsUtility.iconInstagram()));
		instagramBtn.setUserObject("https://www.instagram.com/examplestudio/");
		instagramBtn.addListener(openUrlListener);

		Button facebookBtn = new ImageButton(new TextureRegionDrawable(ButtonsUtility.iconFacebook()));
		facebookBtn.setUserObject("https://www.facebook.com/gaming/examplestudio");
		facebookBtn.addListener(openUrlListener);


		// The link icons are laid out left to right with 30 units between them.
		HorizontalGroup socialLinksGroup = new HorizontalGroup();
		socialLinksGroup.space(30);
		socialLinksGroup.addActor(discordBtn);
		socialLinksGroup.addActor(telegramBtn);
		socialLinksGroup.addActor(instagramBtn);
		socialLinksGroup.addActor(facebookBtn);

		Table table = new Table(Utility.getDefaultSkin());
		table.setBackground(new TextureRegionDrawable(Utility.dialogBgInfoLarge()));
		table.defaults();
		table.add("Game Concept and Design: Alex e Sam");
		table.row();
		table.add("Project Manager and Lead developer: Alex Doe");
		table.row();
		table.add("Lead 3D Artist and Game Artist: Sam Roe");
		table.row();
		table.add("Lead UI and UX Designer: Jordan Poe");
		table.row();
		table.add("");
		table.row();
		table.add("Gameplay consultant: Casey Loe");
		table.row();
		table.add("Artworks: Morgan Moe");
		table.row();
		table.add("Soundtrack: Taylor Hoe");
		table.row();
		table.add("Version: " + CastleWars.appVersion);
		table.row();
		table.add("");
		table.row();
		table.add(socialLinksGroup);
		table.row();
		table.add("");
		table.row();
		// The privacy button fills half the cell width and keeps its own height.
		table.add(privacyButton).fill(0.5f, 0);

		// The sign-in table exists only on Android, so on that platform this is the first place
		// refreshGoogleLoginTable is called from.
		if (CastleWars.getInstance().isAndroid()) {
			googleLoginTable = new Table(Utility.getDefaultSkin());
			table.row();
			table.add(googleLoginTable).padTop(20).center().fill(0.5f, 0);
			refreshGoogleLoginTable();
		}

		return table;
	}

	/**
	 * Rebuilds the sign-in block from the OS listener's current state. When signed in, it shows a
	 * caption with the user name and a sign-out button; otherwise it shows an empty caption and a
	 * sign-in button. The action code is stored on the button, so the click handler reads it when
	 * the click happens.
	 */
	private void refreshGoogleLoginTable() {
		// 0 = sign out, 1 = sign in
		int action;
		String buttonText;
		String buttonIconText;
		boolean isConnected = CastleWars.getInstance().getOsListener().isSignedIn();
		if (isConnected) {
			String username = CastleWars.getInstance().getOsListener().loggedUsername();
			// The localized text is used as a format pattern, and the user name fills its
			// placeholder.
			buttonText = String.format(LangUtility.getString("LOGGED_IN_AS"), username);
			buttonIconText = LangUtility.getString("GOOGLE_SIGN_OUT");
			action = 0;
		} else {
			buttonIconText = LangUtility.getString("GOOGLE_SIGN_IN");
			buttonText = "";
			action = 1;
		}

		// Registered as the login or logout callback. It calls this method again, so the block
		// switches to the new state once the connection change completes.
		IExternalActions onConnectionCallback = new IExternalActions() {
			@Override
			public void execute(Object obj) {
				refreshGoogleLoginTable();
			}
		};

		IconButton googleLogin = new IconButton(Utility.getDefaultSkin(), "GOOGLE");
		googleLogin.setFirstRowText(buttonIconText);
		googleLogin.setSingleRow(true);
		googleLogin.setUserObject(action);
		googleLogin.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				int action;
				// As with the link buttons, a touch that lands on a child of the button finds no
				// user object there, so the code reads it from the parent. A direct hit on the
				// button reads it from the button itself.
				if (event.getTarget() instanceof IconButton) {
					action = (int) event.getTarget().getUserObject();
				} else {
					action = (int) event.getTarget().getParent().getUserObject();
				}

				// Action 0 signs out and any other value signs in. The callback is registered
				// before the connect or disconnect call, so it is already in place when that call
				// reports back.
				if (action == 0) {
					CastleWars.getInstance().getOsListener().setOnLogoutCallback(onConnectionCallback);
					CastleWars.getInstance().getOsListener().disconnectGameServices();
				} else {
					CastleWars.getInstance().getOsListener().setOnLoginCallback(onConnectionCallback);
					CastleWars.getInstance().getOsListener().connectGameServices();
				}
			}
		});

		googleLoginTable.clearChildren();
		googleLoginTable.add(buttonText);
		googleLoginTable.row();
		googleLoginTable.add(googleLogin).fillX().expandX();
	}

	/**
	 * A 10 by 10 grid, the largest of the dialogs shown here.
	 */
	@Override
	protected float getGridWidth() {
		return 10;
	}

	@Override
	protected float getGridHeight() {
		return 10;
	}
}
