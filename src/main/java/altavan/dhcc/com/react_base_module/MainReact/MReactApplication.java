/*
 * Application that acts as React Native's ReactApplication, backed by whatever
 * ReactInstanceManager an activity last registered through setReactInstanceManager. The anonymous
 * ReactNativeHost never builds its own manager. getReactInstanceManager returns the stored field,
 * which stays null until an activity registers one. clear destroys the manager and drops it.
 * Developer support follows AttrGet.isDebug, the same flag ReactMainActivity uses to choose its
 * debug or release path.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import android.support.multidex.MultiDexApplication;

import com.fenrivan.framework.helper.AttrGet;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.List;

public class MReactApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Shared by the setter and the host; a new registration replaces the reference without
     * destroying the previous manager.
     */
    private ReactInstanceManager reactInstanceManager;

    /**
     * <p>设置RN构造管理者</p>
     *
     */
    public void setReactInstanceManager(ReactInstanceManager manager) {
        reactInstanceManager = manager;
    }

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return AttrGet.isDebug();
        }

        @Override
        public ReactInstanceManager getReactInstanceManager() {
            return reactInstanceManager;
        }

        @Override
        public void clear() {
            // The null check lets clear run before any manager is registered or run twice in a
            // row.
            if (reactInstanceManager != null) {
                reactInstanceManager.destroy();
                reactInstanceManager = null;
            }
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return null;
        }

        @Override
        public boolean hasInstance() {
            return true;
        }
    };

    /**
     * 获取react-native的环境管理者
     *
     */
    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
