package com.zenbevik.castlewars3d.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenbevik.castlewars3d.GameEngine.database.dbCore.DatabaseConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the game's database. The database is not built here: it ships in the assets, already at
 * DATABASE_VERSION, and installDatabaseFromAssets copies it over the app's database file.
 */
public class DbHelper extends SQLiteOpenHelper {

    private final Context context;

    public DbHelper(Context context) {
        // A file at another version makes SQLiteOpenHelper call onUpgrade. An older version calls
        // onDowngrade, which throws by default.
        super(context, DatabaseConfig.DATABASE_NAME, null, DatabaseConfig.DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Replaces the database file with the one in the assets, so the game data always matches the
     * installed game.
     */
    public void installDatabaseFromAssets() {
        File database = context.getDatabasePath(DatabaseConfig.DATABASE_NAME);
        // The databases directory may not exist before the first open; the result is not checked.
        database.getParentFile().mkdirs();
        // Overwrites the whole file, dropping anything written into it at runtime. Do this before
        // the database is opened.
        try (InputStream in = context.getAssets().open(DatabaseConfig.DATABASE_NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot install " + DatabaseConfig.DATABASE_NAME, e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only for a file with no version, meaning the asset copy was never installed.
        // Opening an empty database stops here.
        throw new IllegalStateException(DatabaseConfig.DATABASE_NAME + " must be installed from the assets before it is opened");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There are no migrations; a new version is installed from the assets instead.
        throw new IllegalStateException(DatabaseConfig.DATABASE_NAME + " version " + oldVersion + " is not the installed version " + newVersion);
    }
}
