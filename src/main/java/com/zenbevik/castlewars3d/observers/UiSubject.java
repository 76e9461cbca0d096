/*
 * Public broadcaster of UI commands, logging each one and passing it with its payload to every
 * registered UiObserver in order.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.UiCommands;

public class UiSubject extends Subject<UiObserver> {

    private static final String TAG = UiSubject.class.getSimpleName();


    public void notifyObservers(UiCommands command, Object value) {
        Gdx.app.debug(TAG, "Received command: " + command.name());

        // A null array ends the call early; an empty one leaves the loop with nothing to do.
        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (UiObserver observer : observers) {
            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(command, value);

        }
    }
}
