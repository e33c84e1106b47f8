/*
 * A lazily created singleton around ConnectivityManager. It reports whether a network is up and
 * classifies the active one as none, Wi-Fi, or mobile. Mobile is split by APN name into cmnet and
 * cmwap.
 */
package com.fenrivan.framework.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    ConnectivityManager cm;

    private NetworkHelper(Context context) {
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkHelper instance;

    /**
     * The first call needs AttrGet.setInit to have run. After that, the same instance is returned
     * without locking.
     */
    public static NetworkHelper get() {
        if (instance == null)
            instance = new NetworkHelper(AttrGet.getContext());
        return instance;
    }


    public boolean isConnect() {
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public static final int NO_NET = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_CMWAP = 2;
    public static final int NETTYPE_CMNET = 3;


    public int getNetworkType() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return NO_NET;
        }

        int nType = info.getType();

        if (nType == ConnectivityManager.TYPE_MOBILE) {

            String extraInfo = info.getExtraInfo();

            // A mobile network without extra info counts as NO_NET even if it is connected.
            if (extraInfo == null || extraInfo.isEmpty()) {
                return NO_NET;
            }

            // The match ignores case, so any other APN name, such as "3gnet", is reported as
            // NETTYPE_CMWAP.
            if (extraInfo.toLowerCase().equals("cmnet")) {
                return NETTYPE_CMNET;
            } else {
                return NETTYPE_CMWAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any other type, such as ethernet or bluetooth, ends up as NO_NET.
        return NO_NET;
    }
}
