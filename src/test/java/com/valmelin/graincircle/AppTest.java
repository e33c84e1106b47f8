/*
 * Runs the app's own screens end to end under Robolectric: the home list of saved dev-server
 * entries, the edit page behind the plus tile, an entry's detail page, the connect button that
 * starts ReactMain, the release start that calls a version server and signs parameters, turning
 * the device, process death and a pushed message. Entries are seeded through CacheProvider under
 * "appLists" before MainActivity is built, because the activity reads them at start. newProcess
 * and killed imitate a fresh process by clearing static state and rerunning the Application's
 * onCreate, so pages must rebuild from their saved state alone.
 */
package com.valmelin.graincircle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.http.Base64;
import com.fenrivan.http.LocalServer;
import com.fenrivan.http.RSAUtils;
import com.squareup.otto.Subscribe;
import com.valmelin.graincircle.receiver.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;
import altavan.dhcc.com.react_base_module.TestReactActivity;
import altavan.dhcc.com.react_base_module.bean.EditBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AppTest {

    static EditBean entry(String name, String host) {
        EditBean bean = new EditBean();
        bean.setName(name);
        bean.seteName(name + "App");
        bean.setHost(host);
        bean.setPort("8081");
        bean.setFile("index");
        bean.setDescribe("http://" + host + ":8080");
        bean.setmIcon("icon_app");
        bean.setQueryCode("iconClick");
        return bean;
    }

    private static ActivityController<MainActivity> start(EditBean... saved) {
        // Stored before the activity is built so setup() reads this list; calling with no entries
        // stores an empty list.
        CacheProvider.setObjects("appLists", Arrays.asList(saved));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private MainActivity launch(EditBean... saved) {
        return start(saved).get();
    }

    /** A new process: nothing is left of the last one when the manifest's Application starts. */
    private static void newProcess() throws Exception {
        AttrGet.onDestroy();
        // Nulls the static CacheProvider dao and RSAUtils private key by reflection so both are
        // built again when onCreate runs, as in a new process.
        for (Field field : new Field[]{CacheProvider.class.getDeclaredField("dao"), RSAUtils.class.getDeclaredField("privateKey")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Kills the process under the activity; answers its saved state as the new process gets it. */
    private static Bundle killed(ActivityController<?> controller) throws Exception {
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved).stop().destroy();
        // The parcel round trip keeps only what survives parceling; the test class loader lets app
        // classes inside the bundle be read back.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(AppTest.class.getClassLoader());
        parcel.recycle();
        // The process is reset only after the bundle is read, so restored pages cannot lean on
        // earlier static fields.
        newProcess();
        return restored;
    }

    private static ShadowActivity.IntentForResult tapPlus(MainActivity main) {
        // Takes the second RecyclerView on screen as the tile grid and its last child as the plus
        // tile, which starts the edit page for a result.
        RecyclerView grid = Screen.views(main, RecyclerView.class).get(1);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static void type(JumpMActivity edit, String... values) {
        // Fills EditTexts in screen order; fewer values than inputs leave the rest as they were.
        List<EditText> inputs = Screen.views(edit, EditText.class);
        for (int i = 0; i < values.length; i++) {
            inputs.get(i).setText(values[i]);
        }
    }

    @After
    public void tearDown() {
        // AttrGet holds a static debug flag; resetting it keeps one test's setting from reaching
        // the next.
        AttrGet.setDebug(false);
    }

    @Test
    public void homeListsSelectsAndDeletesEntries() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"), entry("Test", "10.0.2.2"));
        List<String> shown = Screen.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Demo", "127.0.0.1", "8081", "index", "http://127.0.0.1:8080", "Test", "连接")));
        // The selected entry is shown first, at start the first saved one.
        assertEquals("Demo", shown.get(0));

        Screen.tap(main, "Test");
        shown = Screen.texts(main);
        assertEquals("Test", shown.get(0));
        assertTrue(shown.contains("http://10.0.2.2:8080"));

        // img_delete removes the selected entry, Test, from the screen and the cache, leaving one.
        main.findViewById(com.fenrivan.framework.R.id.img_delete).performClick();
        shown = Screen.texts(main);
        assertFalse(shown.contains("Test"));
        assertEquals(1, CacheProvider.getObjects("appLists", EditBean.class).size());

        // With no saved entries only the connect button's text is left.
        main = launch();
        assertEquals(Arrays.asList("连接"), Screen.texts(main));
    }

    @Test
    public void plusTileAddsAnEntryThroughTheEditPage() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"));
        ShadowActivity.IntentForResult started = tapPlus(main);
        assertEquals(JumpMActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBundleExtra(JumpMActivity.PAGE_MAKER_PARAM).getBoolean("flag"));

        JumpMActivity edit = Robolectric.buildActivity(JumpMActivity.class, started.intent).setup().get();
        type(edit, "New", "newApp", "192.168.1.5", "8088", "main", "http://192.168.1.5");
        Screen.tap(edit, "保存");
        assertTrue(edit.isFinishing());
        // Robolectric does not hand results back by itself, so the edit page's result code and
        // intent are delivered to main here.
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Screen.texts(main).contains("New"));
        // The new entry is appended at index 1 with the typed host at input 2, and its query code
        // is iconClick though it was never typed.
        EditBean saved = CacheProvider.getObjects("appLists", EditBean.class).get(1);
        assertEquals("192.168.1.5", saved.getHost());
        assertEquals("iconClick", saved.getQueryCode());
    }

    @Test
    public void linkButtonOpensTheEntrysPage() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"));
        // img opens the entry's detail page; after the looper runs it shows labels such as 模块名 and
        // 端口 with their values, and back returns to the list.
        main.findViewById(com.fenrivan.framework.R.id.img).performClick();
        ShadowLooper.idleMainLooper();
        List<String> shown = Screen.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Demo", "模块名", "DemoApp", "端口", "8081")));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screen.texts(main).contains("连接"));
    }

    @Test
    public void connectStartsTheReactScreenOnTheEntrysDevServer() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"));
        Screen.tap(main, "连接");
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(ReactMain.class.getName(), start.getComponent().getClassName());
        ReactMain react = Robolectric.buildActivity(ReactMain.class, start).setup().get();
        // Connecting points the React dev server at host:port, sets AttrGet.baseURL to describe
        // plus a slash and uses the entry's file as bundle source.
        assertEquals("127.0.0.1:8081", MSetting.get().getData("debug_http_host"));
        assertEquals("http://127.0.0.1:8080/", AttrGet.baseURL);
        assertEquals("index", ((MReactApplication) react.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getJSBundleSource());

        main = launch();
        Screen.tap(main, "连接");
        // With no entries connect starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reactMainFromItsOwnEntryTakesTheReleaseStartWithTheClientKey() throws Exception {
        // Starts from a clean process so the version check and key loading run from scratch.
        newProcess();
        final LocalServer server = new LocalServer(18080);
        try {
            server.answer("/app/version", 200, "{\"result\":{\"baseversionAndroid\":\"1.0.0\",\"bundleVersion\":\"\",\"focus\":\"false\"}}"
                    .getBytes("UTF-8"));
            MainActivity main = launch(entry("Demo", "127.0.0.1"));
            Screen.tap(main, "连接");
            Robolectric.buildActivity(ReactMain.class, shadowOf(main).getNextStartedActivity()).setup();
            // The first ReactMain comes from the connect intent; the second, built without an
            // intent as from its own entry, must load the bundled assets file.
            ReactMain react = Robolectric.buildActivity(ReactMain.class).setup().get();
            ReactInstanceManager manager = ((MReactApplication) react.getApplication()).getReactNativeHost().getReactInstanceManager();
            assertEquals("assets://index.android.bundle", manager.getJSBundleSource());
            // The version request is sent asynchronously, so the test waits until the server has
            // recorded a body.
            LocalServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.lastBody != null;
                }
            });
            assertTrue(server.lastBody.contains("type=android"));
            assertTrue(server.lastBody.contains("branchId=1"));

            WritableMap params = Arguments.createMap();
            // Keys go in reverse order, yet the signature covers a=1&b=2, so the serializer must
            // sort keys and join them as key=value with &.
            params.putString("b", "2");
            params.putString("a", "1");
            TestReactActivity.Answer answer = new TestReactActivity.Answer();
            ((Serializer) manager.getCurrentReactContext().getNativeModule("Serializer")).rsaSerializer(params, answer);
            KeyStore store = KeyStore.getInstance("BKS");
            // The Base64 signature in args[1] is verified against the certificate in the BKS
            // client key store, opened with the password and alias string resources.
            store.load(react.getResources().openRawResource(R.raw.client_key), react.getString(R.string.client_key_store_password).toCharArray());
            Signature signature = Signature.getInstance(RSAUtils.SIGNATURE_ALGORITHM);
            signature.initVerify(store.getCertificate(react.getString(R.string.client_key_alias)));
            signature.update("a=1&b=2".getBytes("UTF-8"));
            assertTrue(signature.verify(Base64.decode((String) answer.args[1])));
        } finally {
            server.close();
        }
    }

    /** Turns the device: the activity is the same one after it. */
    private static void turn(ActivityController<?> controller, String orientation) {
        Object before = controller.get();
        RuntimeEnvironment.setQualifiers(orientation);
        // assertSame proves the activity handled the change itself rather than being recreated.
        assertSame(before, controller.configurationChange().get());
    }

    @Test
    public void turningTheDeviceKeepsEachScreen() {
        ActivityController<MainActivity> list = start(entry("Demo", "127.0.0.1"));
        MainActivity main = list.get();
        main.findViewById(com.fenrivan.framework.R.id.img).performClick();
        turn(list, "+land");
        // The detail page survives landscape, and after back the list starts with Demo and its
        // host.
        assertTrue(Screen.texts(main).contains("DemoApp"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("Demo", "127.0.0.1"), Screen.texts(main).subList(0, 2));
        turn(list, "+port");

        ActivityController<JumpMActivity> edit = Robolectric.buildActivity(JumpMActivity.class, tapPlus(main).intent).setup();
        type(edit.get(), "New");
        turn(edit, "+land");
        // Typed text in the edit page survives the turn.
        assertEquals("New", Screen.views(edit.get(), EditText.class).get(0).getText().toString());

        // ReactMain must survive a turn too.
        turn(Robolectric.buildActivity(ReactMain.class).setup(), "+port");
    }

    @Test
    public void pagesComeBackAfterTheProcessWasKilled() throws Exception {
        ActivityController<MainActivity> list = start(entry("Demo", "127.0.0.1"));
        list.get().findViewById(com.fenrivan.framework.R.id.img).performClick();
        ShadowLooper.idleMainLooper();
        // MainActivity is rebuilt in a new process from the parceled state; the detail page open
        // before the kill comes back, and back returns to the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(killed(list)).get();
        assertTrue(Screen.texts(main).containsAll(Arrays.asList("Demo", "DemoApp", "8081")));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screen.texts(main).containsAll(Arrays.asList("Demo", "连接")));

        Intent started = tapPlus(main).intent;
        ActivityController<JumpMActivity> edit = Robolectric.buildActivity(JumpMActivity.class, started).setup();
        type(edit.get(), "New", "newApp", "192.168.1.5");
        // The edit page restores the typed host from state, and saving writes through the cache
        // reopened by newProcess.
        edit = Robolectric.buildActivity(JumpMActivity.class, started).setup(killed(edit));
        assertEquals("192.168.1.5", Screen.views(edit.get(), EditText.class).get(2).getText().toString());
        Screen.tap(edit.get(), "保存");
        assertTrue(edit.get().isFinishing());
        assertEquals("newApp", CacheProvider.getObjects("appLists", EditBean.class).get(1).geteName());
        edit.pause().stop().destroy();
    }

    @Test
    public void pushedCustomMessageReachesTheBus() {
        final String[] received = new String[1];
        Object listener = new Object() {
            @Subscribe
            public void on(Message message) {
                received[0] = message.getMessage();
            }
        };
        BusProvider.register(listener);
        // The broadcast carries the push action, category and package the app listens for; its
        // extra must arrive on the bus as a Message.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory("com.valmelin.graincircle").setPackage("com.valmelin.graincircle")
                .putExtra("cn.jpush.android.MESSAGE", "订单已发货"));
        // Delivery runs on the main looper, so it is idled before the listener is unregistered.
        ShadowLooper.idleMainLooper();
        BusProvider.unregister(listener);
        assertEquals("订单已发货", received[0]);
    }
}
