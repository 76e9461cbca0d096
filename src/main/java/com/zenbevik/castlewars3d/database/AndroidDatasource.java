/*
 * Runs raw SQL against a database taken from an SQLiteOpenHelper and maps result rows onto plain
 * objects by reflection. toObject and toObjectList call open() first, query with rawQuery, and for
 * each column pass the row to setField, which finds a declared field with the column's name and
 * assigns the value by that field's type. rawQuery wraps the cursor in AndroidCursor but does not
 * call open(), so a caller must open first. Caught SQL and reflection failures are printed and
 * produce a null result.
 */
package com.zenbevik.castlewars3d.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iCursor;
import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iDataSource;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AndroidDatasource implements iDataSource {

    protected SQLiteDatabase database;
    protected SQLiteOpenHelper dbHelper;

    public AndroidDatasource(SQLiteOpenHelper sqliteHelper) {

        this.dbHelper = sqliteHelper;
    }

    @Override
    public void open() throws SQLException {
        // Fetches a database only when none has been fetched yet or the last one was closed;
        // otherwise the same handle is reused.
        if (database == null || !database.isOpen()) {
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Left empty, so the database handle stays open across calls and the finally blocks below
     * release only the cursor.
     */
    @Override
    public void close() {
    }

    @Override
    public <T> T toObject(Class<T> classType, String query) {
        T obj = null;
        Cursor cursor = null;
        try {
            // Needs an accessible no-argument constructor, and runs before any query, so a class
            // without one fails before the database is touched.
            obj = classType.newInstance();
            open();
            cursor = database.rawQuery(query, null);
            // An empty result returns null rather than a blank object; the finally block still
            // closes the cursor.
            if (cursor.getCount() <= 0)
                return null;
            cursor.moveToFirst();
            // Only the first row is mapped; any further rows are ignored.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                obj = setField(cursor, classType, i, obj);
            }
            return obj;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        return null;
    }

    protected <T> List<T> toObjectList(Class<T> classType, String query) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            open();
            cursor = database.rawQuery(query, null);
            // No rows gives null, not an empty list, so callers must check for null.
            if (cursor.getCount() <= 0)
                return null;
            cursor.moveToFirst();
            // do-while because moveToFirst has already placed the cursor on row one, which must be
            // read before the first moveToNext.
            do {
                // one new object per row
                T obj = classType.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    obj = setField(cursor, classType, i, obj);
                }
                list.add(obj);
            } while (cursor.moveToNext());
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            close();
        }
        // Reached only after a caught exception, so any rows mapped before the failure are
        // dropped.
        return null;
    }

    @Override
    public iCursor rawQuery(String sql) {
        // The caller owns the returned cursor and must close it.
        return new AndroidCursor(database.rawQuery(sql, null));
    }

    private <T> T setField(Cursor cursor, Class<T> classType, int index, T obj) throws NoSuchFieldException, IllegalAccessException {
        // The column name must equal a field declared in this class itself, case included. For
        // example, "SELECT id, level ..." sets fields id and level. A column with no such field
        // throws NoSuchFieldException and aborts the whole mapping.
        Field field = classType.getDeclaredField(cursor.getColumnName(index));
        field.setAccessible(true);
        // Fields of any type other than int, long, float, String or an enum keep their default
        // value.
        if (field.getType() == int.class) {
            field.setInt(obj, cursor.getInt(index));
        }
        if (field.getType() == long.class) {
            field.setLong(obj, cursor.getLong(index));
        }
        if (field.getType() == float.class) {
            field.setFloat(obj, cursor.getFloat(index));
        }
        if (String.class.isAssignableFrom(field.getType())) {
            field.set(obj, cursor.getString(index));
        }
        if (field.getType().isEnum()) {
            // The column text must equal a constant's name exactly; otherwise Enum.valueOf throws
            // IllegalArgumentException, which none of the callers' catch blocks handle.
            field.set(obj, Enum.valueOf((Class<Enum>) field.getType(), cursor.getString(index)));
        }

        return obj;
    }
}
