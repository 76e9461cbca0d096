/*
 * Public broadcaster of stage commands, logging each command and delivering it with its payload to
 * every registered StageObserver in order.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.StageCommands;

public class StageSubject extends Subject<StageObserver> {

    private static final String TAG = StageSubject.class.getSimpleName();


    public void notifyObservers(StageCommands command, Object value) {
        Gdx.app.debug(TAG, "Received command: " + command.name());

        // A null array returns early; an empty one reaches the loop and delivers nothing.
        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (StageObserver observer : observers) {
            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(command, value);

        }
    }
}
