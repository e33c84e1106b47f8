/*
 * Stand-in for the Umeng share SDK (not served by any registry). Only the members this project calls.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * Which platform apps the device has. Sign-in is the platforms' service, which is not here: it
 * answers through the listener that it is unavailable. Logging out forgets no stored sign-in.
 */
public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    public static final int ACTION_DELETE = 1;
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_INFO, new UnsupportedOperationException("sign-in is unavailable"));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /** Sharing hands over to the platform app with no result to wait for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
