/*
 * Lets JS share images or web links, and log in or out through third-party platforms, using the
 * Umeng social SDK under the module name sharemodule. Each call maps an integer type to a platform
 * with getSharePlatform and checks that the platform's app is installed. It then posts the SDK
 * call to the main thread through a shared main-looper Handler. Results go back through the JS
 * callback: share calls pass a text message, and auth calls pass a map with code 0 for success, 1
 * for failure and 2 for cancel. Activity results reach the SDK through this module's
 * ActivityEventListener registration.
 */
package com.valmelin.graincircle.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valmelin.graincircle.share.utils.BitMapUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

public class ShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * Static, and set only through initActivity, which runs from NativeAppModule.initAPP. Every
     * method here uses it, so that call must come first.
     */
    private static Activity mActivity;

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }
    /**
     * Static Handler on the main looper, shared by every instance, so runOnMainThread works from
     * whichever thread the bridge calls.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The React application context, used only to build the thumbnail image in share.
     */
    private Context context = null;

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        // Registering here routes activity results in the React context to onActivityResult, which
        // hands them to the SDK.
        reactContext.addActivityEventListener(this);
    }

    private static void runOnMainThread(Runnable runnable) {
        // Posts instead of running, so the SDK call happens later on the main thread and the
        // bridge method returns at once.
        mHandler.post(runnable);
    }

    @ReactMethod
    public void shareImg(String filePath, int type, final Callback resultCallback) {
        // The platform is looked up before the install check. A type outside 0 to 5 gives null.
        final SHARE_MEDIA share_media = getSharePlatform(type);
        // A missing platform app is reported through the callback.
        if (UMShareAPI.get(mActivity).isInstall(mActivity, share_media)) {
            // filePath is parsed as a Uri and resolved to an absolute path before decoding, and
            // BitMapUtil compresses the bitmap before it is wrapped. This decoding runs on the
            // calling thread; only the share itself is posted.
            Bitmap temp = BitmapFactory.decodeFile(BitMapUtil.getImageAbsolutePath(mActivity, Uri.parse(filePath)));
            final UMImage image = new UMImage(mActivity, BitMapUtil.imageCompress(temp));
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Each outcome invokes the callback once with a text: success, failure with
                    // the throwable's message, or cancel. onStart reports nothing.
                    new ShareAction(mActivity).setPlatform(share_media).withMedia(image).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            resultCallback.invoke("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            resultCallback.invoke("分享失败：" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            resultCallback.invoke("取消分享");
                        }
                    }).share();
                }
            });

        } else {
            // Sent synchronously, before this method returns.
            resultCallback.invoke("未安装该软件");
        }
    }

    @ReactMethod
    public void share(String title, final String text, final String linkUrl, final String thumbUrl, int type, final Callback resultCallback) {
        final SHARE_MEDIA share_media = getSharePlatform(type);
        // As in shareImg, a missing platform app is reported through the callback.
        if (UMShareAPI.get(mActivity).isInstall(mActivity, share_media)) {
            // The page link becomes the shared media, with a title, a description and a thumbnail
            // loaded from thumbUrl.
            final UMWeb web = new UMWeb(linkUrl);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(context, thumbUrl));  //缩略图
            web.setDescription(text);//描述
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ShareAction(mActivity).setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    resultCallback.invoke("分享成功");
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    resultCallback.invoke("分享失败：" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    resultCallback.invoke("取消分享");
                                }
                            }).share();
                }
            });
        } else {
            resultCallback.invoke("未安装该软件");
        }
    }

    /**
     *
     * 授权
     */
    @ReactMethod
    public void authLogin(int type, final Callback resultCallback) {
        // One map is created per call and filled by whichever listener method fires; the callback
        // then receives it once.
        final WritableMap result = new WritableNativeMap();

        final SHARE_MEDIA share_media = getSharePlatform(type);

        // Asks the SDK to authorise when fetching user info. The config is installed before the
        // install check, so it is set even when the app is missing.
        UMShareConfig config = new UMShareConfig();

        config.isNeedAuthOnGetUserInfo(true);

// 设置config的参数
        UMShareAPI.get(mActivity).setShareConfig(config);
        if (UMShareAPI.get(mActivity).isInstall(mActivity, share_media)) {

            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // On completion, uid, access token, name, gender and avatar URL are copied
                    // from data into the result. Any key missing from data comes out as null.
                    UMShareAPI.get(mActivity).getPlatformInfo(mActivity, share_media, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                            result.putInt("code", 0);
                            result.putString("userId", data.get("uid"));
                            result.putString("accessToken", data.get("accesstoken"));
                            result.putString("userName", data.get("name"));
                            result.putString("userGender", data.get("gender"));
                            result.putString("userAvatar", data.get("iconurl"));
                            resultCallback.invoke(result);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                            // Failure reports code 1 with no user fields; the log line gives the
                            // cause.
                            result.putInt("code", 1);
                            resultCallback.invoke(result);
                            Log.e("--react-native-share--", "授权登录失败: " + throwable.getMessage());

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int action) {
                            // Cancel reports code 2. action is the SDK's action code and is only
                            // logged.
                            result.putInt("code", 2);
                            resultCallback.invoke(result);
                            Log.e("--react-native-share--", "取消授权登录: " + action);
                        }
                    });
                }
            });

        } else {
            // When the app is missing, the callback gets the error code.
            Log.e("--react-native-share--", "设备未安装App软件");
            result.putInt("code", 1);
            resultCallback.invoke(result);
        }
    }


    /**
     * 登出
     */

    @ReactMethod
    public void authLogout(int type, final Callback resultCallback) {
        final WritableMap result = new WritableNativeMap();

        final SHARE_MEDIA share_media = getSharePlatform(type);

        // Unlike authLogin, no config is set here; the install check is the same.
        if (UMShareAPI.get(mActivity).isInstall(mActivity, share_media)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the platform's authorisation, with the same codes as authLogin; on
                    // completion it reports code 0.
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, share_media, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                            result.putInt("code", 0);
                            resultCallback.invoke(result);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                            result.putInt("code", 1);
                            resultCallback.invoke(result);
                            Log.e("--react-native-share--", "授权登录失败: " + throwable.getMessage());

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int action) {
                            result.putInt("code", 2);
                            resultCallback.invoke(result);
                            Log.e("--react-native-share--", "取消授权登录: " + action);
                        }
                    });
                }
            });

        } else {
            // As in authLogin, a missing app gives code 1 at once, without reaching the SDK.
            Log.e("--react-native-share--", "设备未安装App软件");
            result.putInt("code", 1);
            resultCallback.invoke(result);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Hands the request code, result code and intent to the SDK so it can finish pending share
        // or auth flows.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    private SHARE_MEDIA getSharePlatform(int typeCode) {
        // Maps JS type codes to platforms: 0 QQ, 1 SINA, 2 WEIXIN, 3 WEIXIN_CIRCLE, 4 QZONE, 5
        // FACEBOOK. For example, type 3 shares to WEIXIN_CIRCLE.
        switch (typeCode) {
            case 0:
                return SHARE_MEDIA.QQ;
            case 1:
                return SHARE_MEDIA.SINA;
            case 2:
                return SHARE_MEDIA.WEIXIN;
            case 3:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 4:
                return SHARE_MEDIA.QZONE;
            case 5:
                return SHARE_MEDIA.FACEBOOK;
        }

        // Any other code falls through to null.
        return null;
    }



    @Override
    public String getName() {
        // JS reaches these methods under this name.
        return "sharemodule";
    }
}
