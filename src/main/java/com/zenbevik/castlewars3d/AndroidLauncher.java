/*
 * Android activity that starts the libGDX game and serves as its iOsListener bridge to platform
 * services. onCreate calls installDatabaseFromAssets, builds the data source and the game, and
 * hands them to libGDX. onResume tries a silent Google Play Games sign-in and falls back to the
 * interactive sign-in activity, whose result comes back through onActivityResult. onConnected
 * creates the games clients and fetches the player profile in the background into signedInPlayer
 * and signedInPlayerInfo, then fires the login callback. Ad calls are moved onto the UI thread and
 * passed to AdsManager, and avatar bytes are posted back to the libGDX thread.
 */
package com.zenbevik.castlewars3d;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iDataSource;
import com.zenbevik.castlewars3d.GameEngine.iAdsSubject;
import com.zenbevik.castlewars3d.GameEngine.iOsListener;
import com.zenbevik.castlewars3d.UI.interfaces.IExternalActions;
import com.zenbevik.castlewars3d.database.AndroidDatasource;
import com.zenbevik.castlewars3d.database.DbHelper;
import com.zenbevik.castlewars3d.model.AdsRequestParams;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class AndroidLauncher extends AndroidApplication implements iOsListener {

	/**
	 * These request codes identify returning activities in onActivityResult, which handles only
	 * RC_SIGN_IN.
	 */
	private static final int RC_SIGN_IN = 899; 

	private static final int RC_ACHIEVEMENT_UI = 989;
	private static final int RC_LEADERBOARD_UI = 998;
	private static final String CAN_SILENT_LOGIN = "can_silent_login";

	private GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
	private GoogleSignInClient signInClient;
	private GoogleSignInAccount signedInAccount;
	private Player signedInPlayer;
	/**
	 * Holds the keys type, id, email, displayName, hiResImageUri and iconImageUri once the profile
	 * loads, and stays empty before that.
	 */
	private Map<String, Object> signedInPlayerInfo;
	private FirebaseAnalytics mFirebaseAnalytics;

	private PlayersClient mPlayersClient;
	private LeaderboardsClient mLeaderboardsClient;

	private iDataSource datasource;
	private AdsManager adsManager;
	private IExternalActions onLoginCallback;
	private IExternalActions onLogoutCallback;

	/**
	 * Cleared after an interactive sign-in fails. Otherwise the failed sign-in would resume the
	 * activity, sign in silently, fail again and reopen the sign-in screen in a loop.
	 */
	private boolean autoLoginPlayServices = true;

	@Override 
	protected void onCreate (Bundle b) { 
		super.onCreate(b); 

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		signedInPlayerInfo = new HashMap<>();
		adsManager = new AdsManager(this);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Requests 2x multisample antialiasing for the GL surface.
		cfg.numSamples = 2;
		cfg.useImmersiveMode = true;

		String lang = Locale.getDefault().getLanguage();
		String versionName = "";
		// If the package lookup fails, the game receives an empty version name and version code 0.
		int versionCode = 0;
		try {
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must run before the game's data source is built, so the installed database is in place
		// when the game first reads it.
		initDatabase();
		this.datasource = new AndroidDatasource(new DbHelper(this));
		CastleWars castleWars = new CastleWars(versionCode, versionName, lang, datasource);
			castleWars.setOsListener(this);
			castleWars.setBuildType(CastleWars.BUILD_TYPE_ANDROID);

		// Once this call starts libGDX, the game thread may call the iOsListener methods below.
		initialize(castleWars, cfg); 

	}

	@Override
	protected void onResume () {
		super.onResume();
		if(this.autoLoginPlayServices) {
			signInSilently();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// Returning from a full-screen ad resumes the activity, which is how the end of playback
		// gets reported. The work is posted to the libGDX thread because closeVideo calls into the
		// game's ad subject.
		if(adsManager != null) {
			postRunnable(new Runnable() {
				@Override
				public void run() {
					adsManager.closeVideo();
				}
			});

		}

	}

	private void signInSilently() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// An account that already holds the games scopes skips the silent sign-in round trip; a
		// null account fails this check.
		if (GoogleSignIn.hasPermissions(account, signInOptions.getScopeArray())) {
			onConnected(account);
		} else {
			signInClient = GoogleSignIn.getClient(this, signInOptions);
			signInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							onConnected(task.getResult());
						} else {
							// If silent sign-in fails, the interactive sign-in activity starts.
							connectGameServices();
						}
					}
				});
		}
	}

	private void onConnected(GoogleSignInAccount googleSignInAccount) {
		this.signedInAccount = googleSignInAccount;

		this.mLeaderboardsClient = Games.getLeaderboardsClient(this,
			this.signedInAccount);
		this.mPlayersClient = Games.getPlayersClient(this, this.signedInAccount);

		// Cleared so that details of a previous account are not served while the new profile
		// loads.
		signedInPlayerInfo.clear();
		// this player IS signed in, create a player getter to take all details
		// of the player currently signed in with games
		mPlayersClient.getCurrentPlayer().addOnSuccessListener(
			new OnSuccessListener<Player>() {
				@Override
				public void onSuccess(Player player) {
					AndroidLauncher.this.signedInPlayer = player;

					Map<String, Object> playerInfo = new HashMap<String, Object>();

					// success code
					playerInfo.put("type", "SUCCESS");

					// get the player id
					playerInfo.put("id", player.getPlayerId());

					playerInfo.put("email", AndroidLauncher.this.signedInAccount.getEmail());

					// get the player display name
					playerInfo.put("displayName", player.getDisplayName());

					// A player with no picture has no image uris.
					playerInfo.put("hiResImageUri", Objects.toString(player.getHiResImageUri(), null));
					playerInfo.put("iconImageUri", Objects.toString(player.getIconImageUri(), null));

					// Swaps in a new map, so a map already obtained from getSignedInPlayerInfo
					// keeps its old contents.
					AndroidLauncher.this.signedInPlayerInfo = new HashMap<>(playerInfo);

					// Runs only after the profile is stored, so loggedUsername and
					// getSignedInPlayerInfo return data from inside the callback.
					if(onLoginCallback != null) onLoginCallback.execute(null);

				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception exception) {
					// Logged through libGDX's error log, and the login callback is not fired.
					error("ERROR_FETCH_PLAYER_PROFILE", exception.getMessage());
				}
			});
	}

	@Override
	public boolean isSignedIn() {
		// Checks only that a last signed-in account exists, not that the player profile has
		// loaded.
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == RC_SIGN_IN) 
		{ 

			final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

			if (result.isSuccess()) {
				// The signed in account is stored in the result.
				onConnected(result.getSignInAccount());
			}
			else {
				String message = result.getStatus().getStatusMessage();
				// Stops the silent sign-in that onResume would otherwise retry.
				this.autoLoginPlayServices = false;

				// Falls back to a fixed message when the status has no text.
				if(message == null || message.isEmpty()) {
					message = "Error signing in Google Play Services";
				}
				new AlertDialog.Builder(this).setMessage(message)
					.setNeutralButton(android.R.string.ok, null).show();
			}
		}
	}

	private void initDatabase() {
		DbHelper dbHelper = new DbHelper(this);
		dbHelper.installDatabaseFromAssets();
		AndroidDatasource ds = new AndroidDatasource(dbHelper);
		try {
			// Opened once and closed right away at startup. An SQLException is only printed, so
			// startup carries on.
			ds.open();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		ds.close();
	}

	@Override
	public void setAchievementCompleted(String achievementId) {
		// Uses whichever account is signed in at the moment of the call.
		AchievementsClient achievementsClient = Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this));
		achievementsClient.unlock(achievementId);
	}

	@Override
	public void showAchievements() {
		Task<Intent> task = Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
			.getAchievementsIntent();
		task.addOnSuccessListener(new OnSuccessListener<Intent>() {
			@Override
			public void onSuccess(Intent result) {
				startActivityForResult(result, RC_ACHIEVEMENT_UI);
			}});
	}

	@Override
	public void loadRewardedVideoAd(final AdsRequestParams adsRequestParams, IExternalActions onVideoLoaded) {
		// Set before the load is posted, so the callback is in place when onAdLoaded fires on the
		// UI thread.
		adsManager.setOnVideoLoaded(onVideoLoaded);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adsManager.loadVideo(adsRequestParams);
			}
		});
	}

	@Override
	public void registerAdsSubject(iAdsSubject iAdsSubject) {
		adsManager.setAdsSubject(iAdsSubject);
	}


	/**
	 * Null also while signed in but the player profile has not loaded yet.
	 */
	@Override
	public String loggedUsername() {
		if(!isSignedIn() || signedInPlayer == null)
			return null;
		return signedInPlayer.getDisplayName();
	}

	@Override
	public void connectGameServices() {
		// start the asynchronous sign in flow
		Intent intent = GoogleSignIn.getClient(this, signInOptions).getSignInIntent();
		// The outcome arrives in onActivityResult under RC_SIGN_IN.
		startActivityForResult(intent, RC_SIGN_IN);
	}

	@Override
	public void disconnectGameServices() {
		GoogleSignInClient signInClient = GoogleSignIn.getClient(this, signInOptions);
		signInClient.signOut().addOnCompleteListener(this,
			new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					// Fires whenever signOut finishes, whether it succeeded or failed.
					if(onLogoutCallback != null)
						onLogoutCallback.execute(null);
				}
			});
	}

	@Override
	public void showVideoAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adsManager.showVideo();
			}
		});
	}

	@Override
	public Map<String, Object> getSignedInPlayerInfo() {
		// Returns the live map, which is empty until the profile loads.
		return this.signedInPlayerInfo;
	}

	@Override
	public void setOnLoginCallback(IExternalActions callback) {
		this.onLoginCallback = callback;
	}

	@Override
	public void setOnLogoutCallback(IExternalActions callback) {
		this.onLogoutCallback = callback;
	}

	@Override
	public void getPlayerAccountImage(final IExternalActions callback) {
		// No picture before the player profile has loaded; the default avatar stays.
		if (signedInPlayer == null)
			return;
		// get the players avatar
		final ImageManager mgr = ImageManager.create(this);
		// ImageManager.loadImage is meant to be called from the main thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mgr.loadImage(new ImageManager.OnImageLoadedListener() {
					@Override
					public void onImageLoaded(Uri uri, Drawable drawable,
											  boolean isRequestedDrawable) {
						// Skips drawables other than the requested one, such as a placeholder.
						if (isRequestedDrawable) {
							// This cast assumes the loaded drawable is a BitmapDrawable.
							Bitmap bitmap = ((BitmapDrawable) drawable)
								.getBitmap();

							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							// Encoded as JPEG at quality 100, so the game receives plain bytes
							// rather than Android image types.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
								stream);
							final byte[] bitmapData = stream.toByteArray();

							// Hands the bytes to the game on the libGDX thread, where the callback
							// can create libGDX resources.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									callback.execute(bitmapData);
								}
							});
						}
					}
				}, signedInPlayer.getIconImageUri());
			}
		});

	}
}
