/*
 * Creates and updates Baidu map markers from React Native option maps, which must hold numeric
 * "latitude" and "longitude" values and a string "title". addMarker places a new marker with a
 * fixed drawable icon, while updateMarker moves an existing marker and replaces its title, both
 * reading the position through the shared helper.
 */
package com.fenrivan.baidumap.reactnative;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.R;
import com.facebook.react.bridge.ReadableMap;

public class MarkerUtil {
    public static void updateMarker(Marker marker, ReadableMap option) {
        marker.setPosition(getLatLngFromOption(option));
        marker.setTitle(option.getString("title"));
    }

    public static Marker addMarker(MapView mapView, ReadableMap option) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gc);
        LatLng latLng = getLatLngFromOption(option);
        MarkerOptions markerOption = new MarkerOptions().icon(bitmapDescriptor)
                .position(latLng).title(option.getString("title"));
        // The overlay built from marker options is cast to Marker, so callers can keep it and
        // later pass it to updateMarker.
        Overlay overlay = mapView.getMap().addOverlay(markerOption);
        return (Marker) overlay;
    }

    private static LatLng getLatLngFromOption(ReadableMap option) {
        double latitude = option.getDouble("latitude");
        double longitude = option.getDouble("longitude");
        return new LatLng(latitude, longitude);
    }
}
