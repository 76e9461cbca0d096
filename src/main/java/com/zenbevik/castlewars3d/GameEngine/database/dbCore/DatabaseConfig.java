/*
 * Shared constants for the database file name and schema version.
 */
package com.zenbevik.castlewars3d.GameEngine.database.dbCore;

public class DatabaseConfig {
    public static final String DATABASE_NAME = "cw3d.db";
    public static final int DATABASE_VERSION = 1;
}
