/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/** A map from JavaScript; nested maps and arrays are kept as HashMap and List. toString is JSON. */
public class ReadableNativeMap implements ReadableMap {
    protected final HashMap<String, Object> map;

    ReadableNativeMap(Map<String, Object> map) {
        this.map = new HashMap<>(map);
    }

    @Override
    public String getString(String name) {
        return (String) map.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) map.get(name)).doubleValue();
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(map);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(map);
    }
}
