/*
 * Callback that turns an open cursor into a result of type T.
 */
package com.zenbevik.castlewars3d.GameEngine.database.dbCore;

public interface QueryExecutor<T>{
    T execute(iCursor cursor);
}
