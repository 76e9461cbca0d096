/*
 * Empty marker type that bounds Subject's type parameter, tying each observer interface to its
 * subject.
 */
package com.zenbevik.castlewars3d.observers;

public interface IObserver {
}
