/*
 * Public broadcaster of turn steps: logs each step, then hands the step and its data to every
 * registered TurnStepsObserver in list order.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.TurnSteps;

public class TurnStepsSubject extends Subject<TurnStepsObserver> {
    private static final String TAG = TurnStepsSubject.class.getSimpleName();

    public void notifyObservers(TurnSteps step, Object data) {
        Gdx.app.debug(TAG, "Received command: " + step.name());

        // Only a null array returns here; an empty one just skips delivery.
        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (TurnStepsObserver observer : observers) {
            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(step, data);

        }
    }
}
