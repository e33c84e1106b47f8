/*
 * A LinearLayout that sizes one side from the other by a ratio read from XML (rate defaults to 1,
 * baseHeight to false). onMeasure replaces one incoming spec with an EXACTLY spec, then lets
 * LinearLayout measure its children against it. Unlike the image variant, it has no setters, so
 * the ratio is fixed after inflation.
 */
package com.fenrivan.view.rate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrivan.customviews.R;

public class RateLinearLayout extends LinearLayout {
    private float rate;
    private boolean baseHeight;

    /**
     * Without attributes, rate stays 0, which makes the height measure as 0.
     */
    public RateLinearLayout(Context context) {
        super(context);
    }

    public RateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
    }

    public RateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
    }

    public RateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
    }

    private void attrSet(Context context, AttributeSet attrs){

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateLinearLayout);
        rate = typedArray.getFloat(R.styleable.RateLinearLayout_rate, 1f);
        baseHeight = typedArray.getBoolean(R.styleable.RateLinearLayout_baseHeight, false);
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (baseHeight){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (hSize*rate),MeasureSpec.EXACTLY);
        }else {
            // Example: a width size of 360 with rate 0.25 gives an exact height of 90 for this
            // layout and its children.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (wSize*rate),MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
