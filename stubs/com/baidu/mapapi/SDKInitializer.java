/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
