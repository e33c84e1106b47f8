package com.valmelin.graincircle;

import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.fenrivan.framework.helper.AttrGet;

import java.util.Collections;
import java.util.List;

import altavan.dhcc.com.react_base_module.MainReact.ReactMainActivity;

/**
 * The React Native screen of the app: debug from the launcher's connect button, release when
 * started from its own launcher entry.
 */
public class ReactMain extends ReactMainActivity {
    /** The connect button hands over the entry (name, ip, port, ...); the launcher entry nothing. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AttrGet.setDebug(getIntent().hasExtra("ip"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getURL() {
        return getString(R.string.update_url);
    }

    @Override
    protected String getType() {
        return "android";
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Collections.singletonList(new AppReactPackage());
    }

    @Override
    public String getAppName() {
        return "/graincircle.apk";
    }
}
