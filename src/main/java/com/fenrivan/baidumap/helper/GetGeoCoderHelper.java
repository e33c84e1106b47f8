/*
 * Runs one Baidu geocode request (address to coordinates) or one reverse geocode request
 * (coordinates to address) as a TPromise. The factory that is called fixes the direction through
 * the final geocode flag. start() sends the matching request to the GeoCoder, which calls back
 * into this object, and both callbacks go through onResult. onEnd destroys the GeoCoder and clears
 * the reference. The typed then overloads register a resolver for the expected result type and
 * return this same instance.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenrivan.framework.base.TPromise;

public class GetGeoCoderHelper extends TPromise implements OnGetGeoCoderResultListener {
    private GeoCoder geoCoder;
    private LatLng latlng;
    private final boolean geocode;
    private String address;

    private GetGeoCoderHelper(double lat, double lng) {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        latlng = new LatLng(lat, lng);
        // The final flag picks the request in start(); false means reverse geocoding from latlng.
        geocode = false;
    }

    private GetGeoCoderHelper(String address) {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        this.address = address;
        geocode = true;
    }

    public static GetGeoCoderHelper get(double lat, double lng) {
        return new GetGeoCoderHelper(lat, lng);
    }

    public static GetGeoCoderHelper get(String address) {
        return new GetGeoCoderHelper(address);
    }

    @Override
    protected void execute() {

    }

    @Override
    protected void onEnd() {
        geoCoder.destroy();
        // With the reference cleared, a later start() throws a NullPointerException, which the
        // catch there turns into a reject.
        geoCoder = null;
    }

    @Override
    public synchronized void start() {
        try {
            if (geocode) {
                geoCoder.geocode(new GeoCodeOption()
                        .address(address));
            } else {
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latlng));
            }
        } catch (Exception e) {
            // An exception thrown while sending the request rejects the promise instead of leaving
            // start().
            reject(e);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        onResult(result);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        onResult(result);
    }

    /**
     * Only a result with NO_ERROR resolves; any other error code rejects, with the code in the
     * message, in both directions.
     */
    private void onResult(SearchResult result) {
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            resolve(result);
        } else {
            reject(new Exception("没有找到，error:" + result.error));
        }
    }

    public abstract static class OnReverseGeoResolve extends OnResolve<ReverseGeoCodeResult> {
        @Override
        public abstract Object onResolve(ReverseGeoCodeResult value);
    }


    public abstract static class OnGeoResolve extends OnResolve<GeoCodeResult> {
        @Override
        public abstract Object onResolve(GeoCodeResult value);
    }

    /**
     * Pick the overload that matches the factory: OnGeoResolve after get(address),
     * OnReverseGeoResolve after get(lat, lng). The value from super.then is dropped and this
     * instance is returned.
     */
    public TPromise then(OnGeoResolve onResolve) {
        super.then(onResolve);
        return this;
    }

    public TPromise then(OnReverseGeoResolve onResolve) {
        super.then(onResolve);
        return this;
    }


}
