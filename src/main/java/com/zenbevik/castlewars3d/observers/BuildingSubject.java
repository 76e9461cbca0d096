/*
 * Forwards building events to every registered BuildingObserver; notifyObservers is protected, so
 * events come from subclasses or this package.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.BuildingAction;
import com.zenbevik.castlewars3d.model.Building;

public class BuildingSubject extends Subject<BuildingObserver> {

    private static final String TAG = BuildingSubject.class.getSimpleName();

    protected void notifyObservers(Building building, BuildingAction buildingAction, Object value) {
        // building must be non-null here, since getType() is called on it before any check.
        Gdx.app.debug(TAG, "Received command: " + buildingAction.name() + " for building: " + building.getType().name());

        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (BuildingObserver observer : observers) {
            // value may be null; it is shown as "null" in the log but passed on to observers
            // unchanged.
            String valString = value != null ? value.toString() : "null";
            Gdx.app.debug(TAG, "Message " + buildingAction.name() + " delivered to: " + observer.getClass().getSimpleName() + " [Value: " + valString + "]");
            observer.onNotify(building, buildingAction, value);
        }
    }
}
