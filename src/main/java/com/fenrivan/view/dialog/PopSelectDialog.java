/*
 * Bottom sheet that lists the strings from setArray as clickable rows and hands the tapped string
 * to OnSelectListener before closing. Rows are built once, in onCreateContentView on the first
 * show, so setArray must be called before that; a null array fails there. The dialog stays
 * closable by outside touch and back.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class PopSelectDialog extends BaseDialog implements View.OnClickListener {
    private OnSelectListener onSelectListener;
    private String[] arr;

    @Override
    public void onClick(View v) {
        // The tag holds the row's string, so the reported value is the text exactly as passed to
        // setArray.
        if (onSelectListener != null)
            onSelectListener.onSelect(String.valueOf(v.getTag()));
        // Dismissed after any row tap, whether or not a listener is set.
        dismiss();
    }

    public PopSelectDialog(Context context) {
        super(context);
    }

    protected PopSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PopSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PopSelectDialog setArray(String[] arr) {
        this.arr = arr;
        return this;
    }

    public PopSelectDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    @Override
    protected void init() {
        setCanAutoClose();
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Bottom;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.layout_bottom_switch);
        findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout textLinearLayout = (LinearLayout) findViewById(R.id.id_text_container);
        // Adds a one-pixel divider after every row but the last; three strings give three rows and
        // two dividers, and an empty array adds nothing.
        for (int i = 0, l = arr.length; i < l; i++) {
            TextView itemView = new TextView(getContext());
            itemView.setText(arr[i]);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextColor(getContext().getResources().getColor(R.color.bottom_switch_text_color));
            // Size is in sp, the unit TextView.setTextSize uses by default.
            itemView.setTextSize(20);
            itemView.setBackgroundResource(R.drawable.bottom_switch_bg);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            // Tagging each row with its string lets onClick report it without reading the
            // TextView.
            itemView.setTag(arr[i]);
            textLinearLayout.addView(itemView);
            if (i != l - 1) {
                View line = new View(getContext());
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundResource(R.color.border_color);
                textLinearLayout.addView(line);
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(String selectString);
    }
}
