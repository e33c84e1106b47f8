/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    public WritableNativeMap() {
        super(new HashMap<String, Object>());
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        map.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        map.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        map.put(key, ((WritableNativeArray) value).list);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        map.put(key, ((ReadableNativeMap) value).map);
    }
}
