/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A camera change: a new target, a new zoom, or both (null and NaN keep the current one). */
public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
