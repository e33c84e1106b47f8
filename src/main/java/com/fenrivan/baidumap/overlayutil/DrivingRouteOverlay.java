/*
 * Feeds a driving route line into OverlayManager, which draws its start and end markers.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * A driving route line on the map.
 */
public class DrivingRouteOverlay extends OverlayManager {
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Only stores the line; addToMap must run afterwards for the map to change.
     */
    public void setData(DrivingRouteLine line) {
        routeLine = line;
    }
}
