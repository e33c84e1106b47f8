/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Starts the application's React context; in place of the JavaScript UI it names the module and bundle. */
public class ReactRootView extends FrameLayout {
    private ReactInstanceManager reactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        reactInstanceManager.createReactContext(getContext());
        TextView label = new TextView(getContext());
        label.setText(moduleName + "\n" + reactInstanceManager.getJSBundleSource());
        addView(label);
    }

    public void unmountReactApplication() {
        removeAllViews();
        reactInstanceManager = null;
    }
}
