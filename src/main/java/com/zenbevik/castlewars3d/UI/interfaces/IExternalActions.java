package com.zenbevik.castlewars3d.UI.interfaces;

/**
 * Declares a single callback that receives an untyped Object payload to act on.
 */
public interface IExternalActions {

    void execute(Object actionData);

}
