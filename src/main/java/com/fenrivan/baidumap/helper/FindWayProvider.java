/*
 * Plans a route between two coordinates with the Baidu RoutePlanSearch and reports the outcome
 * through the resolve and reject methods inherited from SearchHelper. A static get factory builds
 * an instance and stores the city, start point, end point and mode. start() then wraps both points
 * as plan nodes and issues the one search that matches the mode. The search instance calls back
 * into this object as its listener: the walking, transit, driving and biking callbacks resolve on
 * NO_ERROR and reject on any other code. onEnd destroys the search instance that was created in
 * the constructor.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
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

public class FindWayProvider extends SearchHelper implements OnGetRoutePlanResultListener {
    /**
     * 查找方式，公交
     */
    public final static int TRANSIT = 0;
    /**
     * 查找方式，驾车
     */
    public final static int DRIVE = 1;
    /**
     * 查找方式，步行
     */
    public final static int WALK = 2;
    /**
     * 查找方式，骑车
     */
    public final static int BIKING = 3;
    /**
     * 查找方式
     */
    private int type = TRANSIT;
    /**
     * 开始点
     */
    private LatLng startPoint;
    /**
     * 结束点
     */
    private LatLng endPoint;
    /**
     * 搜索实例
     */
    private final RoutePlanSearch mSearch;

    /**
     * 获取当前的方式
     *
     * @return 结果的类型
     */
    private int getType() {
        return type;
    }

    /**
     * 设置结果的类型
     *
     * @param type 结果的类型
     */
    private void setType(int type) {
        this.type = type;
    }


    /**
     * Each instance owns its own RoutePlanSearch and registers itself as the listener, so results
     * come back to this object's callbacks; the static get methods create instances through this
     * constructor.
     */
    protected FindWayProvider() {
        //创建搜索实例
        mSearch = RoutePlanSearch.newInstance();
        //设置调用监听
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 获取一个查找
     *
     * @param start 开始点
     * @param end   结束点
     * @return 公交
     */
    public static FindWayProvider get(LatLng start, LatLng end, String city) {
        // The mode is not set here, so the search keeps the field's initial TRANSIT value.
        FindWayProvider find = new FindWayProvider();
        find.setCity(city);
        find.setStartPoint(start);
        find.setEndPoint(end);
        return find;
    }

    /**
     * 获取一个查找
     *
     * @param start 开始点
     * @param end   结束点
     * @param type  查找的方式
     * @return 查找实例
     */
    public static FindWayProvider get(LatLng start, LatLng end, String city, int type) {
        FindWayProvider find = new FindWayProvider();
        find.setCity(city);
        find.setStartPoint(start);
        find.setEndPoint(end);
        find.setType(type);
        return find;
    }

    /**
     * 获取一个查找
     *
     * @param start 开始点
     * @param end   结束点
     * @param type  查找的方式
     * @return 查找实例
     */
    public static FindWayProvider get(LatLng start, LatLng end, int type) {
        // No city is set here; if the inherited city is still null, a TRANSIT search in start()
        // uses the fixed default city.
        FindWayProvider find = new FindWayProvider();
        find.setStartPoint(start);
        find.setEndPoint(end);
        find.setType(type);
        return find;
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
    public void start() {
        // Both points should be set before start(); each is wrapped as a location-only plan node.
        PlanNode stNode = PlanNode.withLocation(startPoint);
        PlanNode enNode = PlanNode.withLocation(endPoint);
        // At most one search is issued per start(); a type outside TRANSIT, DRIVE, WALK and BIKING
        // takes the default branch, and nothing in this class then calls resolve or reject.
        switch (type) {
            case TRANSIT:
                // Only transit planning takes a city; a null city is replaced by a fixed default
                // city name.
                mSearch.transitSearch((new TransitRoutePlanOption())
                        .from(stNode)
                        .city(city == null ? "大连市" : city)
                        .to(enNode));
                break;
            case DRIVE:
                mSearch.drivingSearch((new DrivingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                break;
            case WALK:
                mSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
                break;
            case BIKING:
                mSearch.bikingSearch(new BikingRoutePlanOption()
                        .from(stNode).to(enNode));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEnd() {
        // Releases the search instance owned since construction.
        mSearch.destroy();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Any code other than NO_ERROR rejects, with the code in the message; the transit, driving
        // and biking callbacks below follow the same rule.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(result);
        } else {
            reject(new Exception("没有找到，error:" + result.error));
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(result);
        } else {
            reject(new Exception("没有找到，error:" + result.error));
        }
    }

    /**
     * start() never requests mass-transit or indoor routes, and these two callbacks ignore
     * anything they receive.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(result);
        } else {
            reject(new Exception("没有找到，error:" + result.error));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(result);
        } else {
            reject(new Exception("没有找到，error:" + result.error));
        }
    }
}
