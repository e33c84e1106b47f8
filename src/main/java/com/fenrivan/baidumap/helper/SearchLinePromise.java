/*
 * Plans a route between two coordinates with Baidu's RoutePlanSearch and settles the promise with
 * a ResultWrapper. get() sets the start point, end point, city and optionally the travel mode,
 * which defaults to TRANSIT. start() shows a loading dialog before the base start. execute()
 * issues the one search that matches the mode, and the SDK answers through the matching
 * onGet...RouteResult callback, which resolves or rejects. onEnd hides the dialog and destroys the
 * search object. ResultWrapper gives callers the route lines whatever the mode.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.view.helper.DialogHelper;

import java.util.List;

public class SearchLinePromise extends TPromise implements OnGetRoutePlanResultListener {
    /**
     * Each promise owns one RoutePlanSearch; the constructor makes this promise its listener.
     */
    private final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
    private String city;
    private LatLng endPoint;
    private LatLng startPoint;
    /**
     * With the default, the three-argument get() runs a transit search, which is the only mode
     * that uses the city.
     */
    private Type type = Type.TRANSIT;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Private, so instances come only from the get() factories.
     */
    private SearchLinePromise() {
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // Only NO_ERROR resolves. The result is wrapped so that every mode resolves with the same
        // type.
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(new ResultWrapper(walkingRouteResult));
        } else {
            reject(new Exception("没有找到，error:" + walkingRouteResult.error));
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(new ResultWrapper(transitRouteResult));
        } else {
            reject(new Exception("没有找到，error:" + transitRouteResult.error));
        }
    }

    /**
     * execute() never requests mass-transit or indoor routes, so these callbacks do nothing.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(new ResultWrapper(drivingRouteResult));
        } else {
            reject(new Exception("没有找到，error:" + drivingRouteResult.error));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(new ResultWrapper(bikingRouteResult));
        } else {
            reject(new Exception("没有找到，error:" + bikingRouteResult.error));
        }
    }

    /**
     * Leaves type at its default, TRANSIT.
     */
    public static SearchLinePromise get(LatLng startPoint, LatLng endPoint, String city) {
        SearchLinePromise promise = new SearchLinePromise();
        promise.setCity(city);
        promise.setStartPoint(startPoint);
        promise.setEndPoint(endPoint);
        return promise;
    }

    /**
     * Sets the mode explicitly. A null type makes the switch in execute() throw a
     * NullPointerException.
     */
    public static SearchLinePromise get(LatLng startPoint, LatLng endPoint, String city, Type type) {
        SearchLinePromise promise = new SearchLinePromise();
        promise.setCity(city);
        promise.setStartPoint(startPoint);
        promise.setEndPoint(endPoint);
        promise.setType(type);
        return promise;
    }

    @Override
    protected void execute() {
        // 按出行方式搜索始发地到目的地的路线
        PlanNode stNode = PlanNode.withLocation(startPoint);
        PlanNode enNode = PlanNode.withLocation(endPoint);
        // Each case sends one request. The answer comes back through the callback for that mode,
        // for example WALK through onGetWalkingRouteResult.
        switch (type) {
            case WALK:
                mSearch.walkingSearch(new WalkingRoutePlanOption().
                        from(stNode).
                        to(enNode));
                break;
            case BIKING:
                mSearch.bikingSearch(new BikingRoutePlanOption().
                        from(stNode).
                        to(enNode));
                break;
            case TRANSIT:
                // Transit is the only option given a city; a null city falls back to a fixed
                // default city.
                mSearch.transitSearch(new TransitRoutePlanOption().
                        from(stNode).
                        city(city != null ? city : "大连市").
                        to(enNode));
                break;
            case DRIVE:
                mSearch.drivingSearch(new DrivingRoutePlanOption().
                        from(stNode).
                        to(enNode));
                break;
        }
    }

    @Override
    protected void onEnd() {
        // Hides the loading dialog that start() showed, then releases the search object.
        DialogHelper.hideLoading();
        mSearch.destroy();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    @Override
    public synchronized void start() {
        // The dialog is shown before the base start runs, using the context from AttrGet.
        DialogHelper.showLoading(AttrGet.getContext(), null);
        super.start();
    }

    public enum Type {
        TRANSIT, WALK, DRIVE, BIKING
    }

    /**
     * Holds any of the four route results behind one type, so resolve handlers don't need to know
     * the mode.
     */
    public static class ResultWrapper {
        private SearchResult searchResult;

        public ResultWrapper(SearchResult searchResult) {
            this.searchResult = searchResult;
        }

        /**
         * Picks the route lines by the result's runtime type; for example, a wrapped
         * WalkingRouteResult returns its walking lines. Any other type gives null.
         */
        public List<? extends RouteLine> getRouteLine() {
            if (searchResult instanceof WalkingRouteResult) {
                return ((WalkingRouteResult) searchResult).getRouteLines();
            } else if (searchResult instanceof DrivingRouteResult) {
                return ((DrivingRouteResult) searchResult).getRouteLines();
            } else if (searchResult instanceof TransitRouteResult) {
                return ((TransitRouteResult) searchResult).getRouteLines();
            } else if (searchResult instanceof BikingRouteResult) {
                return ((BikingRouteResult) searchResult).getRouteLines();
            } else {
                return null;
            }
        }
    }
}
