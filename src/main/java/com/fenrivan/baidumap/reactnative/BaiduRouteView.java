/*
 * Exposes a Baidu MapView to React Native as the native view "RCTBMRouteView". The "models" prop
 * supplies a list of points, and each point is drawn as a marker. JS commands then draw routes
 * between those points, center the map on one point, locate the device, or hide and show the map.
 * Each route search resolves through a promise chain. As each search resolves, its steps, distance
 * and time are added to shared fields and its first route line is drawn as an overlay. After the
 * last segment, the totals are formatted and emitted as the "RouteSuccessed" event. The map, the
 * context and the point list are single fields set by the latest view and prop, so every drawing
 * method acts on the most recently created map.
 */
package com.fenrivan.baidumap.reactnative;

import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.FindWayProvider;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.baidumap.helper.LocationPromise;
import com.fenrivan.baidumap.helper.SearchLinePromise;
import com.fenrivan.baidumap.overlayutil.DrivingRouteOverlay;
import com.fenrivan.baidumap.overlayutil.OverlayManager;
import com.fenrivan.baidumap.overlayutil.TransitRouteOverlay;
import com.fenrivan.baidumap.overlayutil.WalkingRouteOverlay;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class BaiduRouteView extends ViewGroupManager<MapView> implements BaiduMap.OnMapLoadedCallback {
    private static final String REACT_CLASS = "RCTBMRouteView";
    /**
     * Command ids; getCommandsMap maps JS command names to them and receiveCommand dispatches on
     * them.
     */
    public static final int COMMAND_DRAWALLROUTE = 1;
    public static final int COMMAND_DRAWONEROUTE = 2;
    public static final int COMMAND_MAKECENTER = 3;
    public static final int COMMAND_GAINLOCATION = 4;
    public static final int COMMAND_HIDE = 5;
    public static final int COMMAND_SHOW = 6;
    /**
     * The parent that hide detached the map from, kept so show can put the map back into it.
     */
    private ViewGroup lastParent;
    /**
     * The latest view from createViewInstance; all drawing goes to this view, not to the root
     * passed with a command.
     */
    private MapView mapView;
    private ThemedReactContext mReactContext;
    /**
     * Route overlays drawn by writeRoad, kept so the draw-all command can remove them before
     * drawing again.
     */
    private List<OverlayManager> overlays;
    /**
     * Points parsed from the "models" prop in order; a point's vehicle gives the travel mode of
     * the segment that ends at that point.
     */
    private List<Module> list;
    public void initSDK(Context context){
        SDKInitializer.initialize(context);
    }
    // time 为秒数，distance 为米数
    private int time; // 时间
    /**
     * Summed over the segments of the route being drawn, as is time; a new draw starts again.
     */
    private int distance; // 距离
    /**
     * The steps of the route being drawn; a new draw starts again.
     */
    private List<String> routeSteps; // 路线步骤
    /**
     * Stores the context and the view in fields and registers this class as the map-loaded
     * callback so markers are drawn once the map is ready. It also gives each new view empty
     * overlay and step lists.
     */
    @Override
    protected MapView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        MapView mapView = new MapView(mReactContext);
        mapView.getMap().setOnMapLoadedCallback(this);
        mapView.showZoomControls(false);
        this.mapView = mapView;
        overlays = new ArrayList<>();
        routeSteps = new ArrayList<>();
        return mapView;
    }
    /**
     * Parses the array's string form as JSON into Module objects. A non-empty list calls
     * onMapLoaded at once, so markers can be drawn again when the map later finishes loading. An
     * empty list is stored, but nothing is drawn.
     */
    @ReactProp(name = "models")
    public void setModels(MapView mapView, ReadableArray models) {
        //将json格式转换为list对象，并存入数据
        list = JSON.parseArray(models.toString(), Module.class);
        SuperLog.e(list);
        if(list.size()>0){
            onMapLoaded();
        }
    }

    // 画点
    public void getMarkers(LatLng p, String title) {
        // 获取地图
        BaiduMap mBaiduMap = mapView.getMap();
        // Turns on the map's my-location layer each time a marker is added; adding the marker
        // itself does not depend on it.
        mBaiduMap.setMyLocationEnabled(true);

        // 构建Marker图标
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gc);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().icon(icon).position(p).title(title).zIndex(0);
        SuperLog.e("draw point " + p.toString());
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    // 画起点或终点
    public void getOtherMarkers(LatLng latlng, String title, boolean isStart) {
        SuperLog.e("draw point " + latlng.toString() + "-----" + isStart);

        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);


        // 构建Marker图标
        BitmapDescriptor icon;
        if (isStart) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.qi);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.zhong);
        }
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().icon(icon).position(latlng).title(title).zIndex(0);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    // 画线
    public void getRoute(LatLng start, LatLng end, SearchLinePromise.Type type) {
        SearchLinePromise.get(start, end, null, type).then(new TPromise.OnResolve<SearchLinePromise.ResultWrapper>() {
            @Override
            public Object onResolve(SearchLinePromise.ResultWrapper arg) {
                SuperLog.e("划线成功");
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception arg) {
                StackHelper.printStack(arg);
            }
        }).start();
    }

    /**
     * Clears the shared totals so each draw reports only its own route and not an earlier one.
     */
    private void newRoute() {
        routeSteps.clear();
        time = 0;
        distance = 0;
    }

    // 一条路线
    public void drawRouteWithIndex(final int start) {
        SuperLog.e("draw画一条线" + start);
        newRoute();
        if (0 == start)
            throw new RuntimeException("起始点不可以");
        LatLng p1 = new LatLng(list.get(start - 1).getLat(), list.get(start - 1).getLng());
        LatLng p2 = new LatLng(list.get(start).getLat(), list.get(start).getLng());
        int way = -1;
        String setVehicle = list.get(start).getVehicle();
        if (setVehicle.equals("car"))
            way = FindWayProvider.DRIVE;
        else if (setVehicle.equals("foot"))
            way = FindWayProvider.WALK;
        else if (setVehicle.equals("bus"))
            way = FindWayProvider.TRANSIT;

        // An unknown vehicle is only logged; writeRoad still runs with -1, which matches no
        // drawing case, although any steps it returns still count toward the totals.
        if (way == -1)
            SuperLog.e("请输入交通方式");
        // Once the search resolves, the accumulated steps and totals are emitted; start() is
        // needed because writeRoad returns an unstarted promise.
        writeRoad(p1, p2, way).then(new TPromise.OnResolve() {
            @Override
            public Object onResolve(Object arg) {
                getRouteLineMessage();

                return null;
            }
        }).start();

    }

    // 多条路线
    public void drawRouteFromIndexTo(final int end) {
        SuperLog.e("花很多线"+list);
        newRoute();
        TPromise mTPromise = null;
        for (int i = 0; i < end; i++) {
            final LatLng p1 = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            final LatLng p2 = new LatLng(list.get(i + 1).getLat(), list.get(i + 1).getLng());
            final int setWay;
            String setVehicle = list.get(i + 1).getVehicle();
            SuperLog.e(setVehicle + "_________________驾驶状态");
            if (setVehicle.equals("car"))
                setWay = FindWayProvider.DRIVE;
            else if (setVehicle.equals("foot"))
                setWay = FindWayProvider.WALK;
            else if (setVehicle.equals("bus"))
                setWay = FindWayProvider.TRANSIT;
            else
                setWay = -1;
            // A segment whose vehicle is not car, foot or bus is logged and skipped, and the chain
            // continues with the next one.
            if (setWay == -1) {
                SuperLog.e("请输入交通方式");
                continue;
            }
            if (mTPromise == null) {
                mTPromise = writeRoad(p1, p2, setWay);
            } else {
                // SegmentResolve copies this iteration's endpoints and mode, so the callback that
                // runs later still has them after the loop variables move on.
                mTPromise.then(new SegmentResolve(p1, p2, setWay) {
                            @Override
                            public Object onResolve(Object p) {
                                // start and end here are the SegmentResolve fields, not the method
                                // parameter, so each callback searches its own segment.
                                return BaiduRouteView.this.writeRoad(start, end, setWay);
                            }
                        }
                );
            }
        }
        // When no segment is valid, or end is 0, nothing is searched and the empty route is told.
        if (mTPromise == null) {
            getRouteLineMessage();
            return;
        }
        // The last step of the chain emits the totals; nothing runs until start() is called on the
        // chain.
        mTPromise.then(new TPromise.OnResolve() {
            @Override
            public Object onResolve(Object arg) {

                getRouteLineMessage();

                return null;
            }
        }).start();
    }

    /**
     * Builds {routeInfo: {steps, distance, duration}} from the shared fields and emits it as
     * "RouteSuccessed".
     */
    private void getRouteLineMessage() {
        WritableArray steps = Arguments.createArray();
        SuperLog.e(routeSteps);
        // 一个步骤一个步骤的添加
        for(int i =0;i< routeSteps.size();i++){
            steps.pushString(routeSteps.get(i));
        }

        WritableMap routeInfo = Arguments.createMap();
        routeInfo.putArray("steps", steps);

        String distanceText = "";
        // Distances under 1000 are shown in metres. Larger ones are shown in kilometres with one
        // decimal; for example, 1234 becomes "1.2公里".
        if (distance < 1000) {
            distanceText = distance + "米";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            distanceText=df.format(distance / 1000.00) + "公里";
        }
        routeInfo.putString("distance",distanceText);


        String durationText = "";
        // time is in seconds. With fewer than 60 minutes only minutes are shown; for example, 1500
        // s gives "25分钟".
        int div = time / 60;
        if (div < 60)
            durationText += div + "分钟";
        else {
            // From 1 to 23 hours, hours and remaining minutes are shown; for example, 5400 s gives
            // 90 min, which is 1 hour and 90 % 60 = 30 minutes, so "1小时30分钟".
            div /= 60;
            if (div < 24) {
                int l = time / 60 % 60;
                durationText += l + "分钟";
                durationText = div + "小时" + durationText;
            } else {
                // At 24 hours or more, days and hours are shown and minutes are dropped; for
                // example, 90000 s gives 25 hours, which is "1天1小时".
                int l = div / 24;
                durationText += l + "天";
                l = div % 24;
                durationText += l + "小时";
            }
        }
        SuperLog.e("+++++++++++" + durationText);
        routeInfo.putString("duration",durationText);

        WritableMap result = Arguments.createMap();
        result.putMap("routeInfo", routeInfo);

        sendModuleEvent("RouteSuccessed", result);
    }

    /**
     * Returns an unstarted promise, so the caller must call start() or add it to a started chain.
     * When the search resolves, only the first route line is used, although the result may offer
     * several plans. That line's step instructions go into routeSteps and its distance and time go
     * into the totals. The line is then drawn as an overlay.
     */
    public TPromise writeRoad(LatLng start, LatLng end, final int way) {
        SuperLog.e("satrt" + start + "end" + end + "way" + way);
        return FindWayProvider.get(start, end, way).then(new TPromise.OnResolve<SearchResult>() {
            @Override
            public Object onResolve(SearchResult arg) {
                int segmentDistance = 0;
                int segmentTime = 0;
                // routeLineList stays null when the result is none of the three route types, so
                // nothing is added and nothing is drawn.
                List<?> routeLineList = null;
                // 公交
                if (arg instanceof TransitRouteResult) {
                    routeLineList = ((TransitRouteResult) arg).getRouteLines();
                    // 公交，得到总时间总距离
                    List<TransitRouteLine.TransitStep> allStep = routeLineList == null || routeLineList.isEmpty()
                            ? new ArrayList<TransitRouteLine.TransitStep>() : ((RouteLine) routeLineList.get(0)).getAllStep(); // routeLineList里可能有多条方案供选择

                    for (int i = 0; i < allStep.size(); i++) {
                        String inst = allStep.get(i).getInstructions();
                        segmentDistance += allStep.get(i).getDistance();
                        segmentTime += allStep.get(i).getDuration();
                        routeSteps.add(inst);
                    }
                }
                // 走路
                else if (arg instanceof WalkingRouteResult) {
                    routeLineList = ((WalkingRouteResult) arg).getRouteLines();
                    // 走路，得到总时间总距离
                    List<WalkingRouteLine.WalkingStep> allStep = routeLineList == null || routeLineList.isEmpty()
                            ? new ArrayList<WalkingRouteLine.WalkingStep>() : ((RouteLine) routeLineList.get(0)).getAllStep();

                    for (int i = 0; i < allStep.size(); i++) {
                        String inst = allStep.get(i).getInstructions();
                        segmentDistance += allStep.get(i).getDistance();
                        segmentTime += allStep.get(i).getDuration();
                        routeSteps.add(inst);
                    }

                }
                // 自驾
                else if (arg instanceof DrivingRouteResult) {
                    routeLineList = ((DrivingRouteResult) arg).getRouteLines();
                    // 自驾，得到总距离
                    List<DrivingRouteLine.DrivingStep> allStep = routeLineList == null || routeLineList.isEmpty()
                            ? new ArrayList<DrivingRouteLine.DrivingStep>() : ((RouteLine) routeLineList.get(0)).getAllStep();
                    for (int i = 0; i < allStep.size(); i++) {
                        String inst = allStep.get(i).getInstructions();
                        segmentDistance += allStep.get(i).getDistance();
                        routeSteps.add(inst);
                    }
                    // Time for driving steps is not summed; it is estimated as distance / 11 in
                    // whole seconds, so 22000 m gives 2000 s.
                    segmentTime = segmentDistance / 11; // 用距离除以11估算时间
                    SuperLog.e("时间：" + segmentTime);
                }

                // These totals accumulate across every segment searched since the last newRoute.
                time += segmentTime;
                distance += segmentDistance;

                // 获取地图
                BaiduMap mBaiduMap = mapView.getMap();
                // 如果不为空，UI交互，画路线
                if (routeLineList != null && !routeLineList.isEmpty())
                    switch (way) {
                        case 0:
                            // 公交
                            SuperLog.e("公交");
                            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaiduMap);
                            overlays.add(overlay);
                            // Each new overlay replaces the map's marker click listener, so only
                            // the most recently drawn overlay receives marker clicks.
                            mBaiduMap.setOnMarkerClickListener(overlay);
                            overlay.setData((TransitRouteLine) routeLineList.get(0));
                            overlay.addToMap();
                            // Every segment re-zooms the map, so after a multi-segment draw the
                            // view fits the last segment that was drawn.
                            overlay.zoomToSpan();
                            break;
                        case 1:
                            // 自驾
                            SuperLog.e("开车");
                            DrivingRouteOverlay overlay1 = new DrivingRouteOverlay(mBaiduMap);
                            overlays.add(overlay1);
                            mBaiduMap.setOnMarkerClickListener(overlay1);
                            overlay1.setData((DrivingRouteLine) routeLineList.get(0));
                            overlay1.addToMap();
                            overlay1.zoomToSpan();
                            break;
                        case 2:
                            // 走路
                            SuperLog.e("走路");
                            WalkingRouteOverlay overlay2 = new WalkingRouteOverlay(mBaiduMap);
                            overlays.add(overlay2);
                            mBaiduMap.setOnMarkerClickListener(overlay2);
                            overlay2.setData((WalkingRouteLine) routeLineList.get(0));
                            overlay2.addToMap();
                            overlay2.zoomToSpan();
                            break;
                    }

                return true;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception arg) {
                arg.printStackTrace();
                SuperLog.e(arg.getMessage());
            }
        });
    }

    /**
     * Moves the map center to point index; index must be within the point list.
     */
    public void setCenterWithIndex(final int index) {
        SuperLog.e("设置中心点————————————");
        LatLng p = new LatLng(list.get(index).getLat(), list.get(index).getLng());
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(p).build());
        mapView.getMap().setMapStatus(msu);
    }

    /**
     * Checks the coarse-location permission first. If the check throws, an "onGainLocationResult"
     * event is sent with lat 0, lng 0 and a message, and no location is requested.
     */
    public void gainLocation() {
        try {
            // On failure the error event is sent and no location is requested.
            mReactContext.enforceCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "没有定位权限！");
        } catch (Exception e) {
            WritableMap map = Arguments.createMap();
            map.putDouble("lat", 0);
            map.putDouble("lng", 0);
            map.putString("msg", "没有定位权限！");
            sendModuleEvent("onGainLocationResult", map);
            return;
        }
        // On success the code adds a marker, shows the my-location layer, centers the map on the
        // location and emits the address and coordinates.
        LocationPromise.get().then(new LocationPromise.OnResolve() {
            @Override
            public Object onResolve(OnBdLocation arg) {
                WritableMap map = Arguments.createMap();
                BaiduMap mBaiduMap = mapView.getMap();
                LatLng latLng = arg.latLng;
                BDLocation bdLocation = arg.getLocation();
                // 构建Marker图标
                mBaiduMap.setMyLocationEnabled(true);
                // The marker has alpha 0 and is invisible; the visible position comes from the
                // my-location data set below.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locs);
                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions().icon(bitmap).position(latLng).title("我的位置").zIndex(0)
                        .alpha(0.0f);
                // 在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
                // 定位显示我在哪里
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(LocationHelper.location.getRadius()).direction(100)
                        .latitude(LocationHelper.location.getLatitude())
                        .longitude(LocationHelper.location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locationData);

                // 定位到我的地方
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
                mapView.getMap().setMapStatus(msu);

                SuperLog.e("定位我的位置："+latLng.latitude+latLng.longitude);

                map.putString("nodeName","我的位置");
                map.putString("address",bdLocation.getAddrStr());
                map.putDouble("lat", latLng.latitude);
                map.putDouble("lng", latLng.longitude);

                sendModuleEvent("onGainLocationResult", map);
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                StackHelper.printStack(e);
                WritableMap map = Arguments.createMap();
                map.putString("nodeName","我的位置");
                map.putString("address","");
                map.putDouble("lat", 0);
                map.putDouble("lng", 0);
                map.putString("msg", e.getMessage());
                sendModuleEvent("onGainLocationResult", map);
            }
        }).start();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("drawRouteFromIndexTo", COMMAND_DRAWALLROUTE,
                "drawRouteWithIndex", COMMAND_DRAWONEROUTE,
                "setCenterWithIndex", COMMAND_MAKECENTER,
                "hide", COMMAND_HIDE,"show",COMMAND_SHOW,
                "gainLocation", COMMAND_GAINLOCATION);
    }

    /**
     * The first argument is read as the point index or end index for the first three commands.
     * Only the draw-all command removes earlier overlays before drawing.
     */
    @Override
    public void receiveCommand(MapView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case COMMAND_DRAWALLROUTE:
                for(OverlayManager om:overlays){
                    om.removeFromMap();
                }
                overlays.clear();
                drawRouteFromIndexTo(args.getInt(0));
                break;
            case COMMAND_DRAWONEROUTE:
                drawRouteWithIndex(args.getInt(0));
                break;
            case COMMAND_MAKECENTER:
                setCenterWithIndex(args.getInt(0));
                break;
            case COMMAND_GAINLOCATION:
                gainLocation();
                break;
            case COMMAND_HIDE:
                SuperLog.e("隐藏提图1");
                hide(root);
                break;
            case COMMAND_SHOW:
                show(root);
                break;
            default:
                break;
        }
    }

    /**
     * Reattaches the map only when it is detached and hide has saved a parent, then resumes map
     * rendering.
     */
    private void show(MapView view){
        SuperLog.e("显示地图");
        SuperLog.e("-----");
        if (view.getParent() == null && lastParent != null) {
            lastParent.addView(view);
            view.onResume();
        }
    }

    /**
     * Pauses map rendering, then detaches the view from its parent.
     */
    private void hide(MapView view) {
        SuperLog.e("隐藏提图");
        view.onPause();

        ViewGroup parent = (ViewGroup) view.getParent();
        // Only a parent is remembered, so hiding a detached view keeps the parent for a later show.
        if (parent != null) {
            lastParent = parent;
            parent.removeView(view);
        }
    }

    /**
     * Adds one marker per point. Type "start" gets the start icon and "end" gets the end icon. A
     * null or any other type gets the plain icon.
     */
    @Override
    public void onMapLoaded() {
        SuperLog.e("选择点的判断"+list);
        LatLng latLng;
        String name;
        for (int i = 0; i < list.size(); i++) {
            latLng = new LatLng(list.get(i).getLat(), list.get(i).getLng());
            name = list.get(i).getTitle();
            if (list.get(i).getType() == null)
                getMarkers(latLng, name);
            else {
                if (list.get(i).getType().equals("start"))
                    getOtherMarkers(latLng, name, true);
                else if (list.get(i).getType().equals("end"))
                    getOtherMarkers(latLng, name, false);
                else
                    getMarkers(latLng, name);
            }
        }
    }

    /**
     * Holds one segment's endpoints and travel mode for a callback created inside a loop.
     */
    abstract class SegmentResolve extends TPromise.OnResolve {
        protected LatLng start;
        protected LatLng end;
        protected int setWay;

        public SegmentResolve(LatLng start, LatLng end, int setWay) {
            this.start = start;
            this.end = end;
            this.setWay = setWay;
        }
    }
    /**
     * Emits the named event through the device event emitter of the context stored by
     * createViewInstance.
     */
    protected void sendModuleEvent(String name, WritableMap data){
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name,data);
    }

    /**
     * The name under which React Native registers this view manager.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
