/*
 * Two static lookups: the secure Android id from system settings, and the Wi-Fi MAC address from
 * the WifiManager.
 */
package com.valmelin.graincircle;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The ids of this device that the app reports.
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalMac(Context context) {
        // The service is taken from the application context, not directly from whatever context
        // the caller passed.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
