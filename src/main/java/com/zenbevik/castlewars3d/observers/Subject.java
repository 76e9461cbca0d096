/*
 * Base for every subject: holds the observer Array that subclasses loop over to deliver their
 * typed events.
 */
package com.zenbevik.castlewars3d.observers;

import com.badlogic.gdx.utils.Array;
import com.zenbevik.castlewars3d.GameEngine.Adapters.Exclude;

public abstract class Subject<T extends IObserver> {
    @Exclude
    protected Array<T> observers;

    public Subject() {
        observers = new Array<T>();
    }

    public void addObserver(T observer) {
        if (observers == null) {
            observers = new Array<T>();
        }
        // The true flag compares by identity (==), so the same instance is never added twice,
        // while equal but distinct objects both are.
        if (!observers.contains(observer, true)) {
            observers.add(observer);
        }
    }

    public void removeObserver(T observer) {
        observers.removeValue(observer, true);
    }

    public void removeAllObservers() {
        observers.clear();
    }
}
