package com.fenrivan.baidumap.event;

import com.baidu.mapapi.model.LatLng;
import com.baidu.location.BDLocation;

/**
 * A location fix, posted on the bus and handed to LocationPromise's handlers.
 */
public class OnBdLocation {
    public String city;
    public LatLng latLng;
    public String province;
    private BDLocation location;

    public OnBdLocation(String city, LatLng latLng, BDLocation location, String province) {
        this.city = city;
        this.latLng = latLng;
        this.location = location;
        this.province = province;
    }

    public BDLocation getLocation() {
        return location;
    }
}
