/*
 * Shows a caller-supplied view in a window placed directly under an anchor view, filling the
 * screen below it. setDialogView gives both the content and the anchor. If the container already
 * exists, the content is swapped in at once; otherwise onCreateContentView adds it.
 * onSetLayoutParam sizes the window from the anchor's on-screen bounds, so the anchor must be set
 * before that runs. Tapping the outer panel hides the dialog and notifies OnHideListener, and a
 * dismiss also notifies it.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenrivan.customviews.R;

public class ShowContentView extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Null until onCreateContentView runs. setDialogView checks it to decide whether to swap the
     * content now or leave it for later.
     */
    private LinearLayout container;
    private View dialogView;
    private View baseView;
    private OnHideListener onHideListener;

    public OnHideListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    public ShowContentView(Context context) {
        super(context);
    }

    protected ShowContentView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShowContentView(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void init() {
        setCanAutoClose();
        setOnDismissListener(this);
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_show_content_view);
        // The outer panel acts as a tap-outside area that closes the dialog.
        findViewById(R.id.parentPanel).setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.contentContainer);
        if (dialogView != null) {
            container.addView(dialogView);
        }
    }

    /**
     * Any previous content is removed first, so the container holds at most one view from this
     * method.
     */
    public void setDialogView(View dialogView, View baseView) {
        this.dialogView = dialogView;
        this.baseView = baseView;
        if (container != null) {
            container.removeAllViews();
            container.addView(dialogView);
        }
    }

    /**
     * Puts the window's top edge at the anchor's bottom. For example, with screen top 50, screen
     * bottom 1920 and anchor bottom 300, y is 250 and height is 1920 - 250 - 50 = 1620. This works
     * with Gravity.TOP so that y counts from the top.
     */
    @Override
    protected void onSetLayoutParam(WindowManager.LayoutParams params, Rect screenSize) {
        Rect location = new Rect();
        baseView.getGlobalVisibleRect(location);
        params.y = location.bottom - screenSize.top;
        Log.e("blpapp_test", params.y + "," + location + "," + screenSize);
        // Almost no dimming, so the screen above the dropdown stays visible.
        params.dimAmount = 0.01f;
        params.height = screenSize.bottom - params.y - screenSize.top;
        params.gravity = Gravity.TOP;
    }

    @Override
    public void onClick(View v) {
        // Hides the window and notifies the listener directly.
        hide();
        if (onHideListener != null) {
            onHideListener.onHide();
        }
    }

    public interface OnHideListener {
        void onHide();
    }
}
