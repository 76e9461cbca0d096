/*
 * Public broadcaster of player actions: each call logs the action, then passes the same action and
 * payload to every registered PlayerObserver in list order.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.Gdx;
import com.zenbevik.castlewars3d.Enums.commands.PlayerActions;

public class PlayerSubject extends Subject<PlayerObserver> {

    private static final String TAG = PlayerSubject.class.getSimpleName();


    public void notifyObservers(PlayerActions playerAction, Object value) {
        Gdx.app.debug(TAG, "Received command: " + playerAction.name());

        // Returns early only for a null array; with no observers the loop just does nothing.
        if (observers == null) {
            Gdx.app.debug(TAG, "No registered Observers");
            return;
        }

        for (PlayerObserver observer : observers) {
            Gdx.app.debug(TAG, "Message delivered to: " + observer.getClass().getSimpleName());
            observer.onNotify(playerAction, value);

        }
    }
}
