/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

/**
 * Plans a route from the option's from to its to: the straight-line distance stretched by 1.3 for
 * the roads, at a speed for the mode. Answers on the main looper; a node without a location, or
 * the same place twice, is not found.
 */
public class RoutePlanSearch {
    private static final double ROAD_FACTOR = 1.3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }

    private static int distance(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return 0;
        }
        return (int) (from.getLocation().distanceTo(to.getLocation()) * ROAD_FACTOR);
    }

    private static <T extends RouteStep> boolean plan(SearchResult result, RouteLine<T> line, T step, String verb,
                                                      PlanNode from, PlanNode to, double metresPerSecond) {
        int distance = distance(from, to);
        if (distance == 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return false;
        }
        step.set(verb + distance + "米到达终点", distance, (int) (distance / metresPerSecond));
        line.getAllStep().add(step);
        line.setEnds(new RouteNode(from.getLocation()), new RouteNode(to.getLocation()));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        if (plan(result, line, new WalkingRouteLine.WalkingStep(), "步行", option.from, option.to, 1.2)) {
            result.getRouteLines().add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = new BikingRouteLine();
        if (plan(result, line, new BikingRouteLine.BikingStep(), "骑行", option.from, option.to, 4)) {
            result.getRouteLines().add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        if (plan(result, line, new DrivingRouteLine.DrivingStep(), "驾车行驶", option.from, option.to, 11)) {
            // Traffic lights are made up as one per 800 m of route, so 4000 m gives 5, and
            // congestionDistance is never set and reads 0, unlike the SDK, which takes both from
            // the route it plans.
            line.lightNum = line.getDistance() / 800;
            result.getRouteLines().add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    /** Walk a tenth of the way to the stop, ride the bus, walk a tenth from the stop. */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        int distance = distance(option.from, option.to);
        if (distance == 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            TransitRouteLine line = new TransitRouteLine();
            int walk = distance / 10;
            int ride = distance - 2 * walk;
            line.getAllStep().add(transitStep("步行" + walk + "米到公交站", walk, 1.2, TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null));
            // Every ride is on one bus line named 1 with ride/800 + 1 stops, so a 5000 m trip
            // walks 500, rides 4000 and passes 6 stops; the option's city is never read.
            line.getAllStep().add(transitStep("乘坐1路，经过" + (ride / 800 + 1) + "站", ride, 6,
                    TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo("1路", ride / 800 + 1)));
            line.getAllStep().add(transitStep("步行" + walk + "米到达终点", walk, 1.2, TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null));
            line.setEnds(new RouteNode(option.from.getLocation()), new RouteNode(option.to.getLocation()));
            result.getRouteLines().add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    private static TransitRouteLine.TransitStep transitStep(String instructions, int distance, double metresPerSecond,
                                                            TransitRouteLine.TransitStep.TransitRouteStepType type, VehicleInfo vehicle) {
        TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep();
        step.set(instructions, distance, (int) (distance / metresPerSecond));
        step.stepType = type;
        step.vehicleInfo = vehicle;
        return step;
    }
}
