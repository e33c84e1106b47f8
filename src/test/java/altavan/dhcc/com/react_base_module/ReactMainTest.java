/*
 * Starts TestReactActivity under Robolectric in debug and release modes and checks how the React
 * host is set up and updated. In debug mode the dev server and request base come from intent
 * extras. In release mode the activity fetches a version JSON from a LocalServer that also serves
 * the bundle zip and the apk. A newer bundle is downloaded, unpacked and recorded, then the
 * activity restarts, while a newer app version leads through a dialog to an install intent.
 */
package altavan.dhcc.com.react_base_module;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.fenrivan.customviews.R;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.http.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.NativeModule.ModulePackage.ModulePackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactMainTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A new local server per test, closed in tearDown.
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
        // The debug flag is static, so it is switched off after each test to keep debug mode from
        // carrying into the next one.
        AttrGet.setDebug(false);
    }

    private String version(String app, String bundle, String focus) {
        // Builds the JSON the update check reads: a result object with the app version and apk
        // URL, the bundle version and bundle URL, and the focus flag, all as strings, the URLs
        // pointing at this server.
        return "{\"result\":{\"baseversionAndroid\":\"" + app + "\",\"apkUrl\":\"" + server.url("/app.apk")
                + "\",\"bundleVersion\":\"" + bundle + "\",\"bundleUrlAndroid\":\"" + server.url("/bundle.zip")
                + "\",\"focus\":\"" + focus + "\"}}";
    }

    private static byte[] bundleZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Once unpacked, this entry lands at patches/bundle/index.android.jsbundle under the
            // files directory, as the release test checks.
            zip.putNextEntry(new ZipEntry("bundle/index.android.jsbundle"));
            zip.write("__d(0);".getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @Test
    public void debugStartUsesTheEntrysDevServer() {
        AttrGet.setDebug(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestReactActivity.class)
                .putExtra("name", "demoApp").putExtra("ip", "127.0.0.1").putExtra("port", "8081")
                .putExtra("file", "index").putExtra("requestIp", "http://127.0.0.1:8080");
        ActivityController<TestReactActivity> controller = Robolectric.buildActivity(TestReactActivity.class, intent).setup();
        TestReactActivity activity = controller.get();
        ReactInstanceManager manager = ((altavan.dhcc.com.react_base_module.MainReact.MReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();

        // The dev host joins the ip and port extras, the request base gains a trailing slash, and
        // the bundle source is the file extra as given.
        assertEquals("127.0.0.1:8081", MSetting.get().getData("debug_http_host"));
        assertEquals("http://127.0.0.1:8080/", AttrGet.baseURL);
        assertEquals("index", manager.getJSBundleSource());
        assertTrue(manager.getPackages().get(1) instanceof ModulePackage);
        assertEquals(activity, manager.getCurrentReactContext().getCurrentActivity());

        // The menu key opens an options dialog, whose first item finishes the activity.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options).clickOnItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releaseStartTakesANewerBundleAndRestarts() throws Exception {
        // Stored bundle version 9 against 10 on the server: as strings "10" sorts before "9", so
        // the update that follows shows the versions are compared as numbers.
        MSetting.get(RuntimeEnvironment.getApplication()).setPrefsVersion("9");
        server.answer("/version", 200, version("1.0.0", "10", "true").getBytes("UTF-8"));
        server.answer("/bundle.zip", 200, bundleZip());
        TestReactActivity.url = server.url("/version");
        TestReactActivity activity = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        ReactInstanceManager manager = ((altavan.dhcc.com.react_base_module.MainReact.MReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        // Until the download lands, the React host reads the bundle packed in the assets.
        assertEquals("assets://index.android.bundle", manager.getJSBundleSource());

        final File bundle = new File(activity.getFilesDir(), "patches/bundle/index.android.jsbundle");
        // The stored version turning to 10 marks the update as recorded; by then the bundle is
        // unpacked, the activity is finishing and a new instance of the same activity has been
        // started.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10".equals(MSetting.get().getPrefsVersion());
            }
        });
        assertTrue(bundle.exists());
        assertTrue(activity.isFinishing());
        assertEquals(TestReactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh start after the update takes the unpacked file as its bundle source.
        ReactInstanceManager again = TestReactActivity.start(new Intent());
        assertEquals(bundle.getAbsolutePath(), again.getJSBundleSource());
    }

    @Test
    public void releaseStartAsksToInstallANewerApp() throws Exception {
        TestReactActivity.freshFileProvider();
        // Installed 1.9 against 1.10 offered: read as decimals 1.10 is smaller, so the install
        // prompt shows the versions are not compared as decimal numbers.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        server.answer("/version", 200, version("1.10", "0", "false").getBytes("UTF-8"));
        server.answer("/app.apk", 200, new byte[2048]);
        TestReactActivity.url = server.url("/version");
        // Write access to external storage is granted before the activity starts and downloads the
        // apk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final TestReactActivity activity = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        // Waits until a dialog showing id_big_cancel is up.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.findViewById(R.id.id_big_cancel) != null && dialog.isShowing();
            }
        });
        // Tapping id_big_cancel is followed by the activity finishing and an install request.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_big_cancel).performClick();
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent views the apk through the test's content provider, with the apk MIME
        // type and a path ending in the apk file name.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.valmelin.graincircle.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("graincircle.apk"));
    }
}
