package com.valmelin.graincircle;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.activity.JumpMActivity;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.http.LocalServer;
import com.squareup.otto.Subscribe;
import com.valmelin.graincircle.receiver.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.MSetting;
import altavan.dhcc.com.react_base_module.bean.EditBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    private MainActivity launch(EditBean... saved) {
        CacheProvider.initDao(RuntimeEnvironment.getApplication(), "graincircle.db");
        CacheProvider.setObjects("appLists", Arrays.asList(saved));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AttrGet.setDebug(false);
    }

    @Test
    public void homeListsSelectsAndDeletesEntries() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"), entry("Test", "10.0.2.2"));
        List<String> shown = Screen.texts(main);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Demo", "127.0.0.1", "8081", "index", "http://127.0.0.1:8080", "Test", "连接")));
        assertEquals("Demo", shown.get(0));

        Screen.tap(main, "Test");
        shown = Screen.texts(main);
        assertEquals("Test", shown.get(0));
        assertTrue(shown.contains("http://10.0.2.2:8080"));

        main.findViewById(com.fenrivan.framework.R.id.img_delete).performClick();
        shown = Screen.texts(main);
        assertFalse(shown.contains("Test"));
        assertEquals(1, CacheProvider.getObjects("appLists", EditBean.class).size());

        main = launch();
        assertEquals(Arrays.asList("连接"), Screen.texts(main));
    }

    @Test
    public void plusTileAddsAnEntryThroughTheEditPage() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"));
        RecyclerView grid = Screen.views(main, RecyclerView.class).get(1);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(JumpMActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBundleExtra(JumpMActivity.PAGE_MAKER_PARAM).getBoolean("flag"));

        JumpMActivity edit = Robolectric.buildActivity(JumpMActivity.class, started.intent).setup().get();
        List<EditText> inputs = Screen.views(edit, EditText.class);
        String[] values = {"New", "newApp", "192.168.1.5", "8088", "main", "http://192.168.1.5"};
        for (int i = 0; i < values.length; i++) {
            inputs.get(i).setText(values[i]);
        }
        Screen.tap(edit, "保存");
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(Screen.texts(main).contains("New"));
        EditBean saved = CacheProvider.getObjects("appLists", EditBean.class).get(1);
        assertEquals("192.168.1.5", saved.getHost());
        assertEquals("iconClick", saved.getQueryCode());
    }

    @Test
    public void linkButtonOpensTheEntrysPage() {
        MainActivity main = launch(entry("Demo", "127.0.0.1"));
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
        assertEquals("127.0.0.1:8081", MSetting.get().getData("debug_http_host"));
        assertEquals("http://127.0.0.1:8080/", AttrGet.baseURL);
        assertEquals("index", ((MReactApplication) react.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getJSBundleSource());

        main = launch();
        Screen.tap(main, "连接");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reactMainOnItsOwnTakesTheReleaseStart() throws Exception {
        final LocalServer server = new LocalServer(18080);
        try {
            server.answer("/app/version", 200, "{\"result\":{\"baseversionAndroid\":\"1.0.0\",\"bundleVersion\":\"\",\"focus\":\"false\"}}"
                    .getBytes("UTF-8"));
            ReactMain react = Robolectric.buildActivity(ReactMain.class).setup().get();
            assertEquals("assets://index.android.bundle", ((MReactApplication) react.getApplication()).getReactNativeHost()
                    .getReactInstanceManager().getJSBundleSource());
            LocalServer.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.lastBody != null;
                }
            });
            assertTrue(server.lastBody.contains("type=android"));
            assertTrue(server.lastBody.contains("branchId=1"));
        } finally {
            server.close();
        }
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
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory("com.valmelin.graincircle").setPackage("com.valmelin.graincircle")
                .putExtra("cn.jpush.android.MESSAGE", "订单已发货"));
        ShadowLooper.idleMainLooper();
        BusProvider.unregister(listener);
        assertEquals("订单已发货", received[0]);
    }
}
