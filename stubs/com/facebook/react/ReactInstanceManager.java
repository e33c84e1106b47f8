/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.Collections;
import java.util.List;

/**
 * Keeps what the builder was given. The React context (with every package's native modules and
 * view managers) is made when a root view starts the application; no JavaScript runs, so the
 * modules are reached through getCurrentReactContext().
 */
public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder settings;
    private final DevSupportManager devSupportManager;
    private ReactApplicationContext reactContext;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    ReactInstanceManager(ReactInstanceManagerBuilder settings) {
        this.settings = settings;
        this.devSupportManager = new DevSupportManager(settings.useDeveloperSupport);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(settings.packages);
    }

    /** The bundle that would run: the bundle file, else the dev server's module path, else the asset. */
    public String getJSBundleSource() {
        if (settings.jsBundleFile != null) {
            return settings.jsBundleFile;
        }
        return settings.jsMainModulePath != null ? settings.jsMainModulePath : settings.bundleAssetName;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public ReactContext getCurrentReactContext() {
        return reactContext;
    }

    ReactContext createReactContext(android.content.Context context) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(context.getApplicationContext());
            for (ReactPackage reactPackage : settings.packages) {
                reactContext.addNativeModules(reactPackage.createNativeModules(reactContext));
                reactContext.addViewManagers(reactPackage.createViewManagers(reactContext));
            }
        }
        return reactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (reactContext != null && reactContext.getCurrentActivity() == activity) {
            reactContext.onHostResume(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (reactContext != null) {
            reactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** No JavaScript handles the back press, so the activity's default runs. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog(reactContext == null ? null : reactContext.getCurrentActivity());
    }

    public void destroy() {
        reactContext = null;
    }
}
