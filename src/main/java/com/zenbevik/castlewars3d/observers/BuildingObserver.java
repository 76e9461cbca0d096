/*
 * Listener for building changes, given the building, the action and an untyped, possibly null
 * value.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.model.Building;

public interface BuildingObserver extends IObserver {
    void onNotify(Building building, BuildingAction event, Object value);
}
