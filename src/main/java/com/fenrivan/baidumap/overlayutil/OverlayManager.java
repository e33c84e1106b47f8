/*
 * Turns one route line into start and end markers on a Baidu map and keeps the Overlay handles the
 * map returns, so that removal touches only these markers. Subclasses store their line in
 * routeLine. addToMap clears the earlier markers and adds fresh ones, and removeFromMap drops
 * them. zoomToSpan reads the first and last kept markers to place the camera, so calling it before
 * addToMap does nothing because the list is still empty.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.fenrivan.baidumap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays of one route line on a map: its start and end markers. It removes only what it
 * added, and fits the camera to the route.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    protected RouteLine<?> routeLine;
    /**
     * The overlays added by addToMap, in the order getOverlayOptions listed them: the start marker
     * first, the end marker last.
     */
    protected final List<Overlay> overlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route line yet the list stays empty, so addToMap adds nothing and zoomToSpan
        // returns early.
        if (routeLine != null) {
            options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.qi)).zIndex(10));
            options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhong)).zIndex(10));
        }
        return options;
    }

    public void addToMap() {
        // Clears the previous batch first, so calling this repeatedly never leaves duplicate
        // markers on the map.
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /** Centres the camera between the markers, zoomed so that their span fits. */
    public void zoomToSpan() {
        if (overlayList.isEmpty()) {
            return;
        }
        // The casts hold because each option built above is a MarkerOptions, which the map turns
        // into a Marker.
        LatLng first = ((Marker) overlayList.get(0)).getPosition();
        LatLng last = ((Marker) overlayList.get(overlayList.size() - 1)).getPosition();
        // The 1-metre floor keeps the division below finite when start and end coincide.
        double span = Math.max(first.distanceTo(last), 1);
        // Zoom is log2 of 4e7 divided by the span, clamped to 3..19. For example, a 10 km span
        // gives log2(4000) ≈ 11.97, while a 1 m span gives about 25.3 and is clamped to 19.
        float zoom = (float) Math.max(3, Math.min(19, Math.log(4e7 / span) / Math.log(2)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((first.latitude + last.latitude) / 2, (first.longitude + last.longitude) / 2))
                .zoom(zoom).build()));
    }

    /** A click on one of this manager's markers is handled here. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // True only for a marker this manager added, which lets BusLineOverlay ignore clicks on
        // other markers.
        return overlayList.contains(marker);
    }
}
