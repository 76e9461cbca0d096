/*
 * Checks the game data that launching installs, read through the datasource DatabaseConnector
 * hands out, and how AndroidDatasource maps a query row onto an object. The first test only
 * launches the game, then reads a card, a material and a system string in three languages. The
 * second opens the installed database under its configured name and version through a helper whose
 * cursor factory keeps every cursor, so the test can check that each query closed its own.
 */
package com.zenbevik.castlewars3d;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenbevik.castlewars3d.Enums.BuildingType;
import com.zenbevik.castlewars3d.Enums.CardType;
import com.zenbevik.castlewars3d.Enums.ResourceType;
import com.zenbevik.castlewars3d.Enums.TargetPlayer;
import com.zenbevik.castlewars3d.GameEngine.database.CwDatasource;
import com.zenbevik.castlewars3d.GameEngine.database.DatabaseConnector;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.DatabaseConfig;
import com.zenbevik.castlewars3d.database.AndroidDatasource;
import com.zenbevik.castlewars3d.model.BuildingLevel;
import com.zenbevik.castlewars3d.model.Card;
import com.zenbevik.castlewars3d.model.CardEffect;
import com.zenbevik.castlewars3d.model.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInstallTest {

    @Test
    public void launchInstallsTheGameData() {
        // The driver is built only for its side effect: launching installs the database and
        // registers the datasource read below.
        new GameDriver();
        CwDatasource data = DatabaseConnector.getListener();

        // Scans every card for id 114; if none matches, fireball stays null and the next assert
        // throws a NullPointerException.
        Card fireball = null;
        for (Card card : data.getCards())
            if (card.id == 114)
                fireball = card;
        assertEquals(CardType.SPECIAL, fireball.cardType);
        // The first effect is cast to CardEffect to read its target building, side and amount: 5
        // off the opponent's Tower.
        CardEffect effect = (CardEffect) fireball.effects.get(0);
        assertEquals(BuildingType.Tower, effect.getTarget());
        assertEquals(TargetPlayer.OPPONENT, effect.getTargetPlayer());
        assertEquals(-5, effect.getAmount());
        assertEquals(ResourceType.ORBS, fireball.costs.get(0).getType());
        assertEquals(8, fireball.costs.get(0).getAmount());

        // getMaterial takes a where-condition string rather than an id.
        Material plank = data.getMaterial("mat.id = 5");
        assertEquals("Plank", plank.getName());
        assertEquals(BuildingType.Carpenter, plank.getBuildingType());
        // Only the first entry of the requirement map is checked: 2 of material 1 per plank.
        Map.Entry<Material, Integer> log = plank.getRequirement().entrySet().iterator().next();
        assertEquals(1, log.getKey().getId());
        assertEquals(2, (int) log.getValue());

        data.setLanguage("en");
        assertEquals("Yes", data.getSystemString("YES"));
        data.setLanguage("it");
        assertEquals("Sì", data.getSystemString("YES"));
        // A language the game does not have falls back to the first, English.
        data.setLanguage("de");
        assertEquals("Yes", data.getSystemString("YES"));
    }

    @Test
    public void aRowMapsOntoAnObjectOnlyWhole() {
        new GameDriver();
        List<Cursor> cursors = new ArrayList<>();
        // The helper reuses the game's database name and version, so it opens the installed file;
        // as that file is already at this version, neither onCreate nor onUpgrade runs, and both
        // are left empty.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), DatabaseConfig.DATABASE_NAME,
                (db, driver, table, query) -> {
                    cursors.add(new SQLiteCursor(driver, table, query));
                    return cursors.get(cursors.size() - 1);
                }, DatabaseConfig.DATABASE_VERSION) {
            public void onCreate(SQLiteDatabase db) {
            }

            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        AndroidDatasource datasource = new AndroidDatasource(helper);
        // A full row of level 1 maps onto BuildingLevel, with cost_money read as 100.
        assertEquals(100, datasource.toObject(BuildingLevel.class, "SELECT * FROM building_levels WHERE id = 1").cost_money);
        // A column with no field of its own leaves no half-filled object.
        assertNull(datasource.toObject(BuildingLevel.class, "SELECT id, 1 AS unknown FROM building_levels WHERE id = 1"));
        // A query with no row, id 0, yields null instead of an empty object.
        assertNull(datasource.toObject(BuildingLevel.class, "SELECT * FROM building_levels WHERE id = 0"));
        // One cursor per toObject call, three in all, and each was closed whether the row mapped,
        // failed on a column or was missing.
        assertEquals(3, cursors.size());
        for (Cursor cursor : cursors)
            assertTrue(cursor.isClosed());
    }
}
