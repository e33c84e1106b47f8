/*
 * Two-button confirmation dialog that takes its texts from an Options object and reports clicks to
 * an OnSelectListener. setOptions must be called before the first show, because
 * onCreateContentView reads the options with no null check. init blocks outside touch and the back
 * and search keys. No button dismisses the dialog itself, so the listener receives the dialog and
 * is expected to close it.
 */
package com.fenrivan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private OnSelectListener onSelectListener;
    private Options options;

    /**
     * Builder-style holder; each setter returns the same object for chaining.
     */
    public static class Options {
        private String title;
        private String rightTitle;
        private String content;
        private String leftTitle;
        /**
         * When true, a single wide left button replaces the pair of buttons.
         */
        private boolean onBtn;

        /**
         * Only the two button labels get defaults; title and content stay null unless set.
         */
        public Options() {
            rightTitle = "确定";
            leftTitle = "取消";
        }

        public boolean isOnBtn() {
            return onBtn;
        }

        public Options setOnBtn(boolean onBtn) {
            this.onBtn = onBtn;
            return this;
        }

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

        public String getContent() {
            return content;
        }

        public Options setContent(String content) {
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
    }

    public ConfirmDialog(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        setCanNotAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_confim);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.content);
        TextView leftTextView = (TextView) findViewById(R.id.id_cancel);
        TextView rightTextView = (TextView) findViewById(R.id.id_ok);
        TextView idBigCancel = (TextView) findViewById(R.id.id_big_cancel);
        // When onBtn is true, the two-button row sub_btn is hidden and id_big_cancel is kept; when
        // false, id_big_cancel is hidden. Exactly one of them shows.
        if (options.isOnBtn()) {
            findViewById(R.id.sub_btn).setVisibility(View.GONE);
        } else {
            idBigCancel.setVisibility(View.GONE);
        }
        // Both left-side views get the left label, whichever one is visible.
        idBigCancel.setText(options.getLeftTitle());
        leftTextView.setText(options.getLeftTitle());
        rightTextView.setText(options.getRightTitle());
        titleView.setText(options.getTitle());
        content.setText(options.getContent());
        // The narrow and the wide left buttons both map to onLeftBtnClick, so the listener cannot
        // tell them apart.
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null)
                    onSelectListener.onLeftBtnClick(ConfirmDialog.this);
            }
        });
        idBigCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null)
                    onSelectListener.onLeftBtnClick(ConfirmDialog.this);
            }
        });
        // The right button is handled by onClick at the bottom of this class.
        rightTextView.setOnClickListener(this);
    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public ConfirmDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }


    /**
     * Both callbacks receive this dialog; neither is followed by a dismiss here.
     */
    public interface OnSelectListener {
        void onLeftBtnClick(Dialog dialog);

        void onRightBtnClick(Dialog dialog);
    }

    public ConfirmDialog setOptions(Options options) {
        this.options = options;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing, and because back and outside touch are blocked
        // the dialog stays open.
        if (onSelectListener != null)
            onSelectListener.onRightBtnClick(this);
    }
}
