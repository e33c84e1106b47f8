package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

/**
 * A bus line's stations on the map; a click on a station's marker is handed to onBusStationClick.
 */
public class BusLineOverlay extends OverlayManager {
    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public boolean onBusStationClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return super.onMarkerClick(marker) && onBusStationClick(overlayList.indexOf(marker));
    }
}
