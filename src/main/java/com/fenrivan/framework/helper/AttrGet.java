/*
 * Holds app-wide Android state in static fields, captured from an Activity by setInit. This covers
 * a weakly held context, resources, package name, a main-thread Handler, display metrics,
 * application and package info, and base and file URLs read from manifest meta-data. Helpers such
 * as dp2px, getContext, postMain, showToast and the resource getters read the cache without a null
 * check, so they need setInit first and fail after destroy or onDestroy. Built on this are toasts,
 * permission requests, phone calls, raw JSON loading with comment stripping, Glide access and
 * photo preview.
 */
package com.fenrivan.framework.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class AttrGet {




    static public String getPackageName() {
        return stateCache.packageName;
    }

    /**
     * Each call reuses any existing cache and overwrites its fields with the given Activity's
     * data. The Activity is held weakly, so getContext can return null once it is collected.
     */
    static public void setInit(Activity activity) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        if (stateCache == null)
            stateCache = new StateCache();

        stateCache.context = new WeakReference<>(activity);
        stateCache.resources = activity.getResources();
        stateCache.packageName = activity.getPackageName();
        stateCache.mainHandle = new Handler(Looper.getMainLooper());

        stateCache.scaledDensity = dm.scaledDensity;

        stateCache.screenScale = dm.density;
        stateCache.screenHeight = dm.heightPixels;
        stateCache.screenWidth = dm.widthPixels;

        try {
            // GET_META_DATA fills applicationInfo.metaData, which getMetaData needs, so both URL
            // reads must come after this line. If the lookup throws, the URLs and packageInfo stay
            // unset.
            stateCache.applicationInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);

            baseURL = getMetaData("REQUEST_URL");
            picURL = getMetaData("FILE_URL");

            // Feeds getVersionName and getVersionCode. Without it they return "0.0.0" and 0.
            stateCache.packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);

        } catch (PackageManager.NameNotFoundException e) {
            StackHelper.printStack(e);
        }

    }

    public static void setBaseURL(String baseUrl) {
        baseURL = baseUrl;
    }

    public static void setPicURL(String picurl) {
        picURL = picurl;
    }

    private static StateCache stateCache;
    public static String baseURL;
    public static String picURL;
    /**
     * Kept outside the cache, so it survives destroy, just like baseURL, picURL and isAppShow.
     */
    private static boolean debug;
    public static boolean isAppShow;


    static public void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static public boolean isDebug() {
        return debug;
    }


    /**
     * Needs an existing cache, since it writes to the cache's fields before dropping it. It also
     * forgets the last toast, which onDestroy does not.
     */
    static public void destroy() {

        toast = null;

        stateCache.applicationInfo = null;
        stateCache.context = null;
        stateCache.resources = null;
        stateCache.packageName = null;
        stateCache.mainHandle = null;

        stateCache = null;

    }

    private static class StateCache {

        WeakReference<Context> context;
        Resources resources;
        String packageName;
        ApplicationInfo applicationInfo;
        PackageInfo packageInfo;
        Handler mainHandle;

        float screenScale;
        float scaledDensity;
        float screenHeight;
        float screenWidth;

        boolean debug;

    }

    /**
     * Adding 0.5 rounds positive results half up. For example, 5dp at density 1.5 gives 7.5 + 0.5
     * = 8.0, which becomes 8px. Negative values are truncated toward zero.
     */
    static public int dp2px(float dpValue) {
        return (int) (dpValue * stateCache.screenScale + 0.5f);
    }

    static public int sp2px(float spValue) {
        return (int) (spValue * stateCache.scaledDensity + 0.5f);
    }


    /**
     * For example, 100px at density 3.0 gives 33.33 + 0.5, which becomes 33dp.
     */
    static public int px2dp(float pxValue) {
        final float scale = stateCache.screenScale;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns false before setInit.
     */
    static public boolean hasPermission(String permission) {
        if (stateCache == null) return false;
        return ContextCompat.checkSelfPermission(stateCache.context.get(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Runnable runs on the main looper, and this needs setInit first.
     */
    static public void postMain(Runnable runnable) {
        stateCache.mainHandle.post(runnable);
    }

    static public void postMain(Runnable runnable, int delay) {
        stateCache.mainHandle.postDelayed(runnable, delay);
    }


    static public void requestPermission(String permission, String alertMsg, int code) {

        if (stateCache == null) return;

        // When a rationale should be shown, only the toast appears and no request is made, so the
        // caller has to ask again.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) stateCache.context.get(),
                permission)) {

            // Show an explanation to the user.
            Toast.makeText(stateCache.context.get(), alertMsg, Toast.LENGTH_SHORT).show();

        } else {

            // No explanation needed, we can request the permission.

            ActivityCompat.requestPermissions((Activity) stateCache.context.get(),
                    new String[]{permission},
                    code);

        }

    }


    /**
     * attachToRoot is false, so the parent's layout params apply but the view is not added to the
     * parent.
     */
    static public View inflate(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Unlike destroy, this only drops the cache reference, so it works even when the cache is
     * already null.
     */
    static public void onDestroy() {
        stateCache = null;
    }

    static public String getJsonResource(int resJsonId) {

        // The raw resource is decoded as UTF-8.
        InputStream inputStream = stateCache.resources.openRawResource(resJsonId);
        BufferedReader br;
        String rtn = null;
        try {
            br = new BufferedReader(new InputStreamReader(inputStream, "utf8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line breaks, so each line gets its newline back.
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            br.close();

            // Every line, the last included, now ends in '\n', which the line-comment pattern
            // needs in order to match. Block comments are removed non-greedily, one at a time.
            rtn = sb.toString();

            //去除注释
            rtn = RegExp.replace(rtn, "//[^\\n]*\n|/\\*[\\S\\s]*?\\*/", "");
            return rtn;

        } catch (UnsupportedEncodingException e) {
            StackHelper.printStack(e);
        } catch (IOException e) {
            StackHelper.printStack(e);
        }

        // Reached when decoding or reading fails.
        return null;
    }

    static public Context getContext() {
        return stateCache.context.get();
    }


    static private Toast toast;

    /**
     * Cancelling the previous toast makes quick calls replace each other instead of queueing.
     * Calls made off the main thread are posted to it. The application context is used for the
     * toast.
     */
    static public void showToast(final String text) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (toast != null)
                toast.cancel();
            toast = Toast.makeText(stateCache.context.get().getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
        } else {
            postMain(new Runnable() {
                @Override
                public void run() {
                    if (toast != null)
                        toast.cancel();
                    toast = Toast.makeText(stateCache.context.get().getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * Android's getIdentifier returns 0 when no resource matches.
     */
    static public int getId(String xmlType, String name) {
        return stateCache.resources.getIdentifier(name, xmlType, stateCache.packageName);
    }

    static public float getDimenRes(int dimenId) {
        return stateCache.resources.getDimension(dimenId);
    }

    static public int getColorRes(int colorId) {
        return stateCache.resources.getColor(colorId);
    }

    static public String[] getStrings(int arrayId) {
        return stateCache.resources.getStringArray(arrayId);
    }


    static public String getString(int stringId) {
        return stateCache.resources.getString(stringId);
    }

    /**
     * Returns null before setInit or when there is no meta-data. Otherwise it returns
     * String.valueOf the entry, so a missing key gives the string "null" and a numeric entry gives
     * its text.
     */
    static public String getMetaData(String key) {
        if (stateCache == null || stateCache.applicationInfo == null || stateCache.applicationInfo.metaData == null)
            return null;
        else
            return String.valueOf(stateCache.applicationInfo.metaData.get(key));

    }

    static public RequestManager getGlide() {
        return Glide.with(stateCache.context.get());
    }

    /**
     * 图片预览的方法
     *
     * @param currentIndex 当前预览图片在paths列表的下标
     */
    public static void photoPreview(List<String> paths, int currentIndex) {

        // paths must really be an ArrayList, or the cast throws, and the cached context must be an
        // Activity.
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos((ArrayList<String>) paths)
                .setCurrentItem(currentIndex)
                .start((Activity) AttrGet.getContext());
    }

    //调用打电话的方法
    public static void makePhoneCall(String tel) {

        // Null or blank numbers are ignored.
        if (tel != null && !"".equals(tel.trim())) {

            SuperLog.e("has in this method");

            //由于是敏感的权限所以提前需要判断权限，判断是否有打电话的权限，没有，就去申请权限
            Intent phoneIntent = new Intent(
                    Intent.ACTION_CALL, Uri.parse("tel:" + tel));

            // Without the permission, no call is placed. The user is asked instead, or shown the
            // toast, and the request code 512 comes back with the permission result.
            if (AttrGet.hasPermission(Manifest.permission.CALL_PHONE)) {

                SuperLog.e("what happen!!!");

                //启动
                AttrGet.getContext().startActivity(phoneIntent);

            } else {
                //若不具备权限，第二步：去申请!
                AttrGet.requestPermission(Manifest.permission.CALL_PHONE, "请赋予打电话的权限", 512);

            }
        }
    }

    /**
     * Returns "0.0.0" and 0 before setInit or if the package lookup failed.
     */
    public static String getVersionName() {
        if (stateCache == null || stateCache.packageInfo == null)
            return "0.0.0";
        else
            return stateCache.packageInfo.versionName;
    }

    public static int getVersionCode() {
        if (stateCache == null || stateCache.packageInfo == null)
            return 0;
        else
            return stateCache.packageInfo.versionCode;
    }
}
