/*
 * Runs a continuous Baidu location client and keeps the latest fix in static fields shared by the
 * whole process, seeded from cached values. The constructor configures and starts the client, then
 * loads city, province and coordinates from CacheProvider, with fixed defaults when nothing is
 * cached. Each onReceiveLocation call stores the raw fix. GPS and network fixes update and cache
 * city, province and coordinates, and offline fixes update and cache only the coordinates. Every
 * call then posts an OnBdLocation event on the bus and logs a readable summary. destroy()
 * unregisters and stops the client, and the instance getters read only the last fix this instance
 * received.
 */
package com.fenrivan.baidumap.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.fenrivan.baidumap.event.OnBdLocation;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

import java.util.List;

/**
 * 定位助手 每一次启动都会更新定位
 */
public class LocationHelper implements BDLocationListener {
    /**
     * Static state is shared with every instance and with LocationPromise, which also writes
     * location; latLng, city and province are seeded in the constructor.
     */
    public static BDLocation location;
    public static LatLng latLng;
    public static String city;
    public static String province;

    /**
     * 位置提供者
     */
    public LocationClient mLocationClient;


    public LocationHelper(Context context) {
        this.mLocationClient = new LocationClient(context);
        initLocation();
        // Values cached by the last GPS or network fix are used first; a null string falls back to
        // the fixed default.
        city = CacheProvider.getString(PST_KEY_FOR_CITY);
        city = city != null ? city : "大连市";
        province = CacheProvider.getString(PST_KEY_FOR_PROVINCE);
        province = province != null ? province : "辽宁省";
        // A cached 0 counts as missing and takes the default, e.g. a stored latitude of 0.0
        // becomes 38.931058.
        double lat = CacheProvider.getDouble(PST_KEY_FOR_LAT);
        lat = lat != 0 ? lat : 38.931058;
        double lng = CacheProvider.getDouble(PST_KEY_FOR_LNG);
        lng = lng != 0 ? lng : 121.647817;
        latLng = new LatLng(lat, lng);
    }

    /**
     * These keys are shared by the constructor's reads and onReceiveLocation's writes; changing
     * one leaves the value stored under the old key unread.
     */
    private final static String PST_KEY_FOR_CITY = "position_key_for_city";
    private final static String PST_KEY_FOR_PROVINCE = "position_key_for_province";
    private final static String PST_KEY_FOR_LAT = "position_key_for_lat";
    private final static String PST_KEY_FOR_LNG = "position_key_for_lng";
    /**
     * Per-instance last fix, read by the getters below; null until the first callback.
     */
    private BDLocation bdLocation;

    /**
     * 初始化位置提供者
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为120000ms(2分钟)
        option.setScanSpan(1000 * 60 * 2);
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
        // Options are set first, then the listener, then start(), so the client starts with these
        // options and with this object as receiver.
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(this); // 注册监听函数
        mLocationClient.start();
        SuperLog.e("+++123+++++!23+++!23+++!@#+++!@#+++!@#+++!@#++!@+#+!@#+!+@#+!@#+!@+#!+@#+!@+#!+@#!+@#+!@+#!+@");
    }

    public void destroy() {
        // Stops callbacks to this instance; the static fields keep their last values.
        mLocationClient.unRegisterLocationListener(this);
        mLocationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        SuperLog.e("+++++++++test++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Both the static and the per-instance copy are replaced on every callback, error results
        // included, so the instance getters then read from that error result.
        LocationHelper.location = location;
        bdLocation = location;
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        /**
         * 时间不是获取的打开的时间，是定位SDK内部生成的一个时间戳。
         */
        sb.append(location.getTime());
        // 定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的常量说明
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        // 纬度，浮点型，单位为DEGREE_CONTINENT。如果配置坐标类型为bd09ll时，为百度经纬度，如果为gcj02时，为国测局经纬度
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        // 经度，浮点型，单位为DEGREE_CONTINENT。如果配置坐标类型为bd09ll时，为百度经纬度，如果为gcj02时，为国测局经纬度
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        // 精度信息，定位结果的精度半径范围，单位为米。如果为几何中心，为绘制推荐的圆圈的半径
        sb.append("\nradius : ");
        sb.append(location.getRadius());

        // Only GPS and network fixes update city and province and cache all four values; offline
        // fixes update and cache only the coordinates; the error types change no stored value.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            // 速度
            sb.append("\nspeed : ");
            sb.append(location.getSpeed()); // 单位：公里每小时
            // 卫星数目，获取定位点所使用的卫星个数，只有在定位类型为GPS定位时才会有效，其他定位类型下一律返回0
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            // 海拔高度，单位为米。
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            // 方向，单位为DEGREE_CONTINENT。
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            // 地址信息，只有在定位类型为非离线定位时起才会有
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ncity:");
            sb.append(location.getCity());
            sb.append("\nprovince:");
            sb.append(location.getProvince());
            // 位置语义化描述
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
            city = location.getCity();
            province = location.getProvince();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CacheProvider.setString(PST_KEY_FOR_CITY, city);
            CacheProvider.setString(PST_KEY_FOR_PROVINCE, province);
            CacheProvider.setDouble(PST_KEY_FOR_LAT, location.getLatitude());
            CacheProvider.setDouble(PST_KEY_FOR_LNG, location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            // 地址信息，只有在定位类型为非离线定位时起才会有
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // 偏远山区的情况可能会返回空值。
            sb.append("\noperationers : ");
            sb.append(location.getOperators());// 获取运营商信息。
            sb.append("\ndescribe : ");
            sb.append("\ncity:");
            sb.append(location.getCity());
            sb.append("\nprovince:");
            sb.append(location.getProvince());
            sb.append("\n网络定位成功");
            city = location.getCity();
            province = location.getProvince();
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CacheProvider.setString(PST_KEY_FOR_CITY, city);
            CacheProvider.setString(PST_KEY_FOR_PROVINCE, province);
            CacheProvider.setDouble(PST_KEY_FOR_LAT, location.getLatitude());
            CacheProvider.setDouble(PST_KEY_FOR_LNG, location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
            // An offline fix keeps the previous city and province, so the event below can pair new
            // coordinates with an older city.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CacheProvider.setDouble(PST_KEY_FOR_LAT, location.getLatitude());
            CacheProvider.setDouble(PST_KEY_FOR_LNG, location.getLongitude());
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        // Posted on every callback whatever the type; for error types the event carries the
        // previous city, province and coordinates alongside the failed BDLocation.
        BusProvider.post(new OnBdLocation(city, latLng, location, province));
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());// 位置语义化信息
        // The POI list can be null; it is only logged.
        List<Poi> list = location.getPoiList();// POI数据
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }
        SuperLog.e("BaiduLocationApiDem:" + sb.toString());
    }


    public double getLat() {
        // Returns 0, or null for the string getters, until this instance receives its first fix;
        // there is no cached or default value here, unlike the static latLng.
        return bdLocation == null ? 0 : bdLocation.getLatitude();
    }

    public double getLng() {
        return bdLocation == null ? 0 : bdLocation.getLongitude();
    }

    public String getCity() {
        return bdLocation == null ? null : bdLocation.getCity();
    }

    public String getProvince() {
        return bdLocation == null ? null : bdLocation.getProvince();
    }
}
