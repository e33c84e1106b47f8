/*
 * Feeds a transit route line into OverlayManager, which draws its start and end markers.
 */
package com.fenrivan.baidumap.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * A transit route line on the map.
 */
public class TransitRouteOverlay extends OverlayManager {
    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Only stores the line; addToMap must run afterwards for the map to change.
     */
    public void setData(TransitRouteLine line) {
        routeLine = line;
    }
}
