/*
 * Stand-in for the Baidu location SDK (its location is a server, which cannot be had here). Only
 * the members this project calls; fixes come from the device's LocationManager.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
