/*
 * Tests the map helper promises for location, geocoding, POI search and route search by running
 * each one and reading back its single outcome. run clears the shared result and failure slots,
 * attaches handlers that fill them, starts the promise and waits until one slot is set. So every
 * assertion reads only the latest call's outcome. LocationHelper is tested apart from the
 * promises, by idling the main looper over long spans of virtual time and watching its static city
 * and the cached city.
 */
package com.fenrivan.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.FindWayProvider;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.baidumap.helper.LocationPromise;
import com.fenrivan.baidumap.helper.PoiSearchHelper;
import com.fenrivan.baidumap.helper.SearchHelper;
import com.fenrivan.baidumap.helper.SearchLinePromise;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.http.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
    /**
     * Two fixed points, reused as the start and end of route and geocoding checks.
     */
    private static final LatLng STATION = new LatLng(38.921, 121.6285);
    private static final LatLng SQUARE = new LatLng(38.8785, 121.5875);
    private TestHost host;
    /**
     * One-element arrays let the anonymous handlers in run write the outcome, since locals
     * captured by them must be final.
     */
    private final Object[] result = new Object[1];
    private final Exception[] failure = new Exception[1];

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /** Starts the promise with handlers that keep the outcome, and waits for it. */
    private void run(TPromise promise) throws Exception {
        // Both slots must be cleared first. Otherwise the previous call's outcome would satisfy
        // the wait at once.
        result[0] = null;
        failure[0] = null;
        promise.then(new TPromise.OnResolve() {
            @Override
            public Object onResolve(Object value) {
                result[0] = value;
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                failure[0] = e;
            }
        }).start();
        // Either a resolve or a rejection ends the wait, so tests check whichever slot they
        // expect.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null || failure[0] != null;
            }
        });
    }

    @Test
    public void locationPromiseGivesOneFixOrRejects() throws Exception {
        // This first request comes before any device position is set in this test and must reject,
        // with a message that starts with the location-failure prefix.
        run(LocationPromise.get());
        assertTrue(failure[0].getMessage().startsWith("定位失败"));

        RouteViewTest.deviceAt(38.9215, 121.628);
        run(LocationPromise.get());
        OnBdLocation fix = (OnBdLocation) result[0];
        assertEquals(38.9215, fix.latLng.latitude, 1e-9);
        assertEquals("大连市", fix.getLocation().getCity());
    }

    @Test
    public void locationHelperRepeatsFixesAndCachesTheCity() {
        // The cache database must exist before LocationHelper runs, since the city is later read
        // back from it under position_key_for_city.
        CacheProvider.initDao(host, "map.db");
        LocationHelper helper = new LocationHelper(host);
        assertEquals("大连市", LocationHelper.city);
        RouteViewTest.deviceAt(41.7935, 123.3955);
        // The helper keeps taking fixes. Once the looper has idled, the static city follows the
        // new position.
        ShadowLooper.idleMainLooper();
        assertEquals("沈阳市", LocationHelper.city);
        RouteViewTest.deviceAt(39.9087, 116.3975);
        // 120000 ms of virtual time lets the helper's timed work run, which stores the newest city
        // in the cache.
        ShadowLooper.idleMainLooper(120000, TimeUnit.MILLISECONDS);
        assertEquals("北京市", CacheProvider.getString("position_key_for_city"));
        helper.destroy();
        RouteViewTest.deviceAt(31.24, 121.49);
        // After destroy, a new position and another long idle leave the static city unchanged, so
        // updates have stopped.
        ShadowLooper.idleMainLooper(120000, TimeUnit.MILLISECONDS);
        assertEquals("北京市", LocationHelper.city);
    }

    @Test
    public void geocodingBothWaysAndPoiSearch() throws Exception {
        run(GetGeoCoderHelper.get("星海广场"));
        assertEquals(SQUARE.latitude, ((GeoCodeResult) result[0]).getLocation().latitude, 1e-9);
        // The reverse lookup takes latitude then longitude, here a point near STATION.
        run(GetGeoCoderHelper.get(38.9212, 121.6286));
        assertTrue(((ReverseGeoCodeResult) result[0]).getAddress().contains("长江路"));
        run(GetGeoCoderHelper.get("火星"));
        // Places with no match reject, and the message carries the SDK's RESULT_NOT_FOUND status.
        assertTrue(failure[0].getMessage().contains("RESULT_NOT_FOUND"));
        run(GetGeoCoderHelper.get(30.0, 100.0));
        assertTrue(failure[0].getMessage().contains("RESULT_NOT_FOUND"));

        run(PoiSearchHelper.get("大连市", "广场", 0, 1));
        // With a final argument of 1, exactly one POI is expected back.
        assertEquals(1, ((List<PoiInfo>) result[0]).size());
        run(PoiSearchHelper.get("大连市", "外滩", 0, 10));
        assertEquals("未找到结果", failure[0].getMessage());

        run(SearchHelper.get(null, "站"));
        assertEquals("大连站", ((PoiResult) result[0]).getAllPoi().get(0).name);
    }

    @Test
    public void routeSearchesForEachMode() throws Exception {
        run(FindWayProvider.get(SQUARE, STATION, FindWayProvider.WALK));
        WalkingRouteResult walk = (WalkingRouteResult) result[0];
        assertEquals(SQUARE.latitude, walk.getRouteLines().get(0).getStarting().getLocation().latitude, 1e-9);
        run(FindWayProvider.get(SQUARE, STATION, FindWayProvider.DRIVE));
        DrivingRouteResult drive = (DrivingRouteResult) result[0];
        // Both runs use the same two points, so driving must give a shorter duration than walking.
        assertTrue(drive.getRouteLines().get(0).getDuration() < walk.getRouteLines().get(0).getDuration());
        run(FindWayProvider.get(SQUARE, STATION, "大连市", FindWayProvider.TRANSIT));
        assertEquals(3, ((TransitRouteResult) result[0]).getRouteLines().get(0).getAllStep().size());
        // A route whose start and end are the same point rejects with RESULT_NOT_FOUND.
        run(FindWayProvider.get(STATION, STATION, FindWayProvider.BIKING));
        assertTrue(failure[0].getMessage().contains("RESULT_NOT_FOUND"));

        // Every SearchLinePromise type wraps its result, and each wrapper's first line must end at
        // SQUARE.
        for (SearchLinePromise.Type type : SearchLinePromise.Type.values()) {
            run(SearchLinePromise.get(STATION, SQUARE, "大连市", type));
            SearchLinePromise.ResultWrapper wrapper = (SearchLinePromise.ResultWrapper) result[0];
            assertEquals(SQUARE.latitude, wrapper.getRouteLine().get(0).getTerminal().getLocation().latitude, 1e-9);
        }
        assertNull(failure[0]);
        // Called without a type, the search must resolve to a transit line.
        run(SearchLinePromise.get(STATION, SQUARE, "大连市"));
        assertTrue(((SearchLinePromise.ResultWrapper) result[0]).getRouteLine().get(0) instanceof com.baidu.mapapi.search.route.TransitRouteLine);
    }
}
