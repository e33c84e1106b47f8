/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.bridge;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An array to or from JavaScript; maps inside are kept as HashMap. toString is JSON. */
public class WritableNativeArray implements WritableArray {
    final List<Object> list = new ArrayList<>();

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return new ReadableNativeMap((Map<String, Object>) list.get(index));
    }

    @Override
    public int getInt(int index) {
        return ((Number) list.get(index)).intValue();
    }

    @Override
    public void pushString(String value) {
        list.add(value);
    }

    @Override
    public void pushInt(int value) {
        list.add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        list.add(((ReadableNativeMap) value).map);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(list);
    }
}
