/*
 * Drives the Baidu route view manager the way React Native would, then checks its markers, route
 * events and map commands. setUp builds the React host activity and takes its current React
 * context. It creates the map view through the manager registered as RCTBMRouteView, gives it
 * three waypoint models and attaches it to a parent layout. Commands go in through receiveCommand,
 * and their results come back as JS calls recorded by the context, which events and lastEvent
 * read; draw pairs one command with a wait for its reply. deviceAt feeds a last-known GPS fix
 * through the Robolectric shadow of the location service.
 */
package com.fenrivan.baidumap;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.fenrivan.baidumap.reactnative.BaiduRouteView;
import com.fenrivan.http.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import com.valmelin.graincircle.ReactMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteViewTest {
    /**
     * React context of the host activity; its recorded JS calls are where route and location
     * results show up.
     */
    private ReactContext context;
    private BaiduRouteView manager;
    private MapView map;
    private FrameLayout parent;

    /**
     * Sets the last-known GPS location that the location service will report, with a fixed
     * accuracy of 20.
     */
    static void deviceAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Builds one model map; a null type leaves the type key out and falls back to a fixed title,
     * so the middle model in setUp is a plain waypoint.
     */
    private static WritableMap point(double lat, double lng, String type, String vehicle) {
        WritableMap point = Arguments.createMap();
        point.putDouble("lat", lat);
        point.putDouble("lng", lng);
        point.putString("title", type == null ? "途经" : type);
        if (type != null) {
            point.putString("type", type);
        }
        point.putString("vehicle", vehicle);
        return point;
    }

    private static WritableArray args(int value) {
        WritableArray args = Arguments.createArray();
        args.pushInt(value);
        return args;
    }

    /**
     * Each recorded call is an array whose index 2 holds the event name and index 3 its payload,
     * as lastEvent reads them.
     */
    private List<Object[]> events() {
        return context.getJSCalls();
    }

    /**
     * Hands LocalServer.await the condition that the newest recorded call carries the given name,
     * then parses that call's payload as JSON; an older event of the same name does not satisfy
     * it.
     */
    private JSONObject lastEvent(final String name) throws Exception {
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events().isEmpty() && name.equals(events().get(events().size() - 1)[2]);
            }
        });
        return JSON.parseObject(events().get(events().size() - 1)[3].toString());
    }

    @Before
    public void setUp() {
        ReactMain react = Robolectric.buildActivity(ReactMain.class).setup().get();
        context = ((MReactApplication) react.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        manager = (BaiduRouteView) context.getViewManager("RCTBMRouteView");
        // as React Native does: the view is made, its props are set, then it is attached
        map = manager.createView(new ThemedReactContext((com.facebook.react.bridge.ReactApplicationContext) context, react));
        WritableArray models = Arguments.createArray();
        // Order matters: model 0 is the start, 1 a waypoint reached on foot and 2 the end reached
        // by bus, and the tests index into them by these positions.
        models.pushMap(point(38.921, 121.6285, "start", "car"));
        models.pushMap(point(38.8785, 121.5875, null, "foot"));
        models.pushMap(point(38.9210, 121.6440, "end", "bus"));
        manager.setModels(map, models);
        parent = new FrameLayout(react);
        parent.addView(map);
        react.setContentView(parent);
        // Runs posted main-thread work so the view is attached and the models are drawn before any
        // test looks at the map.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void modelsBecomeStartPointAndEndMarkers() {
        List<Marker> markers = map.getMap().getMarkers();
        // At least three markers, and the first three follow model order: start, waypoint and end
        // icons.
        assertTrue(markers.size() >= 3);
        assertEquals(R.drawable.qi, markers.get(0).getIcon());
        assertEquals(R.drawable.icon_gc, markers.get(1).getIcon());
        assertEquals(R.drawable.zhong, markers.get(2).getIcon());
    }

    /**
     * Sends a command with the model index as its only argument, waits for any JS call beyond the
     * count taken before, and returns routeInfo of the latest RouteSuccessed event.
     */
    private JSONObject draw(int command, int index) throws Exception {
        final int before = events().size();
        manager.receiveCommand(map, command, args(index));
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events().size() > before;
            }
        });
        return lastEvent("RouteSuccessed").getJSONObject("routeInfo");
    }

    /**
     * Strips the unit text from the distance string so the rest parses as a number, e.g. 1.5
     * followed by the unit gives 1.5.
     */
    private static double km(JSONObject routeInfo) {
        return Double.parseDouble(routeInfo.getString("distance").replace("公里", ""));
    }

    @Test
    public void wholeRouteReportsTheSumOfItsSegments() throws Exception {
        // Command 2 reports one leg: index 1 gives the single-step foot leg, index 2 the
        // three-step bus leg. Command 1 with index 2 covers the route up to model 2, so its 4
        // steps are 1 + 3 and its distance matches the two legs within 0.2.
        JSONObject walk = draw(2, 1);
        assertEquals(1, walk.getJSONArray("steps").size());
        JSONObject bus = draw(2, 2);
        assertEquals(3, bus.getJSONArray("steps").size());
        JSONObject all = draw(1, 2);
        assertEquals(4, all.getJSONArray("steps").size());
        assertEquals(km(walk) + km(bus), km(all), 0.2);
        // Command 1 up to model 0, the start itself, reports a zero distance.
        assertEquals("0米", draw(1, 0).getString("distance"));
    }

    @Test
    public void centreHideShowAndLocateMe() throws Exception {
        // Command 3 with index 1 centres the map on model 1, whose latitude is 38.8785.
        manager.receiveCommand(map, 3, args(1));
        assertEquals(38.8785, map.getMap().getMapStatus().target.latitude, 1e-9);

        // Command 5 detaches the view from its parent, and command 6 puts it back in that same
        // parent.
        manager.receiveCommand(map, 5, null);
        assertNull(map.getParent());
        manager.receiveCommand(map, 6, null);
        assertSame(parent, map.getParent());

        // Command 4 needs the location permission and the fix set by deviceAt; it answers with an
        // onGainLocationResult event carrying the position and an address text, and also sets the
        // map's location data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceAt(38.9215, 121.6280);
        manager.receiveCommand(map, 4, null);
        JSONObject me = lastEvent("onGainLocationResult");
        assertEquals(38.9215, me.getDoubleValue("lat"), 1e-9);
        assertTrue(me.getString("address").contains("大连"));
        assertEquals(38.9215, map.getMap().getLocationData().latitude, 1e-9);
    }
}
