/*
 * Exposes native services to the React Native JavaScript side under the name NativeAPP. JS gets
 * toast-duration constants, a device report from getAPP, SDK start-up from initAPP, a screenshot
 * toggle and toasts. getAPP and initAPP both store the MSetting for the context they use in
 * mSetting. getAPP also saves its report there under rootMsg before passing the same JSON string
 * to the callback. initAPP must run before any ShareModule method, because umengInit is where
 * ShareModule receives its activity.
 */
package com.valmelin.graincircle.page;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;

import com.baidu.mapapi.SDKInitializer;
import com.valmelin.graincircle.DeviceUtils;
import com.valmelin.graincircle.RootUtil;
import com.valmelin.graincircle.share.ShareModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAppModule extends ReactContextBaseJavaModule {
    /**
     * Key names under which getConstants exposes the Toast durations to JS. A JS caller passes the
     * looked-up value back as the duration argument of show.
     */
    private static final String DURATION_SHORT_KEY = "SHORT" ;
    private static final String DURATION_LONG_KEY = "LONG" ;
    /**
     * Reassigned on every getAPP or initAPP call, so it holds the MSetting for whichever context
     * was used last.
     */
    private MSetting mSetting;
    public NativeAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    @Override
    public Map<String, Object> getConstants() {
        // React Native exposes this map as constants on the JS module object, so JS sees SHORT and
        // LONG as plain numbers.
        final Map<String, Object> constants = new HashMap<>( );
        constants.put( DURATION_SHORT_KEY , Toast.LENGTH_SHORT );
        constants.put( DURATION_LONG_KEY , Toast.LENGTH_LONG );
        return  constants;
    }
    /**
     * 获取手机id
     */
    @ReactMethod
    public void getAPP(Callback callback) {
        System.out.println("RN调用JAVA进来了");
        // The activity may be null if no activity is in the foreground when JS calls this; the
        // application then gives the same device details.
        Context context = getCurrentActivity() != null ? getCurrentActivity() : getReactApplicationContext();
        mSetting = MSetting.get(context);

        // consumerId and addressInfo are always sent as empty strings. flag is "1" when RootUtil
        // reports a rooted device and "0" otherwise, and remark carries the matching message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("consumerId", "");
            jsonObject.put("deviceId", DeviceUtils.getDeviceId(context));
            jsonObject.put("macAddress", DeviceUtils.getLocalMac(context));
            jsonObject.put("addressInfo", "");
            jsonObject.put("remark", RootUtil.isDeviceRooted() ? "您的设备已root，存在安全风险" : "未检测到root");
            jsonObject.put("flag", RootUtil.isDeviceRooted() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same serialized string is saved under rootMsg and then passed to the callback as its
        // single argument.
        mSetting.pushData("rootMsg", jsonObject.toString());
        callback.invoke(jsonObject.toString());
    }
    /**
     * 初始化Baidumap、分享代码
     */
    @ReactMethod
    public void initAPP() {
        System.out.println("RN调用JAVA进来了");
        Context currentActivity = getCurrentActivity();
        // Without an activity in the foreground there is nothing to start the SDKs with.
        if (currentActivity == null) return;
        mSetting = MSetting.get(currentActivity);
        // The map SDK gets the application context rather than the activity itself.
        SDKInitializer.initialize(currentActivity.getApplicationContext());
        umengInit();
    }

    /**
     * Looks up getCurrentActivity() again instead of using the activity initAPP checked.
     * ShareModule.initActivity here sets the static activity that every share and auth call uses.
     */
    private void umengInit() {
        UMConfigure.init(getCurrentActivity(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        //设置各分享平台相关id
        ShareModule.initActivity(getCurrentActivity());
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

    }

    @ReactMethod
    public void setScreenshot(final String type) {
        System.out.println("RN调用JAVA进来了");
        // Window flags must be changed on the UI thread, on the activity in the foreground now.
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) return;
        // The runnable captures the activity looked up above, so the flag lands on that window
        // even if another activity comes forward before the runnable runs.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "1" sets FLAG_SECURE, which keeps the window out of
                // screenshots and recordings. Any other value, including null, clears the flag.
                if ("1".equals(type)) {
                    currentActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }

    @ReactMethod
    public void show(String message,int duration){
        // duration is expected to be one of the SHORT or LONG constants. The application context
        // lets a toast show without a foreground activity.
        Toast.makeText(getReactApplicationContext() , message , duration).show();
    }

    @Override
    public String getName() {
        // JS looks the module up under this name.
        return "NativeAPP";
    }
}
