/*
 * Tests the map fragments, placed on TestHost pages or inside JumpMActivity, and the route-line
 * bean views that show search results. There are two ways to place a fragment. open wraps a
 * fragment in a MapPage and jumps the host's current page to it. hosted starts JumpMActivity with
 * FragmentPage, which builds the fragment from the class name in its extras, and returns the
 * fragment found in id_content. After each page change, search or touch, the main looper is idled
 * so fragment transactions and posted work finish before the asserts. Location fixes and route
 * lookups finish off the main thread, so those waits go through LocalServer.await.
 */
package com.fenrivan.baidumap;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.fenrivan.baidumap.beanview.BikingRouteLineView;
import com.fenrivan.baidumap.beanview.DrivingRouteLineView;
import com.fenrivan.baidumap.beanview.TransitRouteLineView;
import com.fenrivan.baidumap.beanview.WalkingRouteLineView;
import com.fenrivan.baidumap.fragment.BMapFragment;
import com.fenrivan.baidumap.fragment.SMapFragment;
import com.fenrivan.baidumap.fragment.SearchFragment;
import com.fenrivan.baidumap.fragment.SelMapFragment;
import com.fenrivan.baidumap.helper.FindWayProvider;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.http.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import altavan.dhcc.com.beanview.BeanListsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {
    /**
     * A fresh host is built before each test, so pages and events never carry over between tests.
     */
    private TestHost host;

    /** A page showing the given map fragment, whose data it counts. */
    public static class MapPage extends TestHost.Page {
        /**
         * Set by open, or built lazily by FragmentPage, and handed out unchanged by getFragment.
         */
        BaseFragment fragment;
        /**
         * Counts getPageData calls. One open should produce exactly one request.
         */
        int asked;

        @Override
        public BaseFragment getFragment() {
            return fragment;
        }

        @Override
        public void getPageData(IDataTrans iDataTrans) {
            asked++;
        }

        @Override
        public int[] getViewBeanBinder() {
            // Supplies the two raw view binders the page declares.
            return new int[]{R.raw.view, R.raw.view_client};
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    private <T extends BaseFragment> MapPage open(T fragment) {
        MapPage page = new MapPage();
        // setPageDataMaker returns the fragment itself, typed as T, which lets the page and
        // fragment be linked in one step.
        page.fragment = fragment.setPageDataMaker(page);
        host.currentPage().pages().jumpTo(page);
        // Advances the looper by 100 ms of virtual time, running the jump and any short delayed
        // posts the fragment makes while its view is set up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return page;
    }

    @Test
    public void mapFragmentLoadsThenShowsMarkersAndInfoWindows() {
        BMapFragment map = new BMapFragment();
        MapPage page = open(map);
        MapView view = (MapView) map.getView().findViewById(R.id.id_bmap);
        // Opening the page should ask for page data exactly once, and should leave the map visible
        // at its default zoom of 15.
        assertEquals(1, page.asked);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(15f, map.getBmap().getMapStatus().zoom, 0);

        map.setCenter(new LatLng(38.9, 121.6));
        map.setZoom(12);
        assertEquals(38.9, map.getBmap().getMapStatus().target.latitude, 1e-9);
        assertEquals(12f, map.getBmap().getMapStatus().zoom, 0);
        // addMarker returns a plain object. It must be the very marker the map holds first.
        Marker marker = (Marker) map.addMarker(new LatLng(38.91, 121.61), R.drawable.icon_gc);
        assertSame(marker, map.getBmap().getMarkers().get(0));

        BeanView info = BeanListsTest.buttonView(host, "详情");
        // An info window is shown by making the bean view a child of the MapView. Hiding it
        // detaches the view, so its parent becomes null.
        map.addInfoWindow(info, marker.getPosition());
        assertSame(view, info.getView().getParent());
        map.hideInfoWindow();
        assertNull(info.getView().getParent());
    }

    @Test
    public void mapWithBottomRowFollowsLocationFixes() throws Exception {
        SMapFragment map = new SMapFragment();
        open(map);
        ViewGroup row = (ViewGroup) map.getView().findViewById(R.id.id_btn_container);
        // Each entry becomes one child of the bottom row holding a Button with id btn, in list
        // order, so child 1 shows the second label.
        map.setBottomViewList(Arrays.<Object>asList(BeanListsTest.button("出发"), BeanListsTest.button("到达")));
        assertEquals("到达", ((Button) row.getChildAt(1).findViewById(R.id.btn)).getText().toString());
        map.removeBottomView();
        assertEquals(0, row.getChildCount());

        RouteViewTest.deviceAt(38.92, 121.63);
        // Starting the location promise should feed a fix to the fragment's map. The await holds
        // until location data appears, and its latitude must equal the position just set.
        com.fenrivan.baidumap.helper.LocationPromise.get().start();
        final SMapFragment shown = map;
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.getBmap().getLocationData() != null;
            }
        });
        assertEquals(38.92, map.getBmap().getLocationData().latitude, 1e-9);
    }

    /** A page of the app showing the map fragment named in its extras, as JumpMActivity starts it. */
    public static class FragmentPage extends MapPage {
        @Override
        public BaseFragment getFragment() {
            // The fragment is built on the first call and then reused. So each FragmentPage has
            // one instance, which hosted later finds in id_content.
            if (fragment == null) {
                try {
                    // Needs a public no-argument constructor on the named class. ClassNotFound,
                    // instantiation and access failures arrive as ReflectiveOperationException and
                    // are rethrown unchecked, so the test fails at once.
                    fragment = ((BaseFragment) Class.forName(extras.getString("fragment")).newInstance()).setPageDataMaker(this);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            return fragment;
        }
    }

    private static <T extends BMapFragment> T hosted(Class<T> type) {
        Bundle param = new Bundle();
        param.putString("fragment", type.getName());
        // JumpMActivity receives both the page class name and a bundle naming the fragment class,
        // which FragmentPage reads from its extras.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JumpMActivity.class)
                .putExtra(JumpMActivity.PAGE_MAKER_NAME, FragmentPage.class.getName())
                .putExtra(JumpMActivity.PAGE_MAKER_PARAM, param);
        JumpMActivity activity = Robolectric.buildActivity(JumpMActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // type.cast fails with ClassCastException if the fragment shown is of another type, and
        // lets a null through, which the first view lookup would then reject.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.id_content));
    }

    private static void search(BMapFragment fragment, String text) {
        ((EditText) fragment.getView().findViewById(R.id.id_edit_text)).setText(text);
        // The search starts from the right-hand button of the input row. Idling the looper runs
        // the lookup's result on the main thread.
        fragment.getView().findViewById(R.id.id_input_right_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchFragmentLongPressAndSearchMarkWhatIsFound() {
        final List<String> picked = new ArrayList<>();
        SearchFragment search = hosted(SearchFragment.class).setOnSelPosListener(new SearchFragment.OnSelPosListener() {
            @Override
            public void onSelectPosition(String address, LatLng latLng) {
                picked.add(address + "@" + latLng.latitude);
            }
        });
        search.setCenter(new LatLng(38.9210, 121.6440));
        MapView map = (MapView) search.getView().findViewById(R.id.map_view);
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. Idling past the long-press timeout plus 100 ms fires the long
        // press, and the second idle runs what that press posted.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        EditText text = (EditText) search.getView().findViewById(R.id.id_edit_text);
        // The long-pressed point is resolved to an address. The text field, the listener and the
        // first marker must all show it.
        assertEquals("辽宁省大连市中山区中山广场", text.getText().toString());
        assertEquals(Arrays.asList("辽宁省大连市中山区中山广场@38.921"), picked);
        assertEquals(38.921, search.getBmap().getMarkers().get(0).getPosition().latitude, 1e-9);

        // A place that cannot be found gives a toast and clears the markers. It must not reach the
        // listener, so picked keeps its single entry.
        search(search, "火星基地");
        assertEquals("没有查到地址", ShadowToast.getTextOfLatestToast());
        assertTrue(search.getBmap().getMarkers().isEmpty());
        assertEquals(1, picked.size());
        // A found place calls the listener a second time, with the coordinates of the result.
        search(search, "星海广场");
        assertEquals("星海广场@38.8785", picked.get(1));
    }

    @Test
    public void selMapFragmentMarksAndCentresATypedPlace() {
        SelMapFragment sel = hosted(SelMapFragment.class);
        search(sel, "沈阳站");
        assertEquals(41.7935, sel.getBmap().getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(41.7935, sel.getBmap().getMapStatus().target.latitude, 1e-9);
        // An empty query is refused with a toast and also clears the earlier marker.
        search(sel, "");
        assertTrue(sel.getBmap().getMarkers().isEmpty());
        assertEquals("不能查询空地址", ShadowToast.getTextOfLatestToast());
    }

    private RouteLine line(final int type) throws Exception {
        final Object[] result = new Object[1];
        // Asks for a route between two fixed points in the named city, in the given travel mode.
        FindWayProvider.get(new LatLng(38.8785, 121.5875), new LatLng(38.921, 121.6285), "大连市", type)
                .then(new TPromise.OnResolve() {
                    @Override
                    public Object onResolve(Object value) {
                        result[0] = value;
                        return null;
                    }
                }).start();
        // The lookup resolves off the main thread, and the result slot is written only by the
        // resolve handler.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        // Each mode resolves to a different result class, so getRouteLines is called by reflection
        // and the first line is returned.
        return (RouteLine) ((java.util.List) result[0].getClass().getMethod("getRouteLines").invoke(result[0])).get(0);
    }

    private String show(BeanView view, Object line, int... ids) {
        // The bean view reports its taps through this sign object, so the current page's fragment
        // is the one that records the events.
        view.setSignObj(host.currentPage().getFragment());
        // A throwaway FrameLayout serves as parent while the view is inflated.
        view.initialBeanView(new FrameLayout(host));
        view.setBean(line);
        view.replaceView(view.getView());
        // The tap is what records a QueryCodeEvent on the page.
        view.getView().findViewById(R.id.id_clickable).performClick();
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with a trailing '|'. With ids for the line number and distance this
            // gives a string such as "1路|<distance text>|", which the assertions search with
            // startsWith and contains.
            texts.append(((TextView) view.getView().findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void routeLineViewsShowTheirLineAndReportTaps() throws Exception {
        TestHost.Page page = host.currentPage();
        TransitRouteLine transit = (TransitRouteLine) line(FindWayProvider.TRANSIT);
        // The transit line's first and third steps are summed. That total must appear in the
        // distance text, for example 300 + 450 would need "步行750米".
        int walk = transit.getAllStep().get(0).getDistance() + transit.getAllStep().get(2).getDistance();
        String shown = show(new TransitRouteLineView(), transit, R.id.id_busline_no, R.id.id_dis_info);
        assertTrue(shown, shown.startsWith("1路|"));
        assertTrue(shown, shown.contains("步行" + walk + "米"));
        // Every tapped view records one QueryCodeEvent on the page, in tap order, so indexes 0 to
        // 3 follow the four show calls.
        assertEquals("busRoute", ((QueryCodeEvent) page.events.get(0)).getQueryCode());

        show(new WalkingRouteLineView(), (WalkingRouteLine) line(FindWayProvider.WALK), R.id.id_main_info);
        show(new DrivingRouteLineView(), (DrivingRouteLine) line(FindWayProvider.DRIVE), R.id.id_main_info, R.id.id_sub_info);
        assertTrue(show(new BikingRouteLineView(), (BikingRouteLine) line(FindWayProvider.BIKING), R.id.id_sub_info).contains("公里"));
        assertEquals("clickWalking", ((QueryCodeEvent) page.events.get(1)).getQueryCode());
        assertEquals("driveLine", ((QueryCodeEvent) page.events.get(2)).getQueryCode());
        assertEquals("bikingClick", ((QueryCodeEvent) page.events.get(3)).getQueryCode());
    }
}
