/*
 * Listener for player actions, receiving the action and an untyped payload.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.PlayerActions;

public interface PlayerObserver extends IObserver {
    void onNotify(PlayerActions playerAction, Object value);
}
