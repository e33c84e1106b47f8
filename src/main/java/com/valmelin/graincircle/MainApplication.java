package com.valmelin.graincircle;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.http.RSAUtils;

import altavan.dhcc.com.react_base_module.MainReact.MReactApplication;

/**
 * The app's Application. It readies what every start relies on, whichever activity Android starts
 * first (the launcher list, ReactMain's own entry, or a page restored after the process was
 * killed): the store and the client key that signs requests.
 */
public class MainApplication extends MReactApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        CacheProvider.initDao(this, "graincircle.db");
        RSAUtils.initPrivateKey(getResources().openRawResource(R.raw.client_key), getString(R.string.client_key_store_password),
                getString(R.string.client_key_alias), getString(R.string.client_key_password));
    }
}
