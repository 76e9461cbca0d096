/*
 * Persists the player profile, the system configuration, a dev configuration and a first-run flag
 * as strings in two libGDX Preferences stores, turning objects into JSON with Gson. The stores and
 * both configurations are cached lazily in static fields, so the first getter call loads or
 * creates them and later calls reuse them. Every write is followed by flush so the value reaches
 * storage at once. saveConfiguration reads the cached configuration, so getConfiguration must have
 * run first.
 */
package com.zenbevik.castlewars3d.GameEngine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenbevik.castlewars3d.CastleWars;
import com.zenbevik.castlewars3d.GameEngine.Adapters.AnnotationExclusionStrategy;
import com.zenbevik.castlewars3d.GameEngine.Adapters.BuildingAdapter;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.model.Building;
import com.zenbevik.castlewars3d.model.Configuration;
import com.zenbevik.castlewars3d.model.ConfigurationDev;
import com.zenbevik.castlewars3d.model.PlayerProfile;

public class PreferencesManager {

    /**
     * CONFIGURATION is the key in both stores; the system and dev configurations don't clash
     * because they live in different Preferences files.
     */
    private static final String CONFIGURATION = "SysConfig";
    private static final String DEV_PREFS = "DevPrefs";
    private static final String FIRST_APP_RUN = "firstapprun";
    private static final String SYSTEM_PREFS = "SysPrefs";
    private static final String PLAYER_PROFILE = "PlayerProfile";
    /**
     * This is used to store the player's map progression
     */
    private static final String BUILDINGS_PER_WORLD = "Buildings%s";
    /**
     * This is used to store the current buildings position before a battle
     */
    private static final String BUILDING_POSITIONS = "buildingPositions";
    /**
     * Lazily filled caches; Gdx.app must be available before the first getter runs.
     */
    private static Preferences systemPreferences;
    private static Preferences devPreferences;
    private static Configuration configuration;
    private static ConfigurationDev devConfiguration;

    /**
     * Nulling the cached configuration makes the next getConfiguration find no stored JSON, build
     * defaults and save them again; the dev store and devConfiguration stay untouched.
     */
    public static void clearSystemPrefs(){
        getSystemPreferences().clear();
        getSystemPreferences().flush();
        configuration = null;
    }

    /**
     * This is used to get the PlayerPreferences which is stored on file
     */
    public static Preferences getSystemPreferences() {
        if (systemPreferences == null)
            systemPreferences = Gdx.app.getPreferences(SYSTEM_PREFS);

        return systemPreferences;
    }

    /**
     * This is used to get the DevPreferences which is stores on file
     */
    public static Preferences getDevPreferences() {
        if (devPreferences == null)
            devPreferences = Gdx.app.getPreferences(DEV_PREFS);

        return devPreferences;
    }

    /**
     * Container method to retriveve the playerProfile from preferences
     *
     * @return the playerProfile
     */
    public static PlayerProfile getPlayerProfile() {
        // A missing key returns null, so a fresh install yields a null profile rather than a
        // default one.
        String json = getSystemPreferences().getString(PLAYER_PROFILE, null);
        if (json != null) {
            // The same BuildingAdapter is registered here and in savePlayerProfile, so Building
            // values pass through one adapter both ways.
            Gson gson = new GsonBuilder().
                    registerTypeAdapter(Building.class, new BuildingAdapter()).
                    create();

            PlayerProfile p = gson.fromJson(json, PlayerProfile.class);
            // 0 counts as unset and becomes 2, the count PlayerFactory gives every new profile.
            if (p.unlockedSpecialCardSlots == 0)
                p.unlockedSpecialCardSlots = 2;

            return p;
        } else {
            return null;
        }
    }


    /**
     * Container method to save a playerProfile into preferences
     *
     * @param playerProfile the playerProfile to save
     */
    static void savePlayerProfile(PlayerProfile playerProfile) {
        GsonBuilder builder = new GsonBuilder();
        // The exclusion strategy applies only when writing, so fields it skips are not in the
        // stored JSON.
        builder.addSerializationExclusionStrategy(new AnnotationExclusionStrategy());
        builder.registerTypeAdapter(Building.class, new BuildingAdapter());

        Gson gson = builder.create();
        getSystemPreferences().putString(PLAYER_PROFILE, gson.toJson(playerProfile));
        getSystemPreferences().flush();
    }


    public static Configuration getConfiguration() {
        if (configuration != null)
            return configuration;

        // Check if SysConfig is present, if not then create a new one
        Gson gson = new Gson();
        // Gson returns null for a null string, which is how a missing key leads into the defaults
        // branch.
        configuration = gson.fromJson(getSystemPreferences().getString(CONFIGURATION, null), Configuration.class);
        if (configuration == null) {
            // configuration must be assigned before saveConfiguration, which serialises the static
            // field and reads its language.
            configuration = new Configuration();
            configuration.initConfig();
            configuration.language = CastleWars.systemLang;
            PreferencesManager.saveConfiguration();
        }

        return configuration;
    }

    public static ConfigurationDev getDevConfig() {
        if (devConfiguration != null)
            return devConfiguration;

        // Check if SysConfig is present, if not then create a new one
        Gson gson = new Gson();
        // Same flow as getConfiguration, but in the dev store and without setting a language.
        devConfiguration = gson.fromJson(getDevPreferences().getString(CONFIGURATION, null), ConfigurationDev.class);
        if (devConfiguration == null) {
            devConfiguration = new ConfigurationDev();
            devConfiguration.initConfig();
            PreferencesManager.saveDevConfiguration();
        }

        return devConfiguration;
    }

    public static void saveConfiguration() {
        Gson gson = new Gson();
        String json = gson.toJson(configuration);
        getSystemPreferences().putString(CONFIGURATION, json);
        getSystemPreferences().flush();

        // Each save also pushes the language to the database listener, so configuration must be
        // non-null here: getConfiguration must have run since the last clearSystemPrefs.
        DatabaseConnector.getListener().setLanguage(configuration.language);
    }

    public static void saveDevConfiguration() {
        Gson gson = new Gson();
        String json = gson.toJson(devConfiguration);
        getDevPreferences().putString(CONFIGURATION, json);
        getDevPreferences().flush();
    }

    public static boolean isAppFirstRun(){
        // With no stored value the default "true" is parsed, so a fresh install counts as a first
        // run.
        return Boolean.parseBoolean(getSystemPreferences().getString(FIRST_APP_RUN, String.valueOf(true)));
    }

    public static void saveAppFirstRun(boolean firstRun){
        Gson gson = new Gson();
        // Gson writes a boolean as "true" or "false", which Boolean.parseBoolean in isAppFirstRun
        // reads back.
        String json = gson.toJson(firstRun);
        getSystemPreferences().putString(FIRST_APP_RUN, json);
        getSystemPreferences().flush();
    }
}
