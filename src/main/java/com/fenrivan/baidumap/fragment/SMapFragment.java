/*
 * Sets up the map the same way as BMapFragment, but with a layout that puts the map inside
 * mapContainer and a row of control views in btnContainer beneath it. Controls come either as one
 * ready BeanView or as a list of beans, which a BeanViewHelper built at creation from
 * pageDataMaker's binder turns into views. onShow and onHide move the MapView in and out of
 * mapContainer instead of the base root.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 支持在地图下方设置一列控制视图
 */

public class SMapFragment extends  BMapFragment{
    private LinearLayout btnContainer;
    private ViewGroup mapContainer;
    private BeanViewHelper beanViewHelper;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_my_map_layout, container, false);
        mapView = baseView.findViewById(R.id.id_map_view);
        mapContainer = baseView.findViewById(R.id.map_container);
        mapView.setVisibility(View.INVISIBLE);
        btnContainer = baseView.findViewById(R.id.id_btn_container);
        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        bmap.setOnMapLoadedCallback(this);
        BusProvider.register(this);
        if (LocationHelper.city != null) {
            hasInit = true;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100).latitude(LocationHelper.latLng.latitude)
                    .longitude(LocationHelper.latLng.longitude).build();
            bmap.setMyLocationData(locData);
            setCenter(LocationHelper.latLng);
        }
        // Built last; setBottomViewList depends on it, so that method works only after the view
        // has been created.
        beanViewHelper=BeanViewHelper.fromRaw(getContext(),pageDataMaker.getViewBeanBinder());
        return baseView;
    }

    /** The bus does not look at the superclass, so the base handler is subscribed here. */
    @Subscribe
    @Override
    public void onBdLocationEvent(OnBdLocation event) {
        super.onBdLocationEvent(event);
    }

    /**
     * Replaces any current controls with the one given, after passing this fragment to it.
     */
    public void setBottomView(BeanView beanView) {
        beanView.setSignObj(this);
        btnContainer.removeAllViews();
        btnContainer.addView(beanView.getView());
    }

    public void removeBottomView() {
        btnContainer.removeAllViews();
    }

    /**
     * Clears the row, then for each bean picks a view by the bean, prepares it against
     * btnContainer, binds the bean and appends it in list order; an empty list leaves the row
     * empty.
     */
    public void setBottomViewList(List<Object> objs) {
        btnContainer.removeAllViews();
        for (int i = 0; i < objs.size(); i++) {
            BeanView beanView=beanViewHelper.getBeanViewByBean(objs.get(i));
            beanView.setSignObj(this);
            beanView.initialBeanView(btnContainer);
            beanView.setBean(objs.get(i));
            beanView.replaceView(beanView.getView());
            btnContainer.addView(beanView.getView());
        }

    }


    @Override
    public void onShow() {
        // Overrides the base without calling it, so the view goes back into mapContainer, where
        // the layout placed it.
        if ((mapView != null) && (mapView.getParent() == null)) {
            mapContainer.addView(mapView);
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
        // Mirrors onShow: after a delay of 40 the view is hidden, taken out of mapContainer and
        // paused.
        if (mapView != null) {
            AttrGet.postMain(new Runnable() {
                @Override
                public void run() {
                    mapView.setVisibility(View.INVISIBLE);
                    mapContainer.removeView(mapView);
                    mapView.onPause();
                }
            }, 40);

        }

    }
}
