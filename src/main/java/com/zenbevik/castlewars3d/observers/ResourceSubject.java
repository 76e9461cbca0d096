/*
 * Forwards resource changes to every registered ResourceObserver; notifyObservers is protected, so
 * only subclasses or this package can raise them.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.ResourceType;

public class ResourceSubject extends Subject<ResourceObserver> {

    private static final String TAG = ResourceSubject.class.getSimpleName();

    protected void notifyObservers(ResourceType resource, int amount) {
        // The sign only affects the log: below zero prints Removed, zero or above prints Added,
        // e.g. -3 gives Removed and 0 gives Added.
        Gdx.app.debug(TAG, "Received command: " + resource.name() + " " + (amount < 0 ? "Removed" : "Added"));

        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (ResourceObserver observer : observers) {

            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(resource, amount);

        }
    }
}
