/*
 * Hosts a Baidu MapView and gives callers and subclasses helpers to centre, zoom, mark and
 * annotate it. Creation builds the map hidden at zoom 15, registers on the event bus, and seeds
 * the my-location dot from LocationHelper when a city is already known. onMapLoaded then installs
 * the stored listeners, requests page data and reveals the map. Bus location events keep the dot
 * current and centre the map once. onShow and onHide detach and reattach the MapView, and
 * onDestroy unregisters from the bus and destroys the map.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Bmap绑定fragment
 */

public class BMapFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {
    protected ViewGroup baseView;
    protected MapView mapView;
    protected BaiduMap bmap;
    /**
     * True once the map has been centred on a location, either the cached one at creation or the
     * first bus event; after that, events only move the dot.
     */
    protected boolean hasInit;
    /**
     * These listener fields reach bmap only in onMapLoaded, so the chained setters below must run
     * before the map finishes loading; one set later is stored but not passed on by this class.
     */
    protected BaiduMap.OnMapClickListener onMapClickListener;
    protected BaiduMap.OnMapLongClickListener onMapLongClickListener;
    protected BaiduMap.OnMapDoubleClickListener onMapDoubleClickListener;
    protected BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener;
    protected BaiduMap.OnMarkerClickListener onMarkerClickListener;


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_bmap, container, false);
        mapView = baseView.findViewById(R.id.id_bmap);
        // Kept invisible until onMapLoaded shows it after a delay of 20.
        mapView.setVisibility(View.INVISIBLE);
        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        bmap.setOnMapLoadedCallback(this);
        // Paired with unregister in onDestroy; location events arrive in onBdLocationEvent.
        BusProvider.register(this);
        // A non-null city is taken to mean LocationHelper.latLng holds a fix, so the dot and
        // centre are set now, and hasInit stops the first bus event from recentring.
        if (LocationHelper.city != null) {
            hasInit = true;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100).latitude(LocationHelper.latLng.latitude)
                    .longitude(LocationHelper.latLng.longitude).build();
            bmap.setMyLocationData(locData);
            setCenter(LocationHelper.latLng);
        }
        return baseView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        mapView.setVisibility(View.INVISIBLE);
        baseView.removeView(mapView);
        mapView.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs the host's resume and pause forwarded; onShow and onHide do the same
        // when the fragment is shown or hidden.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //地图加载完毕
    @Override
    public void onMapLoaded() {
        bmap.setOnMapClickListener(onMapClickListener);
        bmap.setOnMapLongClickListener(onMapLongClickListener);
        bmap.setOnMarkerClickListener(onMarkerClickListener);
        bmap.setOnMapDoubleClickListener(onMapDoubleClickListener);
        bmap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        // Page data is requested only after the map has loaded and the listeners are in place.
        pageDataMaker.getPageData(this);
        // Shown after a delay of 20 through AttrGet.postMain, with another onResume call made
        // first.
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                mapView.onResume();
                mapView.setVisibility(View.VISIBLE);
            }
        }, 20);
    }

    public BaiduMap getBmap() {
        return bmap;
    }

    /**
     * Every fix moves the my-location dot, with accuracy fixed at 0 and direction at 100; the map
     * is recentred only for the first fix, and only when no location was cached at creation.
     */
    @Subscribe
    public void onBdLocationEvent(OnBdLocation event) {
        //构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(100).latitude(event.latLng.latitude)
                .longitude(event.latLng.longitude).build();
        bmap.setMyLocationData(locData);
        if (!hasInit) {
            hasInit = true;
            setCenter(event.latLng);
        }
    }

    /**
     * Float coordinates are widened to double for LatLng; only the centre changes, not the zoom.
     */
    public void setCenter(float lat, float lng) {
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng
        )));
    }

    public void setCenter(LatLng latlng) {
        bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
    }

    public void setZoom(float level) {
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    public Overlay addMarker(float lat, float lng, int res) {
        return addMarker(new LatLng(lat, lng), res);
    }

    /**
     * Builds the icon from a drawable resource id and returns the added Overlay, which callers
     * keep to remove the marker later, as SearchFragment does.
     */
    public Overlay addMarker(LatLng latLng, int res) {
        BitmapDescriptor drawable = BitmapDescriptorFactory.fromResource(res);
        OverlayOptions option = new MarkerOptions().position(latLng).icon(drawable);
        return bmap.addOverlay(option);

    }

    /**
     * Passes this fragment to the bean view through setSignObj, then shows its view at latLng,
     * offset by minus 32 dp on the y axis.
     */
    public void addInfoWindow(BeanView beanView, LatLng latLng) {
        beanView.setSignObj(this);
        InfoWindow infoWindow = new InfoWindow(beanView.getView(), latLng, -AttrGet.dp2px(32f));
        bmap.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        bmap.hideInfoWindow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reattaches only after onHide has detached the view, because adding a view that still has
        // a parent would throw.
        if ((mapView != null) && (mapView.getParent() == null)) {
            baseView.addView(mapView);
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.onResume();
                    mapView.setVisibility(View.VISIBLE);
                }
            }, 20);

        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Deferred by 40, longer than onShow's 20; the view is hidden, then detached, then paused.
        if (mapView != null) {
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.setVisibility(View.INVISIBLE);
                    baseView.removeView(mapView);
                    mapView.onPause();
                }
            }, 40);


        }

    }

    /**
     * The page data callbacks are left empty, so data delivered here is ignored by this class.
     */
    @Override
    public void setPageData(Object data) {

    }

    @Override
    public void setPageData(List<? extends Object> data) {

    }

    @Override
    public void setMorePageData(List<? extends Object> data) {

    }

    @Override
    public void replaceData(List<? extends Object> data, int index) {

    }

    @Override
    public void replaceData(List<? extends Object> data, int index, int length) {

    }

    @Override
    public void setMoreData(Object data) {

    }

    public BMapFragment setOnMapClickListener(BaiduMap.OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
        return this;
    }

    public BMapFragment setOnMapDoubleClickListener(BaiduMap.OnMapDoubleClickListener onMapDoubleClickListener) {
        this.onMapDoubleClickListener = onMapDoubleClickListener;
        return this;
    }

    public BMapFragment setOnMapLongClickListener(BaiduMap.OnMapLongClickListener onMapLongClickListener) {
        this.onMapLongClickListener = onMapLongClickListener;
        return this;
    }

    public BMapFragment setOnMarkerClickListener(BaiduMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
        return this;
    }

    public BMapFragment setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener) {
        this.onMapStatusChangeListener = onMapStatusChangeListener;
        return this;
    }


}
