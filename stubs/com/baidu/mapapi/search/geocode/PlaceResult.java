/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/** A geocoding answer: the place found, or RESULT_NOT_FOUND. */
public class PlaceResult extends SearchResult {
    private final PoiInfo place;

    PlaceResult(PoiInfo place) {
        this.place = place;
        error = place == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return place == null ? null : place.location;
    }

    public String getAddress() {
        return place == null ? null : place.address;
    }
}
