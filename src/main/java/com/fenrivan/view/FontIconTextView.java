package com.fenrivan.view;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view of a tab. Its text stays a plain String, which TabTitleView reads back.
 */
public class FontIconTextView extends TextView {
    public FontIconTextView(Context context) {
        super(context);
    }
}
