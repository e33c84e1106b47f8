/*
 * Plugs the app into the DhccActivity host. SumFacePageMaker supplies the first page,
 * BlpAcmCrashHandle handles crashes, and AttrGet.setInit runs both at init and on every resume.
 */
package com.valmelin.graincircle;

import android.os.Bundle;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;
import com.valmelin.graincircle.page.SumFacePageMaker;

import altavan.dhcc.com.react_base_module.MainReact.BlpAcmCrashHandle;

/**
 * The launcher: the list of debug servers. Its connect button starts the React screen on the
 * entry's dev server.
 */
public class MainActivity extends DhccActivity {
    @Override
    public PageDataMaker getFirstPageMaker() {
        return new SumFacePageMaker();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called again after super.onResume so it runs each time the activity returns to the
        // foreground, not only at the first init.
        AttrGet.setInit(this);
    }

    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    /**
     * Both state hooks are empty, so this activity saves and restores nothing of its own.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveState(Bundle out) {
    }
}
