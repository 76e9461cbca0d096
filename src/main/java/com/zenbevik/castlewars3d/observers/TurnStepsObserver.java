/*
 * Listener for turn steps, receiving the step and an untyped data object.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.TurnSteps;

public interface TurnStepsObserver extends IObserver {
    void onNotify(TurnSteps step, Object data);
}
