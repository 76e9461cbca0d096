/*
 * Listener for UI commands, receiving the command and an untyped payload.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.UiCommands;

public interface UiObserver extends IObserver {
    void onNotify(UiCommands command, Object value);
}
