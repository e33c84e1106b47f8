/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The small list of places that geocoding, reverse geocoding, POI search and location answer from. */
public class Places {
    public static final List<PoiInfo> ALL = Arrays.asList(
            new PoiInfo("大连站", "辽宁省大连市中山区长江路259号", "大连市", new LatLng(38.921, 121.6285)),
            new PoiInfo("星海广场", "辽宁省大连市沙河口区中山路", "大连市", new LatLng(38.8785, 121.5875)),
            new PoiInfo("中山广场", "辽宁省大连市中山区中山广场", "大连市", new LatLng(38.9210, 121.6440)),
            new PoiInfo("沈阳站", "辽宁省沈阳市和平区胜利南街2号", "沈阳市", new LatLng(41.7935, 123.3955)),
            new PoiInfo("天安门", "北京市东城区长安街", "北京市", new LatLng(39.9087, 116.3975)),
            new PoiInfo("外滩", "上海市黄浦区中山东一路", "上海市", new LatLng(31.2400, 121.4900)));

    /** The places whose name or address holds text (or that text holds), in city if given. */
    public static List<PoiInfo> find(String city, String text) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : ALL) {
            boolean inCity = city == null || place.city.startsWith(city.replace("市", ""));
            if (inCity && text != null && !text.isEmpty()
                    && (place.name.contains(text) || place.address.contains(text) || text.contains(place.name))) {
                found.add(place);
            }
        }
        return found;
    }

    /** The place nearest to location, if it is within 20 km. */
    public static PoiInfo nearest(LatLng location) {
        PoiInfo nearest = null;
        for (PoiInfo place : ALL) {
            if (nearest == null || place.location.distanceTo(location) < nearest.location.distanceTo(location)) {
                nearest = place;
            }
        }
        return nearest.location.distanceTo(location) <= 20000 ? nearest : null;
    }
}
