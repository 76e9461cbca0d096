/*
 * Cursor over query result rows whose values are read by column name; as a Closeable it can be
 * used in try-with-resources.
 */
package com.zenbevik.castlewars3d.GameEngine.database.dbCore;

import java.io.Closeable;

public interface iCursor extends Closeable {
    int getInt(String columnName);

    long getLong(String columnName);

    String getString(String columnName);

    float getFloat(String columnName);

    int getColumnCount();

    void close();

    int getCount();

    int getColumnIndex(String columnName);

    String getColumnName(int index);

    boolean moveToFirst();

    boolean moveToNext();

}
