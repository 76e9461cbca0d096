/*
 * Contract for a database source that is opened, queried with raw SQL into cursors, and closed.
 */
package com.zenbevik.castlewars3d.GameEngine.database.dbCore;

import java.sql.SQLException;

public interface iDataSource {
    void open() throws SQLException;

    void close();

    iCursor rawQuery(String sql);

    <T> T toObject(Class<T> classType, String sql);
}
