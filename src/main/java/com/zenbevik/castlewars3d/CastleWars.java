/*
 * Starts the game: the platform launcher builds it with the version, system language and data
 * source. It keeps them in fields, static for version and language, and hands the data source and
 * language to the database connector when libGDX calls create, before the logo screen is shown.
 * The last constructed instance is reachable statically, so other code can read the platform
 * services listener and build type that are set on it afterwards.
 */
package com.zenbevik.castlewars3d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars.BuildConfig;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iDataSource;
import com.zenbevik.castlewars3d.GameEngine.iOsListener;
import com.zenbevik.castlewars3d.Screens.LogoScreen;

/**
 * The game: keeps the app's version and language, connects the database when libGDX creates it
 * and starts with the logo screen.
 */
public class CastleWars extends Game {

    /**
     * Build type of the Android launcher.
     */
    public static final int BUILD_TYPE_ANDROID = 1;

    /**
     * Written by each construction, so these always hold the values given to the latest instance.
     */
    public static int appCodeVersion;
    public static String appVersion;
    public static String systemLang;

    private static CastleWars instance;

    public boolean debug = BuildConfig.DEBUG;

    private iDataSource datasource;
    private iOsListener osListener;
    private int buildType;

    public CastleWars(int versionCode, String versionName, String lang, iDataSource datasource) {
        appCodeVersion = versionCode;
        appVersion = versionName;
        systemLang = lang;
        this.datasource = datasource;
        // Until a CastleWars has been constructed, getInstance returns null.
        instance = this;
    }

    public static CastleWars getInstance() {
        return instance;
    }

    @Override
    public void create() {
        // Debug builds log down to debug level; other builds log info and above.
        Gdx.app.setLogLevel(debug ? Application.LOG_DEBUG : Application.LOG_INFO);
        // Runs before setScreen, so the connector already has the data source and language when
        // the logo screen is built.
        DatabaseConnector.getInstance().setListener(datasource, systemLang);
        setScreen(new LogoScreen());
    }

    public iOsListener getOsListener() {
        return osListener;
    }

    public void setOsListener(iOsListener osListener) {
        this.osListener = osListener;
    }

    public void setBuildType(int buildType) {
        this.buildType = buildType;
    }

    /**
     * False until setBuildType is called with BUILD_TYPE_ANDROID, since the int field starts at 0.
     */
    public boolean isAndroid() {
        return buildType == BUILD_TYPE_ANDROID;
    }
}
