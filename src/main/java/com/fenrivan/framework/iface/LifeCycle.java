/*
 * Receives the resume, pause and destroy callbacks from whatever it is registered with.
 */
package com.fenrivan.framework.iface;

public interface LifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
