/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCodeResult extends PlaceResult {
    GeoCodeResult(PoiInfo place) {
        super(place);
    }
}
