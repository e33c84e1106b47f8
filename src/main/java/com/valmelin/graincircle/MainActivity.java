package com.valmelin.graincircle;

import android.os.Bundle;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.http.RSAUtils;
import com.valmelin.graincircle.page.SumFacePageMaker;

import altavan.dhcc.com.react_base_module.MainReact.BlpAcmCrashHandle;

/**
 * The launcher: the list of debug servers. Its start-up readies what the pages and the React
 * screen rely on; debug mode makes the connect button start the React screen on the entry's dev
 * server.
 */
public class MainActivity extends DhccActivity {
    @Override
    public PageDataMaker getFirstPageMaker() {
        return new SumFacePageMaker();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
        AttrGet.setDebug(true);
        CacheProvider.initDao(this, "graincircle.db");
        RSAUtils.initPrivateKey(getResources().openRawResource(R.raw.client_key), getString(R.string.client_key_store_password),
                getString(R.string.client_key_alias), getString(R.string.client_key_password));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AttrGet.setInit(this);
    }

    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveState(Bundle out) {
    }
}
