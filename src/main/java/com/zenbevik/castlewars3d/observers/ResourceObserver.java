/*
 * Listener for resource changes, given the resource type and a signed amount.
 */
package com.zenbevik.castlewars3d.observers;

import com.zenbevik.castlewars3d.Enums.ResourceType;

public interface ResourceObserver extends IObserver {
    void onNotify(ResourceType resource, int value);
}
