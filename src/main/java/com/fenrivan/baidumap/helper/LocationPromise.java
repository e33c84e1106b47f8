/*
 * Wraps a Baidu location request as a TPromise that settles on the first callback. get() builds it
 * with the context from AttrGet, and execute() configures and starts the client. onReceiveLocation
 * sorts the fix by type: GPS, network and cached fixes give city, province and coordinates,
 * offline fixes give only coordinates, and every other type rejects. A successful fix is posted on
 * the bus as OnBdLocation, the client is stopped, and the same event resolves the promise. onEnd
 * releases the client once and clears it.
 */
package com.fenrivan.baidumap.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

public class LocationPromise extends TPromise implements BDLocationListener {
    /**
     * Set per fix; an offline fix leaves city and province null in the event unless an earlier
     * callback on this instance set them.
     */
    private String city;
    private String province;
    private LatLng latLng;

    private LocationClient mLocationClient;

    private LocationPromise(Context context) {
        mLocationClient = new LocationClient(context);
    }

    public static LocationPromise get() {
        return new LocationPromise(AttrGet.getContext());
    }

    private void init() {
        // Unlike LocationHelper, no scan span is set here.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        // 设置是否返回地址信息（默认返回地址信息）
        option.setIsNeedAddress(true);
        // 设置是否打开gps进行定位
        option.setOpenGps(true);
        // 设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true);
        // 设置是否需要POI结果，可以在BDLocation.getPoi里得到
        option.setIsNeedLocationPoiList(true);
        // 设置是否将SDK生命周期与集成SDK的App进行绑定，该功能不影响SDK自身的生命周期，如果设置为true，SDK会在App销毁时，自动停止定位
        option.setIgnoreKillProcess(false);
        //设置是否将SDK的缓存异常提示关闭，如果开启，SDK会在工作目录发现非法文件时（可能是加密Key文件）提示用户清理
        option.SetIgnoreCacheException(false);
        // 设置是否开启Gps仿真功能，默认为关闭状态，该功能只对系统签名的app有效
        option.setEnableSimulateGps(false);
        // 设置是否需要设备方向结果，如果开启，BDLocation.getDerect()对Android设备有效，对iOS设备无效
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this); // 注册监听函数
        mLocationClient.start();
    }

    @Override
    protected void execute() {
        init();
    }

    @Override
    protected void onEnd() {
        // Clearing the client below makes a repeated onEnd do nothing; onReceiveLocation already
        // calls it before resolving.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // This also updates the static fix shared with LocationHelper, even when the fix failed.
        LocationHelper.location = location;
        boolean isOk = true;
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            city = location.getCity();
            province = location.getProvince();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeCacheLocation) {// 网络定位结果
            city = location.getCity();
            province = location.getProvince();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            isOk = false;
            reject(new RuntimeException("定位失败 服务端网络定位失败"));
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            isOk = false;
            reject(new RuntimeException("定位失败 网络不同导致定位失败，请检查网络是否通畅"));
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            isOk = false;
            reject(new RuntimeException("定位失败 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机"));
        } else {
            // Any type not listed above rejects as an unknown failure.
            isOk = false;
            reject(new RuntimeException("定位失败 未知"));
        }

        SuperLog.e(JSON.toJSONString(location));

        if (isOk) {
            OnBdLocation bdLocation = new OnBdLocation(city, latLng, location, province);
            BusProvider.post(bdLocation);
            // The client is stopped before resolve, so no later fix reaches this instance after a
            // success.
            onEnd();
            resolve(bdLocation);
        }
    }

    /**
     * Typed resolver for the OnBdLocation that a successful fix passes to resolve.
     */
    public abstract static class OnResolve extends TPromise.OnResolve<OnBdLocation> {
    }
}
