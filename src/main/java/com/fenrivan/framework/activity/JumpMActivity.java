/*
 * Generic host for a page opened from another screen through jumpToActivity: getFirstPageMaker
 * builds that page from the class name and optional parameter bundle in the launch intent. Back on
 * its first page finishes this activity at once instead of asking for a second press, and
 * finishActivity from a page also finishes it. jumpPageMaker tracks the first page so onDestroy
 * can detach it, whether it came from the intent or from a restored stack.
 */
package com.fenrivan.framework.activity;

import android.os.Bundle;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;

public class JumpMActivity extends DhccActivity {

    /**
     * Request code shared by both ends: the opener starts this activity with it and matches
     * replies to it in onActivityResult.
     */
    public static final int PAGE_REQUEST_CODE = 0x100;
    public static final String PAGE_MAKER_NAME = "page_maker_name";
    public static final String PAGE_MAKER_PARAM = "page_maker_param";

    private PageDataMaker jumpPageMaker;

    private CrashHandle crashHandle;

    @Override
    public CrashHandle getCrashHandle() {
        // Created lazily, with a logError that does nothing, so crashes here are only printed and
        // logged.
        if (crashHandle == null) {
            crashHandle = new CrashHandle() {
                @Override
                protected void logError(String error) {
                }
            };
        }

        return crashHandle;
    }


    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    /**
     * Repeated on each resume, so returning to this host calls setInit again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AttrGet.setInit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared after super.onDestroy has already put the previous handler back.
        crashHandle = null;

        jumpPageMaker.setPageManager(null);
        jumpPageMaker=null;
    }

    @Override
    public PageDataMaker getFirstPageMaker() {
        // getBundle yields null when no parameter was sent, but the extras themselves must be
        // present.
        Bundle param=getIntent().getExtras().getBundle(PAGE_MAKER_PARAM);

        jumpPageMaker=PageDataMaker.getPageDataMaker(getIntent().getExtras().getString(PAGE_MAKER_NAME),
                param);

        return jumpPageMaker;
    }

    @Override
    protected void goBackPageMaker() {
        int backType = currentPageMakerWrapper.getParcelable().onGoBack();

        // 0: pop back or finish, 2: do nothing, 1: quit
        if (backType == 0) {
            // Unlike the base class, an empty stack finishes this activity straight away and
            // returns to the opener.
            if (pageDataMakerStack.isEmpty()) {
                finish();
            } else {
                onPopBackPageMaker();
            }
        } else if (backType == 2) {
            return;
        } else if (backType == 1) {
            clickFinish();
        }
    }

    @Override
    protected void pageManagerFinishActivity() {
        finish();
    }

    /**
     * With an empty stack the current page is itself the first page, so jumpPageMaker points at
     * it.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A restore skips getFirstPageMaker: the first page is the bottom of the restored stack.
        jumpPageMaker = (pageDataMakerStack.isEmpty() ? currentPageMakerWrapper : pageDataMakerStack.firstElement()).getParcelable();
    }

    /**
     * Nothing extra is saved; the base class already saves the page stack.
     */
    @Override
    public void onSaveState(Bundle out) {

    }
}
