/*
 * A search-only position picker: typing an address and pressing the input's button geocodes it,
 * marks the result with icon_gc and centres the map there. The base bus handler is subscribed
 * again, so the location dot updates and the first fix centres the map. No listener is told of the
 * result.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.squareup.otto.Subscribe;
import com.fenrivan.framework.helper.SuperLog;

/**
 * 用户选择地图位置
 */

public class SelMapFragment extends BMapFragment implements View.OnClickListener {
    /**
     * This uses the same layout as SearchFragment but has no long-press handler of its own.
     */
    private EditText addressText;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_sel_bmap_layout, container, false);
        mapView = baseView.findViewById(R.id.map_view);
        addressText = baseView.findViewById(R.id.id_edit_text);
        // Taps on the input's right button go to onClick and from there to onSearch.
        baseView.findViewById(R.id.id_input_right_btn).setOnClickListener(this);
        mapView.setVisibility(View.INVISIBLE);
        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        bmap.setOnMapLoadedCallback(this);
        BusProvider.register(this);
        if (LocationHelper.city != null) {
            hasInit = true;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)      //精确度

                    .direction(100).latitude(LocationHelper.latLng.latitude)
                    .longitude(LocationHelper.latLng.longitude).build();
            bmap.setMyLocationData(locData);
            setCenter(LocationHelper.latLng);
        }
        return baseView;
    }

    /** The bus does not look at the superclass, so the base handler is subscribed here. */
    @Subscribe
    @Override
    public void onBdLocationEvent(OnBdLocation event) {
        super.onBdLocationEvent(event);
    }

    @Override
    public void onClick(View v) {
        onSearch();
    }

    private void onSearch() {
        // Clears every overlay, including earlier markers, before the field is checked, so an
        // empty search still empties the map.
        bmap.clear();
        String address = addressText.getText().toString();
        SuperLog.e(address + "^^^^^");
        // An empty field only shows a toast. A typed place is looked up, marked and centred.
        if ((address == null) || (address.equals(""))) {
            AttrGet.showToast("不能查询空地址");
        } else {
            // start is called last, after both the success and error handlers are attached.
            GetGeoCoderHelper.get(address).then(new GetGeoCoderHelper.OnGeoResolve() {
                @Override
                public Object onResolve(GeoCodeResult result) {
                    // The marker's Overlay is not kept, so only a later bmap.clear removes it.
                    addMarker(result.getLocation(), R.drawable.icon_gc);
                    setCenter(result.getLocation());
                    return null;
                }
            }).error(new TPromise.OnError() {
                @Override
                public void onError(Exception ex) {
                    AttrGet.showToast("没有查到地址");
                }
            }).start();
        }
    }


}
