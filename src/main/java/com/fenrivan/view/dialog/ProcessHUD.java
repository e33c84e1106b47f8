/*
 * Centred busy indicator with a rotating spinner image and an optional label. The label from
 * setText is copied into the view only in onCreateContentView, so it must be set before the first
 * show; a null label leaves the layout's text. The dialog is closable until the content is
 * created, when setCanNotAutoClose blocks back and outside touch.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class ProcessHUD extends BaseDialog {
    private ImageView spinnerView;
    private String text;
    private TextView textView;

    public ProcessHUD(Context context) {
        super(context);
    }

    protected ProcessHUD(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ProcessHUD(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Empty, so the closable setting from onInit remains until onCreateContentView.
     */
    @Override
    protected void init() {

    }

    public ProcessHUD setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_process_hud);
        spinnerView = (ImageView) findViewById(R.id.icon_spinner);
        textView = (TextView) findViewById(R.id.id_label_text);
        if (text != null)
            textView.setText(text);
        // The animation starts once, when the content is created.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_spinner);
        spinnerView.startAnimation(animation);
        setCanNotAutoClose();
    }
}
