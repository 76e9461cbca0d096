/*
 * Listener for stage commands, receiving the command and an untyped payload.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.StageCommands;

public interface StageObserver extends IObserver {
    void onNotify(StageCommands command, Object value);
}
