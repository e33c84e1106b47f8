/*
 * Keeps LifeCycle listeners; registering returns a LifeCycle and unregistering removes the one
 * passed in.
 */
package com.fenrivan.framework.iface;

public interface LifeCycleManager {
    LifeCycle registerLifeCycle(LifeCycle lifeCycle);

    void unregisterLifeCycle(LifeCycle lifeCycle);
}
