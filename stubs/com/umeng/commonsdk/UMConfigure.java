/*
 * Stand-in for the Umeng share SDK (not served by any registry). Only the members this project calls.
 */
package com.umeng.commonsdk;

import android.content.Context;

/** The SDK's start-up; there is no statistics service here, so nothing is sent. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
