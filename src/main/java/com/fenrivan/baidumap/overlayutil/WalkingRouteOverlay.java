/*
 * Feeds a walking route line into OverlayManager, which draws its start and end markers.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * A walking route line on the map.
 */
public class WalkingRouteOverlay extends OverlayManager {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Only stores the line; addToMap must run afterwards for the map to change.
     */
    public void setData(WalkingRouteLine line) {
        routeLine = line;
    }
}
