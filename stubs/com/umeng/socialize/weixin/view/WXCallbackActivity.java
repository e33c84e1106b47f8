/*
 * Stand-in for the Umeng share SDK (not served by any registry). Only the members this project calls.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Where WeChat answers a share; the share was handed over already, so it only closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
