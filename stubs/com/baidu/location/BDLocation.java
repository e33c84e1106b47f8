/*
 * Stand-in for the Baidu location SDK (its location is a server, which cannot be had here). Only
 * the members this project calls; fixes come from the device's LocationManager.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A fix, with the address of the nearest known place; without a device location, a criteria error. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final PoiInfo place;

    BDLocation(Location location) {
        this.location = location;
        this.place = location == null ? null : Places.nearest(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    public int getLocType() {
        if (location == null) {
            return TypeCriteriaException;
        }
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public float getRadius() {
        return location == null ? 0 : location.getAccuracy();
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getDirection() {
        return location == null ? 0 : location.getBearing();
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location == null ? 0 : location.getTime()));
    }

    /**
     * Always 0 in this stub, whereas the Baidu SDK gives the number of satellites used for a GPS
     * fix.
     */
    public int getSatelliteNumber() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }

    public String getAddrStr() {
        return place == null ? null : place.address;
    }

    public String getCity() {
        return place == null ? null : place.city;
    }

    public String getProvince() {
        return place == null ? null : place.address.substring(0, place.address.indexOf('省') + 1);
    }

    public String getLocationDescribe() {
        return place == null ? null : "在" + place.name + "附近";
    }

    public List<Poi> getPoiList() {
        return place == null ? null : Collections.singletonList(new Poi(place.name, place.name, 1));
    }
}
