/*
 * Hosts a stack of pages inside one activity: each PageDataMaker supplies a fragment shown in
 * R.id.id_content, and pages drive navigation through the shared pageManager. jumpTo pushes the
 * current page and adds the new fragment over the hidden old one; back presses ask the current
 * page through onGoBack whether to pop, quit or stay. Pages on another screen open in
 * JumpMActivity with a time-based resultId that travels there and back, so onResult can tell
 * replies apart. The page stack is parcelled in onSaveInstanceState and rebuilt in onCreate, while
 * subclasses supply the crash handler, first page and extra state.
 */
package com.fenrivan.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenrivan.framework.R;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.base.ParcelWrapper;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.Stack;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.framework.iface.IBaseActivity;
import com.fenrivan.framework.iface.IPageManager;
import com.fenrivan.framework.iface.IStateSaveRestore;
import com.fenrivan.framework.photopicker.TPhotoPickerPromise;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * DhccActivity类
 *
 */
public abstract class DhccActivity extends AppCompatActivity implements IStateSaveRestore, IBaseActivity {

    /**
     * Window in milliseconds in which a second back press confirms quitting in clickFinish.
     */
    private static final int quitSecond = 3000;
    private static final String KEY_FOR_CURRENT_WRAPPER = "_current_wrapper";
    private static final String KEY_FOR_PAGE_DATA_MAKERS = "_page_dataMakers";
    private static final String PAGE_MAKER_RESULT_ID = "page_maker_result_id";

    /**
     * Kept so the exit hint can be cancelled when the app actually quits.
     */
    private Toast toast;

    public static final int PHOTO_PICKER_REQUEST_CODE = 0x101;  //相册
    public static final int CAMERA_PICKER_REQUEST_CODE = 0x102; //拍照

    /**
     * Receives the next photo or camera result; it is cleared once a result is delivered.
     */
    private TPhotoPickerPromise photoPickerPromise;

    /**
     * Pages below the current one, most recent on top; the current page itself is held only in
     * currentPageMakerWrapper.
     */
    protected Stack<ParcelWrapper<PageDataMaker>> pageDataMakerStack;
    protected ParcelWrapper<PageDataMaker> currentPageMakerWrapper;
    private long lastQuitQueryTime;
    protected FragmentManager fragmentManager;
    /**
     * Fragment of the current page; jumpToPageMaker hides it and onPopBackPageMaker removes it, so
     * it must be set before either runs.
     */
    private Fragment currentFragment;

    private CrashHandle crashHandle;
    private boolean isInit = false;

    /**
     * Runs once per instance and keeps an existing stack. A lastQuitQueryTime of 0 makes the first
     * back press in clickFinish always show the hint, because elapsed then equals the whole
     * current time.
     */
    void init() {
        if (isInit) {
            return;
        }
        isInit = true;

        lastQuitQueryTime = 0;
        if (this.pageDataMakerStack == null) {
            pageDataMakerStack = new Stack<ParcelWrapper<PageDataMaker>>();
        }
    }


    /**
     * Handed to every page through setPageManager; each of its calls routes back into this
     * activity.
     */
    protected IPageManager pageManager = new IPageManager() {
        @Override
        public void jumpTo(PageDataMaker currentPage) {
            // The new page gets this manager before it becomes current, so it can navigate on its
            // own.
            currentPage.setPageManager(this);
            jumpToPageMaker(currentPage);
        }

        @Override
        public long jumpToActivity(Class<? extends PageDataMaker> cls) {
            // The launch time serves as the id; the caller keeps it and compares it with the id
            // later passed to onResult.
            long resultId = System.currentTimeMillis();

            DhccActivity.this.jumpToActivity(cls, null, resultId);

            return resultId;
        }

        @Override
        public long jumpToActivity(Class<? extends PageDataMaker> cls, Bundle bundle) {
            long resultId = System.currentTimeMillis();

            DhccActivity.this.jumpToActivity(cls, bundle, resultId);

            return resultId;
        }

        @Override
        public boolean finishActivity() {
            // Delegates to the subclass hook, which does nothing here; the return value is always
            // false.
            pageManagerFinishActivity();

            return false;
        }

        @Override
        public void backToFirstPage(Class<? extends Activity> activityCls) {
            DhccActivity.this.backToFirstPage(activityCls);
        }

        @Override
        public void sendResult(Bundle result) {
            // Echoes the resultId this activity was started with, or -1 if none, so the opener can
            // match the reply.
            Intent intent = new Intent();
            intent.putExtra(JumpMActivity.PAGE_MAKER_PARAM, result);
            intent.putExtra(PAGE_MAKER_RESULT_ID, resultId);
            setResult(JumpMActivity.PAGE_REQUEST_CODE, intent);
        }

        @Override
        public void goback() {
            goBackPageMaker();
        }
    };


    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if activityCls is already in the task, the activities above it
     * are finished and it comes to the front.
     */
    protected void backToFirstPage(Class<? extends Activity> activityCls) {
        Intent intent = new Intent(DhccActivity.this, activityCls);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected void pageManagerFinishActivity() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null keeps the support FragmentManager from restoring old fragments; pages are
        // rebuilt from the saved makers below instead.
        super.onCreate(null);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Installed before any page code runs; onDestroy restores the previous handler.
        crashHandle = getCrashHandle().init(getApplicationContext());

        init();

        fragmentManager = getSupportFragmentManager();

        // Set when this activity was opened through jumpToActivity; sendResult sends it back.
        resultId = getIntent().getLongExtra(PAGE_MAKER_RESULT_ID, -1);

        // The layout must exist before a page fragment is committed into R.id.id_content.
        setContentView(R.layout.activity_main);

        onInitActivity();

        // A restored stack takes precedence; getFirstPageMaker is called only on a fresh start.
        if (!onRestoreSaveInstanceState(savedInstanceState)) {
            setPageDataMaker(getFirstPageMaker());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Restores the previous crash handler, then calls onDestroy on the current page and
        // detaches every page from pageManager before dropping the stack.
        crashHandle.destroy();

        currentPageMakerWrapper.getParcelable().onDestroy();
        currentPageMakerWrapper.getParcelable().setPageManager(null);
        for (int i = 0; i < pageDataMakerStack.size(); i++) {
            pageDataMakerStack.get(i).getParcelable().setPageManager(null);
        }

        pageDataMakerStack.clear();
        pageDataMakerStack = null;

        currentPageMakerWrapper = null;
    }

    /**
     * Makes the given page current without pushing anything, and replace clears whatever fragment
     * the container held. Throws if the page returns no fragment.
     */
    private void setPageDataMaker(PageDataMaker firstPageMaker) {
        firstPageMaker.setPageManager(pageManager);

        currentPageMakerWrapper = new ParcelWrapper<PageDataMaker>(firstPageMaker);

        BaseFragment baseFragment = firstPageMaker.getFragment();
        if (baseFragment == null) {
            throw new RuntimeException(firstPageMaker.getClass().getName() + " getFragment方法返回空");
        }

        setFragment(baseFragment);

        dispatchShowHide(firstPageMaker, true);
    }

    private void dispatchShowHide(PageDataMaker dataMaker, boolean isShow) {
        if (isShow) {
            dataMaker.onShow();
        } else {
            dataMaker.onHide();
        }
    }

    /**
     * If no page is current yet, the new page simply becomes the first one. Otherwise the old page
     * is pushed and gets onHide before the new one gets onShow. Its fragment is hidden, not
     * removed, so it keeps its state for a later pop.
     */
    private void jumpToPageMaker(PageDataMaker currentPage) {
        SuperLog.e("has call jumpToPageMaker");
        if (currentPageMakerWrapper != null) {

            pageDataMakerStack.push(currentPageMakerWrapper);
            dispatchShowHide(currentPageMakerWrapper.getParcelable(), false);

            currentPageMakerWrapper = new ParcelWrapper<PageDataMaker>(currentPage);
            dispatchShowHide(currentPageMakerWrapper.getParcelable(), true);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            SuperLog.e("isNull?"+currentFragment);
            fragmentTransaction.hide(currentFragment).add(R.id.id_content, currentPage.getFragment()).commit();

            currentFragment = currentPage.getFragment();
        } else {
            setPageDataMaker(currentPage);
        }
    }

    private void setFragment(Fragment fragment) {
        this.currentFragment = fragment;

        SuperLog.e("isNull?"+fragmentManager);
        fragmentManager.beginTransaction().replace(R.id.id_content, fragment).commit();
    }

    /**
     * Saves the stack as an array and the current page separately; onRestoreSaveInstanceState
     * reads both back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle in) {
        SuperLog.e("测试onSaveInstance");

        Stack<ParcelWrapper<PageDataMaker>> stack = this.pageDataMakerStack;
        in.putParcelableArray(KEY_FOR_PAGE_DATA_MAKERS,
                stack.toArray(new ParcelWrapper[stack.size()]));

        if(currentPageMakerWrapper!=null) {
            in.putParcelable(KEY_FOR_CURRENT_WRAPPER, currentPageMakerWrapper);
        }

        onSaveState(in);
    }

    /**
     * Quits only on a second call within quitSecond. Example: a press at time t shows the hint; a
     * press at t+1200 gives elapsed 1200 < 3000, so the task moves to the back and the activity
     * finishes; a press at t+4000 would show the hint again.
     */
    protected void clickFinish() {
        long elapsed = System.currentTimeMillis() - lastQuitQueryTime;
        lastQuitQueryTime = System.currentTimeMillis();

        if (elapsed < quitSecond) {
            moveTaskToBack(true);

            if (toast != null)
                toast.cancel();

            finish();
        } else {
            toast = Toast.makeText(getApplicationContext(), "再按一次返回退出程序", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; the current page decides what happens in goBackPageMaker.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackPageMaker();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Needs a non-empty stack, which goBackPageMaker checks first. The current fragment is removed
     * for good. The popped page's fragment is shown if it is still attached, or added anew, as
     * after a restore where fragments were not brought back.
     */
    protected void onPopBackPageMaker() {
        ParcelWrapper<PageDataMaker> lastPageWrapper = pageDataMakerStack.pop();
        dispatchShowHide(currentPageMakerWrapper.getParcelable(),false);

        dispatchShowHide(lastPageWrapper.getParcelable(),true);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(currentFragment).remove(currentFragment);

        currentFragment = lastPageWrapper.getParcelable().getFragment();

        if(currentFragment.isAdded()){
            fragmentTransaction.show(currentFragment);
        }else{
            fragmentTransaction.add(R.id.id_content,currentFragment);
        }

        currentPageMakerWrapper=lastPageWrapper;
        fragmentTransaction.commit();
    }

    /**
     * Values other than 0, 1 and 2 also leave the page as it is.
     */
    protected void goBackPageMaker() {
        int backType = currentPageMakerWrapper.getParcelable().onGoBack();

        // 0: pop back or quit, 1: quit, 2: do nothing
        if (backType == 0) {
            if (pageDataMakerStack.isEmpty()) {
                clickFinish();
            } else {
                onPopBackPageMaker();
            }
        } else if (backType == 1) {
            clickFinish();
        } else if (backType == 2) {
            return;
        }
    }

    private long resultId;

    /**
     * Starts JumpMActivity with the page class name, the id and the optional bundle; the reply
     * arrives in onActivityResult under PAGE_REQUEST_CODE.
     */
    protected void jumpToActivity(Class<? extends PageDataMaker> cls, Bundle bundle, long resultId) {
        Intent intent = new Intent(this, JumpMActivity.class);
        intent.putExtra(JumpMActivity.PAGE_MAKER_NAME, cls.getName());
        intent.putExtra(PAGE_MAKER_RESULT_ID, resultId);
        if (bundle != null)
            intent.putExtra(JumpMActivity.PAGE_MAKER_PARAM, bundle);

        startActivityForResult(intent, JumpMActivity.PAGE_REQUEST_CODE);
    }


    public void setForRequestPhotoPickerPromise(TPhotoPickerPromise photoPickerPromise) {
        this.photoPickerPromise = photoPickerPromise;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch matches one request code. A photo result without extras is ignored and
        // leaves the promise waiting.
        if (requestCode == PHOTO_PICKER_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                ArrayList<String> photos = data.getExtras().getStringArrayList(PhotoPicker.KEY_SELECTED_PHOTOS);
                int requestId = data.getIntExtra(PhotoPicker.KEY_REQUEST_ID, -1);

                PhotoPickerEvent event = new PhotoPickerEvent();
                event.setPhotos(photos);
                event.setRequestId(requestId);

                if (photoPickerPromise != null) {
                    photoPickerPromise.onPhotoPickerEvent(event);
                    // Cleared after one delivery, so each request needs a new call to
                    // setForRequestPhotoPickerPromise.
                    photoPickerPromise = null;
                }
            }
        } else if (requestCode == JumpMActivity.PAGE_REQUEST_CODE) {
            if (data != null && data.getExtras() != null) {
                // The reply goes to whichever page is current now, together with the id the opened
                // page sent back, or -1 if absent.
                long resultId = data.getLongExtra(PAGE_MAKER_RESULT_ID, -1);
                currentPageMakerWrapper.getParcelable().onResult(data.getExtras()
                        .getBundle(JumpMActivity.PAGE_MAKER_PARAM),resultId );
            }
        } else if (requestCode == CAMERA_PICKER_REQUEST_CODE) {
            SuperLog.e("+++++++++++++++++CameraResult="+resultCode);
            if (photoPickerPromise != null) {
                // Only RESULT_OK counts as success; cancel or any other code reports false.
                photoPickerPromise.setCameraResult(resultCode == RESULT_OK);
                photoPickerPromise = null;
            }
        }
    }

    /**
     * Returns false on a fresh start so onCreate falls back to getFirstPageMaker. Otherwise the
     * stack is rebuilt in saved order and each page is reattached to pageManager. The current page
     * is then shown through setPageDataMaker, and the subclass restores its own state last.
     */
    public boolean onRestoreSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }

        SuperLog.e("测试onRestoreInstance");

        pageDataMakerStack = new Stack<ParcelWrapper<PageDataMaker>>();

        Parcelable[] parcels = savedInstanceState.getParcelableArray(KEY_FOR_PAGE_DATA_MAKERS);
        for (Parcelable p : parcels) {
            ParcelWrapper<PageDataMaker> current = (ParcelWrapper<PageDataMaker>) p;
            current.getParcelable().setPageManager(pageManager);
            pageDataMakerStack.add(current);
        }

        currentPageMakerWrapper = savedInstanceState.getParcelable(KEY_FOR_CURRENT_WRAPPER);
        if(currentPageMakerWrapper!=null) {
            PageDataMaker pageDataMaker = currentPageMakerWrapper.getParcelable();
            pageDataMaker.setPageManager(pageManager);
            setPageDataMaker(currentPageMakerWrapper.getParcelable());
        }

        onRestoreState(savedInstanceState);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isAppShow is true only between onResume and onPause, and the current page gets onShow
        // and onHide at the same points.
        AttrGet.isAppShow=true;
        currentPageMakerWrapper.getParcelable().onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        AttrGet.isAppShow=false;
        currentPageMakerWrapper.getParcelable().onHide();
    }

}
