/*
 * Base for full-width pop-up dialogs whose subclasses supply the content and the show animation.
 * Each constructor runs onInit, which sets a title-less full-screen window, makes the dialog
 * closable by outside touch, then calls the subclass init hook. The first show triggers onCreate
 * and so onCreateContentView. show then picks the animation and gravity from onShowAnim, dims the
 * background and sizes the window to the display width before onSetLayoutParam may adjust it.
 * setCanAutoClose and setCanNotAutoClose switch between closable and key-blocking behaviour at any
 * point.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenrivan.customviews.R;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {
    /**
     * Window service fetched in onInit; show reads the default display size from it.
     */
    protected WindowManager windowManager;

    //禁用搜索和返回按钮
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first back event is consumed; events with a repeat count above zero fall
        // through to return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;      // 禁用返回按钮
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;      // 禁用搜索按钮
        }
        return false;
    }


    /**
     * Applies InputDialogStyle as the theme.
     */
    public BaseDialog(Context context) {
        super(context, R.style.InputDialogStyle);
        onInit();
    }

    /**
     * Unlike the context-only constructor, this one does not apply InputDialogStyle.
     */
    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        onInit();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        onInit();
    }

    protected void onInit() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Defaults to closable; subclasses that must block dismissal call setCanNotAutoClose in
        // init or later.
        setCanAutoClose();

        // init runs inside the superclass constructor, before the subclass's own field
        // initializers, so a subclass field with an initializer would overwrite anything init
        // assigned to it.
        init();
    }

    protected abstract void init();

    protected void setCanAutoClose() {
        setCanceledOnTouchOutside(true);    //点击外部可取消
        // Passing null removes onKey, so back and search act normally again.
        setOnKeyListener(null);             //不拦截系统按键
    }

    protected void setCanNotAutoClose() {
        setCanceledOnTouchOutside(false);    //点击外部不可取消
        // Registers onKey above, which swallows the back and search keys.
        setOnKeyListener(this);             //禁用系统按键
    }

    protected enum AnimType {
        Bottom(0),
        Alert(1);

        int type = 0;

        AnimType(int type) {
            this.type = type;
        }
    }

    /**
     * Read on every show. Bottom gives the bottom animation and gravity; any other value, null
     * included, gives the alert animation and centred gravity.
     */
    protected abstract AnimType onShowAnim();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        // Runs after requestWindowFeature, so the feature is requested before any content view is
        // set.
        onCreateContentView();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the content exists before the window
        // attributes below are set.
        super.show();
        Window window = getWindow();
        //得到可见区域
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // A top of zero means no status bar inset was reported, so the platform's
        // status_bar_height dimension replaces it; for example, a frame top of 0 becomes that
        // dimension's pixel size.
        if (frame.top == 0) {
            //状态栏高度
            frame.top = getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        }

        AnimType showAnim = onShowAnim();

        if (showAnim == AnimType.Bottom) {
            window.setWindowAnimations(R.style.bottomDialog);
        } else {
            window.setWindowAnimations(R.style.alertDialog);
        }
        WindowManager.LayoutParams params; //设置属性
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params = window.getAttributes();
        params.dimAmount = 0.5f;   //背景变暗程度

        params.horizontalMargin = 0f;
        if (showAnim == AnimType.Bottom)
            params.gravity = (Gravity.BOTTOM);
        else {
            params.gravity = Gravity.CENTER;
        }
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Full display width in pixels; this replaces the MATCH_PARENT width from onInit on each
        // show.
        params.width = dm.widthPixels;
        // The hook runs last, so subclass changes override the width, gravity and dim set above.
        onSetLayoutParam(params, frame);
        window.setAttributes(params);
    }

    /**
     * The default does nothing; rect is the visible frame with its top already corrected.
     */
    protected void onSetLayoutParam(WindowManager.LayoutParams params, Rect rect) {

    }

    protected abstract void onCreateContentView();


}
