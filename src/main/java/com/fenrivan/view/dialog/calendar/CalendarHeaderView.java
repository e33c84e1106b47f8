/*
 * Makes a centered, bold title label whose text color and padding come from resources; each of the
 * four constructors ends in init, so the styling applies however the view is built.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrivan.customviews.R;

public class CalendarHeaderView extends TextView {

    /**
     * Overwritten in init by the resource color on every construction path.
     */
    private int normalTextColor = 0xffafb6bb;

    public CalendarHeaderView(Context context) {
        super(context);
        init();
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CalendarHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        normalTextColor = getContext().getResources().getColor(R.color.datepicker_header_text_color);
        setGravity(Gravity.CENTER);
        setTextColor(normalTextColor);
        // Fake bold draws a thicker stroke with the current typeface instead of switching to a
        // bold face.
        getPaint().setFakeBoldText(true);
        // setTextSize with a plain number takes scaled pixels, so 16 follows the user's font
        // scale.
        setTextSize(16);
        // getDimension returns pixels as a float; the cast truncates it, and the same value pads
        // all four sides.
        int padding = (int) getContext().getResources().getDimension(R.dimen.calendar_header_padding);
        setPadding(padding,padding,padding,padding);
    }
}
