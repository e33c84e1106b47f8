/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, RESUMED
}
