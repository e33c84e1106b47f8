/*
 * Stand-in for React Native's Android runtime, whose bridge is native code that cannot run here.
 * Only the members this project calls.
 */
package com.facebook.react.devsupport.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

/** With developer support on, the dev options dialog lists the custom options. */
public class DevSupportManager {
    private final boolean enabled;
    private final Map<String, DevOptionHandler> customOptions = new LinkedHashMap<>();

    public DevSupportManager(boolean enabled) {
        this.enabled = enabled;
    }

    public void addCustomDevOption(String optionName, DevOptionHandler optionHandler) {
        customOptions.put(optionName, optionHandler);
    }

    public void showDevOptionsDialog(Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        final String[] names = customOptions.keySet().toArray(new String[0]);
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                customOptions.get(names[which]).onOptionSelected();
            }
        }).show();
    }
}
