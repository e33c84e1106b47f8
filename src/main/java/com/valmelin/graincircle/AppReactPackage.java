/*
 * Gives React Native the app's two native modules and its one view manager when a host registers
 * this package. ReactMain supplies it as its only package.
 */
package com.valmelin.graincircle;

import com.facebook.react.ReactPackage;
import com.fenrivan.baidumap.reactnative.BaiduRouteView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.valmelin.graincircle.page.NativeAppModule;
import com.valmelin.graincircle.share.ShareModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules, "NativeAPP" and "sharemodule", and the map route view
 * "RCTBMRouteView".
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new list and new module instances, all bound to the context passed
        // in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativeAppModule(reactContext));
        modules.add(new ShareModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // singletonList is immutable, so callers cannot add to the returned list.
        return Collections.singletonList(new BaiduRouteView());
    }
}
