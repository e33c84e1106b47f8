/*
 * Shows a titled dialog that embeds a caller-supplied view above its buttons, configured by
 * Options. setOptions must be called before the content view is built, because onCreateContentView
 * reads options without a null check. Options.onBtn chooses between a single wide cancel button
 * and the layout that keeps sub_btn. Each cancel button calls onLeftBtnClick and the ok button
 * calls onRightBtnClick, passing this dialog. Clicks do not close the dialog by themselves; that
 * is left to the listener.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class ShowViewDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Reuses ConfirmDialog's listener type, so the same handler can serve both dialogs.
     */
    private ConfirmDialog.OnSelectListener onSelectListener;
    private Options options;

    public ShowViewDialog(Context context) {
        super(context);
    }

    /**
     * Left empty, so unlike the other dialogs this one sets no auto-close mode and no dismiss
     * listener.
     */
    @Override
    protected void init() {

    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_show_view);
        TextView title = (TextView) findViewById(R.id.title);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.id_content);
        TextView idCancel = (TextView) findViewById(R.id.id_cancel);
        TextView idOk = (TextView) findViewById(R.id.id_ok);
        TextView idBigCancel = (TextView) findViewById(R.id.id_big_cancel);
        // When onBtn is true, sub_btn is hidden and the big cancel button shows. When false, the
        // big cancel button is hidden.
        if (options.isOnBtn()) {
            findViewById(R.id.sub_btn).setVisibility(View.GONE);

        } else {
            idBigCancel.setVisibility(View.GONE);
        }
        // Both cancel buttons get leftTitle whichever one is visible, so switching onBtn needs no
        // relabeling.
        idBigCancel.setText(options.leftTitle);
        idCancel.setText(options.leftTitle);
        idOk.setText(options.rightTitle);
        title.setText(options.title);
        // An Android View can have only one parent. A content view still attached elsewhere makes
        // addView throw.
        contentLayout.addView(options.content);
        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onLeftBtnClick(ShowViewDialog.this);
                }
            }
        });
        idBigCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onLeftBtnClick(ShowViewDialog.this);
                }
            }
        });
        // The ok button goes through this class's onClick, which reports onRightBtnClick.
        idOk.setOnClickListener(this);
    }

    public ShowViewDialog setOnSelectListener(ConfirmDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public ShowViewDialog setOptions(Options options) {
        this.options = options;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (onSelectListener != null) {
            onSelectListener.onRightBtnClick(this);
        }
    }

    /**
     * Builder-style settings read once when the content view is built. The two button labels have
     * defaults; title and content do not.
     */
    public static class Options {
        private String title;
        private View content;
        private String rightTitle = "确定";
        private String leftTitle = "取消";
        /**
         * True selects the single wide cancel button in place of the pair inside sub_btn.
         */
        private boolean onBtn;

        public String getTitle() {
            return title;
        }

        public Options setTitle(String title) {
            this.title = title;
            return this;
        }


        public String getRightTitle() {
            return rightTitle;
        }

        public Options setRightTitle(String rightTitle) {
            this.rightTitle = rightTitle;
            return this;
        }

        public View getContent() {
            return content;
        }

        public Options setContent(View content) {
            this.content = content;
            return this;
        }

        public String getLeftTitle() {
            return leftTitle;
        }

        public Options setLeftTitle(String leftTitle) {
            this.leftTitle = leftTitle;
            return this;
        }

        public boolean isOnBtn() {
            return onBtn;
        }

        public Options setOnBtn(boolean onBtn) {
            this.onBtn = onBtn;
            return this;
        }
    }
}
