/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    int lightNum;
    int congestionDistance;

    public int getLightNum() {
        return lightNum;
    }

    public int getCongestionDistance() {
        return congestionDistance;
    }

    public static class DrivingStep extends RouteStep {
    }
}
