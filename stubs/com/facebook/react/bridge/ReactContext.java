/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The context of the native modules. Calls to a JavaScript module (there is no JavaScript here) are
 * kept in getJSCalls() as {module, method, args...}.
 */
public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private final List<Object[]> jsCalls = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onHostResume(Activity activity) {
        // Only the activity is kept, held strongly; React Native's ReactContext holds it through a
        // weak reference and also tells its lifecycle listeners of the resume.
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addNativeModules(List<NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    public void addViewManagers(List<ViewManager> managers) {
        viewManagers.addAll(managers);
    }

    public NativeModule getNativeModule(String name) {
        for (NativeModule module : nativeModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    public ViewManager getViewManager(String name) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(name)) {
                return manager;
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> module) {
        // Each call makes a new proxy whose methods return null; React Native passes these calls
        // to its JavaScript runtime.
        return module.cast(Proxy.newProxyInstance(module.getClassLoader(), new Class[]{module}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                List<Object> call = new ArrayList<>();
                call.add(module.getSimpleName());
                call.add(method.getName());
                if (args != null) {
                    call.addAll(java.util.Arrays.asList(args));
                }
                jsCalls.add(call.toArray());
                return null;
            }
        }));
    }

    public List<Object[]> getJSCalls() {
        return jsCalls;
    }
}
