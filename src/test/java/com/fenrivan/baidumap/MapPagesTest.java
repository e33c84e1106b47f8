package com.fenrivan.baidumap;

import android.view.View;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import altavan.dhcc.com.beanview.BeanListsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {
    private TestHost host;

    /** A page showing the given map fragment, whose data it counts. */
    public static class MapPage extends TestHost.Page {
        BaseFragment fragment;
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
            return new int[]{R.raw.view, R.raw.view_client};
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    private <T extends BaseFragment> MapPage open(T fragment) {
        MapPage page = new MapPage();
        page.fragment = fragment.setPageDataMaker(page);
        host.currentPage().pages().jumpTo(page);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return page;
    }

    @Test
    public void mapFragmentLoadsThenShowsMarkersAndInfoWindows() {
        BMapFragment map = new BMapFragment();
        MapPage page = open(map);
        MapView view = (MapView) map.getView().findViewById(R.id.id_bmap);
        assertEquals(1, page.asked);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(15f, map.getBmap().getMapStatus().zoom, 0);

        map.setCenter(new LatLng(38.9, 121.6));
        map.setZoom(12);
        assertEquals(38.9, map.getBmap().getMapStatus().target.latitude, 1e-9);
        assertEquals(12f, map.getBmap().getMapStatus().zoom, 0);
        Marker marker = (Marker) map.addMarker(new LatLng(38.91, 121.61), R.drawable.icon_gc);
        assertSame(marker, map.getBmap().getMarkers().get(0));

        BeanView info = BeanListsTest.buttonView(host, "详情");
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
        map.setBottomViewList(Arrays.<Object>asList(BeanListsTest.button("出发"), BeanListsTest.button("到达")));
        assertEquals("到达", ((Button) row.getChildAt(1).findViewById(R.id.btn)).getText().toString());
        map.removeBottomView();
        assertEquals(0, row.getChildCount());

        RouteViewTest.deviceAt(38.92, 121.63);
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

    @Test
    public void searchFragmentGeocodesTypedTextAndLongPresses() throws Exception {
        final String[] picked = new String[1];
        SearchFragment search = new SearchFragment().setOnSelPosListener(new SearchFragment.OnSelPosListener() {
            @Override
            public void onSelectPosition(String address, LatLng latLng) {
                picked[0] = address + "@" + latLng.latitude;
            }
        });
        open(search);
        EditText text = (EditText) search.getView().findViewById(R.id.id_edit_text);
        text.setText("中山广场");
        search.getView().findViewById(R.id.id_input_right_btn).performClick();
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picked[0] != null;
            }
        });
        assertEquals("中山广场@38.921", picked[0]);

        picked[0] = null;
        search.onMapLongClick(new LatLng(38.8786, 121.5876));
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picked[0] != null;
            }
        });
        assertEquals("辽宁省大连市沙河口区中山路", text.getText().toString());

        SelMapFragment sel = new SelMapFragment();
        open(sel);
        sel.addMarker(new LatLng(38.9, 121.6), R.drawable.icon_gc);
        sel.getView().findViewById(R.id.id_input_right_btn).performClick();
        assertTrue(sel.getBmap().getMarkers().isEmpty());
    }

    private RouteLine line(final int type) throws Exception {
        final Object[] result = new Object[1];
        FindWayProvider.get(new LatLng(38.8785, 121.5875), new LatLng(38.921, 121.6285), "大连市", type)
                .then(new TPromise.OnResolve() {
                    @Override
                    public Object onResolve(Object value) {
                        result[0] = value;
                        return null;
                    }
                }).start();
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return (RouteLine) ((java.util.List) result[0].getClass().getMethod("getRouteLines").invoke(result[0])).get(0);
    }

    private String show(BeanView view, Object line, int... ids) {
        view.setSignObj(host.currentPage().getFragment());
        view.initialBeanView(new FrameLayout(host));
        view.setBean(line);
        view.replaceView(view.getView());
        view.getView().findViewById(R.id.id_clickable).performClick();
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) view.getView().findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void routeLineViewsShowTheirLineAndReportTaps() throws Exception {
        TestHost.Page page = host.currentPage();
        TransitRouteLine transit = (TransitRouteLine) line(FindWayProvider.TRANSIT);
        int walk = transit.getAllStep().get(0).getDistance() + transit.getAllStep().get(2).getDistance();
        String shown = show(new TransitRouteLineView(), transit, R.id.id_busline_no, R.id.id_dis_info);
        assertTrue(shown, shown.startsWith("1路|"));
        assertTrue(shown, shown.contains("步行" + walk + "米"));
        assertEquals("busRoute", ((QueryCodeEvent) page.events.get(0)).getQueryCode());

        show(new WalkingRouteLineView(), (WalkingRouteLine) line(FindWayProvider.WALK), R.id.id_main_info);
        show(new DrivingRouteLineView(), (DrivingRouteLine) line(FindWayProvider.DRIVE), R.id.id_main_info, R.id.id_sub_info);
        assertTrue(show(new BikingRouteLineView(), (BikingRouteLine) line(FindWayProvider.BIKING), R.id.id_sub_info).contains("公里"));
        assertEquals("clickWalking", ((QueryCodeEvent) page.events.get(1)).getQueryCode());
        assertEquals("driveLine", ((QueryCodeEvent) page.events.get(2)).getQueryCode());
        assertEquals("bikingClick", ((QueryCodeEvent) page.events.get(3)).getQueryCode());
    }
}
