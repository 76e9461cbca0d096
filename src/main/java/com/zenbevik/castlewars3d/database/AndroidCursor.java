/*
 * Adapts an Android Cursor to the engine's iCursor interface by forwarding each call to the
 * wrapped cursor. The getters that take a column name look up the column index on every call and
 * then read by that index. Row position and lifetime belong to the wrapped cursor, which stays
 * usable until close() is called.
 */
package com.zenbevik.castlewars3d.database;

import android.database.Cursor;

import com.zenbevik.castlewars3d.GameEngine.database.dbCore.iCursor;

public class AndroidCursor implements iCursor {

    private Cursor cursor;

    /**
     * Keeps the given cursor as is, so moving through rows here also moves the caller's cursor.
     */
    public AndroidCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public String getString(String column) {
        // A name that is not in the result makes Android's getColumnIndex return -1, and that
        // index is passed straight to the read.
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }

    @Override
    public int getColumnIndex(String name) {
        return cursor.getColumnIndex(name);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public void close() {
        cursor.close();
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return cursor.getColumnName(column);
    }

    @Override
    public long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }

    @Override
    public float getFloat(String column) {
        return cursor.getFloat(cursor.getColumnIndex(column));
    }
}
