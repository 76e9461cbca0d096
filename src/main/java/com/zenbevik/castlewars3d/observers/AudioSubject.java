/*
 * Broadcasts an audio command and event to every registered AudioObserver in registration order,
 * logging each delivery at debug level.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.AudioCommands;

public class AudioSubject extends Subject<AudioObserver> {

    private static final String TAG = AudioSubject.class.getSimpleName();

    public void notifyObservers(AudioCommands command, AudioObserver.AudioTypeEvent event) {

        Gdx.app.debug(TAG, "Received command: " + command.name() + " - Event: " + event);

        // An empty array simply skips the loop; only a null array takes this early return.
        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (AudioObserver observer : observers) {

            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(command, event);

        }
    }
}
