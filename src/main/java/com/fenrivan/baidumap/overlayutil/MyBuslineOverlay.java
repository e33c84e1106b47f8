/*
 * Bus-line overlay that, when a station marker is tapped, animates the map so it centers on that
 * station.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;

public class MyBuslineOverlay extends BusLineOverlay implements BaiduMap.OnMarkerClickListener {

    public MyBuslineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public boolean onBusStationClick(int index) {
        // The index selects this overlay's options, cast to MarkerOptions; returning true marks
        // the click handled.
        MarkerOptions markerOptions = (MarkerOptions) getOverlayOptions().get(index);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(markerOptions.getPosition()));
        return true;
    }

}
