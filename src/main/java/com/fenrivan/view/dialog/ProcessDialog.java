/*
 * Progress dialog with a numbered horizontal bar and a caption, which back and outside touch
 * cannot close. The caption from setText is applied only when the content is created on the first
 * show. setMax and setValue reach the bar found then, so they work only after the first show.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.view.HorizontalProgressBarWithNumber;

public class ProcessDialog extends BaseDialog {

    private String title;
    private HorizontalProgressBarWithNumber progressBarWithNumber;
    private TextView textView;

    public ProcessDialog(Context context) {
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
        setContentView(R.layout.process_layout_bar);
        progressBarWithNumber = (HorizontalProgressBarWithNumber) findViewById(R.id.id_progressbar01);
        textView = (TextView) findViewById(R.id.id_text_view);
        textView.setText(this.title);

    }

    public void setMax(int max) {
        // progressBarWithNumber is null until the first show.
        progressBarWithNumber.setMax(max);
    }

    public void setValue(int progress) {
        progressBarWithNumber.setProgress(progress);
    }

    public void setText(String title) {
        // Calls made after the first show do not update the visible text.
        this.title = title;
    }
}
