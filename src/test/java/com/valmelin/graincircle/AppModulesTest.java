/*
 * Calls two of the app's React native modules directly, outside JavaScript, and checks their
 * answers and their effects on the running ReactMain activity. setUp starts ReactMain, and each
 * test takes modules by their registered names from the React context of the application's host.
 * Answers land in a shared TestReactActivity.Answer whose args the assertions read, and the main
 * looper is idled after calls whose effects reach the window or started activities.
 */
package com.valmelin.graincircle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.react.bridge.ReactContext;
import com.valmelin.graincircle.page.NativeAppModule;
import com.valmelin.graincircle.share.ShareModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.TestReactActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppModulesTest {
    private ReactMain react;
    private ReactContext context;
    private final TestReactActivity.Answer answer = new TestReactActivity.Answer();

    @Before
    public void setUp() {
        react = Robolectric.buildActivity(ReactMain.class).setup().get();
        // Read once ReactMain is set up, when the host holds a current React context.
        context = ((MReactApplication) react.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void nativeAppReportsTheDeviceAndControlsTheScreen() {
        NativeAppModule app = (NativeAppModule) context.getNativeModule("NativeAPP");
        assertEquals(Toast.LENGTH_LONG, app.getConstants().get("LONG"));
        app.getAPP(answer);
        // The device answer is a JSON string; deviceId must match DeviceUtils for this activity,
        // and the same string is stored under rootMsg in MSetting.
        JSONObject device = JSON.parseObject((String) answer.args[0]);
        assertEquals(DeviceUtils.getDeviceId(react), device.getString("deviceId"));
        assertEquals("0", device.getString("flag"));
        assertEquals("未检测到root", device.getString("remark"));
        assertEquals(answer.args[0], MSetting.get().getData("rootMsg"));

        app.initAPP();
        assertTrue(SDKInitializer.isInitialized());

        // "1" sets FLAG_SECURE on the window and "0" clears it, each seen only after the main
        // looper runs.
        app.setScreenshot("1");
        ShadowLooper.idleMainLooper();
        assertTrue((react.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        app.setScreenshot("0");
        ShadowLooper.idleMainLooper();
        assertEquals(0, react.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        app.show("已保存", Toast.LENGTH_SHORT);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        // no activity in the foreground
        context.onHostResume(null);
        // With a null current activity, initAPP and setScreenshot must not throw, and getAPP still
        // answers the same device JSON.
        app.initAPP();
        app.setScreenshot("1");
        app.getAPP(answer);
        assertEquals(device, JSON.parseObject((String) answer.args[0]));
    }

    @Test
    public void shareModuleHandsContentToAnInstalledPlatformApp() throws Exception {
        TestReactActivity.freshFileProvider();
        ((NativeAppModule) context.getNativeModule("NativeAPP")).initAPP();
        ShareModule share = (ShareModule) context.getNativeModule("sharemodule");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Only this package is installed, so the code that targets it shares, and others answer
        // "未安装该软件".
        shadowOf(react.getPackageManager()).installPackage(weixin);

        share.share("标题", "说明", "http://127.0.0.1/a", "http://127.0.0.1/t.png", 0, answer);
        assertArrayEquals(new Object[]{"未安装该软件"}, answer.args);

        // Code 2 starts ACTION_SEND to the installed package with the link in the text; the looper
        // runs before the started intent is read.
        share.share("标题", "说明", "http://127.0.0.1/a", "http://127.0.0.1/t.png", 2, answer);
        ShadowLooper.idleMainLooper();
        Intent sent = shadowOf(react).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/a"));
        assertArrayEquals(new Object[]{"分享成功"}, answer.args);

        // An 8 by 8 PNG in the app's files directory serves as the shared image.
        File picture = new File(react.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share.shareImg(Uri.fromFile(picture).toString(), 0, answer);
        assertArrayEquals(new Object[]{"未安装该软件"}, answer.args);
        share.authLogin(0, answer);
        assertEquals(1, JSON.parseObject(answer.args[0].toString()).getIntValue("code"));
        // Cleared so the next assertion can only pass on a fresh answer.
        answer.args = null;
        share.shareImg(Uri.fromFile(picture).toString(), 3, answer);
        ShadowLooper.idleMainLooper();
        sent = shadowOf(react).getNextStartedActivity();
        // The image goes out through the app's file provider authority, not as the plain file URI.
        assertEquals("com.valmelin.graincircle.provider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertArrayEquals(new Object[]{"分享成功"}, answer.args);

        // authLogin answers code 1 and authLogout code 0 in their JSON answers.
        share.authLogin(2, answer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, JSON.parseObject(answer.args[0].toString()).getIntValue("code"));
        share.authLogout(2, answer);
        ShadowLooper.idleMainLooper();
        assertEquals(0, JSON.parseObject(answer.args[0].toString()).getIntValue("code"));
    }
}
