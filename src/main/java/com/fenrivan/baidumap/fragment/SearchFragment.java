/*
 * Lets the user pick a location in three ways: from the first location fix, from a typed address
 * that is geocoded, or from a long press that is reverse-geocoded to an address. Each route places
 * a marker with icon_gc and keeps it in marker so the next pick can remove it. It also reports the
 * address and coordinates to OnSelPosListener when one is set. Its bus handler replaces the base
 * one without calling it, so BMapFragment's location dot and one-time centring are not applied
 * after creation.
 */
package com.fenrivan.baidumap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenrivan.baidumap.R;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.baidumap.helper.GetGeoCoderHelper;
import com.fenrivan.baidumap.helper.LocationHelper;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;
import com.squareup.otto.Subscribe;

/**
 * 用户选择地图位置
 * 1，用户可以输出查找
 * 2，用户可以长按选择
 * 3，查询位置可以是定位名称，也可以是查询名称
 */

public class SearchFragment extends BMapFragment implements View.OnClickListener, BaiduMap.OnMapLongClickListener {
    private EditText addressText;
    /**
     * marker is the single selection marker, replaced on each search or long press.
     */
    OnSelPosListener onSelPosListener;
    /**
     * True from creation until the first location fix has been used to fill the field and place
     * the marker.
     */
    private boolean locationPos;
    Overlay marker;

    /**
     * Receives the chosen address text and coordinates; for a typed search the text is what the
     * user entered, not the geocoder's version.
     */
    public interface OnSelPosListener {
        void onSelectPosition(String addressStr, LatLng latlng);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (ViewGroup) inflater.inflate(R.layout.fragment_sel_bmap_layout, container, false);
        mapView = baseView.findViewById(R.id.map_view);
        addressText = baseView.findViewById(R.id.id_edit_text);
        baseView.findViewById(R.id.id_input_right_btn).setOnClickListener(this);
        mapView.setVisibility(View.INVISIBLE);
        bmap = mapView.getMap();
        bmap.setMyLocationEnabled(true);
        bmap.showMapPoi(true);
        // Stored now and installed by onMapLoaded, so long presses take effect only after the map
        // has loaded.
        setOnMapLongClickListener(this);
        bmap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
        bmap.setOnMapLoadedCallback(this);
        locationPos = true;
        BusProvider.register(this);
        if (LocationHelper.city != null) {  //初始化显示个人位置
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

    @Override
    @Subscribe
    public void onBdLocationEvent(OnBdLocation event) {
        onReceiveLocation(event.getLocation());
    }

    /**
     * Only the first fix after creation is used; later fixes are logged and otherwise ignored.
     */
    private void onReceiveLocation(BDLocation loc) {
        SuperLog.e("lat:" + loc.getLatitude() + ",lng:" + loc.getLongitude());
        if (locationPos) {     //用户位置设置为当前地址
            addressText.setText(loc.getAddrStr());
            locationPos = false;
            marker=addMarker(new LatLng(loc.getLatitude(), loc.getLongitude()), R.drawable.icon_gc);
            if (onSelPosListener!=null) {
                onSelPosListener.onSelectPosition(loc.getAddrStr(), new LatLng(loc.getLatitude(), loc.getLongitude()));
            }

        }
    }

    @Override   //搜索节点
    public void onClick(View v) {
        onSearch();
    }

    /**
     * An empty field shows a toast and keeps the marker; otherwise the old marker is removed
     * before the lookup, so a failed search leaves no marker and shows a toast.
     */
    private void onSearch() {
        final String address = addressText.getText().toString();
        SuperLog.e(address + "^^^^^");
        if ((address != null) && (!address.equals(""))) {
            if (marker!=null) {
                marker.remove();
            }
            GetGeoCoderHelper.get(address).then(new GetGeoCoderHelper.OnGeoResolve() {
                @Override
                public Object onResolve(GeoCodeResult result) {
                    // Runs when the geocoder resolves; the map is not recentred on the result
                    // here.
                    marker=addMarker(result.getLocation(), R.drawable.icon_gc);
                    if (onSelPosListener!=null) {
                        onSelPosListener.onSelectPosition(address,result.getLocation());
                    }
                    return null;
                }
            }).error(new TPromise.OnError() {
                @Override
                public void onError(Exception ex) {
                    AttrGet.showToast("没有查到地址");
                }
            }).start();
        } else {
            AttrGet.showToast("不能查询空地址");
        }
    }

    @Override   //地图长按选择节点
    public void onMapLongClick(final LatLng latLng) {
        if (marker!=null) {
            marker.remove();
        }
        GetGeoCoderHelper.get(latLng.latitude, latLng.longitude).then(new GetGeoCoderHelper.OnReverseGeoResolve() {
            @Override
            public Object onResolve(ReverseGeoCodeResult result) {
               marker=addMarker(latLng, R.drawable.icon_gc);
                addressText.setText(result.getAddress());
                if (onSelPosListener!=null) {
                    onSelPosListener.onSelectPosition(result.getAddress(),latLng);
                }
                return null;
            }
        }).error(new TPromise.OnError() {
            @Override
            public void onError(Exception ex) {

            }
        }).start();

    }

    public OnSelPosListener getOnSelPosListener() {
        return onSelPosListener;
    }

    /**
     * Returns this for chaining; the listener is read at each pick, so it can be set at any time.
     */
    public SearchFragment setOnSelPosListener(OnSelPosListener onSelPosListener) {
        this.onSelPosListener = onSelPosListener;
        return this;
    }

}
