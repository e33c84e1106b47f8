package altavan.dhcc.com.react_base_module;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;
import altavan.dhcc.com.react_base_module.MainReact.ReactMainActivity;

/** A ReactMainActivity as an app defines it, with the update check at a test server. */
public class TestReactActivity extends ReactMainActivity {
    public static String url = "http://127.0.0.1:1/none";

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    protected String getType() {
        return "android";
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Collections.emptyList();
    }

    @Override
    public String getAppName() {
        return "/graincircle.apk";
    }

    /** Starts the screen from the intent and answers its instance manager. */
    public static ReactInstanceManager start(Intent intent) {
        Activity activity = Robolectric.buildActivity(TestReactActivity.class, intent).setup().get();
        return ((MReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    public static ReactContext context(Intent intent) {
        return start(intent).getCurrentReactContext();
    }

    /** FileProvider keeps its roots for the process; each test has storage of its own. */
    public static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    /** Keeps what a native module hands back to JavaScript. */
    public static class Answer implements Callback {
        public Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }
}
