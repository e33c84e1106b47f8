/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
