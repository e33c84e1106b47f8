/*
 * An ImageView that forces one side of its size to a multiple of the other. Rate and baseHeight
 * come from XML attributes (defaults 1 and false) or from the chained setters. onMeasure rewrites
 * one measure spec to EXACTLY before normal ImageView measuring runs. With baseHeight false the
 * height follows the width; with true the width follows the height.
 */
package com.fenrivan.view.rate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrivan.customviews.R;

public class RateImageView extends ImageView {
    private float rate;
    private boolean baseHeight;

    /**
     * This constructor skips attrSet, so rate stays 0 and, unless setRate is called, the measured
     * height becomes 0.
     */
    public RateImageView(Context context) {
        super(context);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
    }

    private void attrSet(Context context, AttributeSet attrs){

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RateImageView);
        rate = typedArray.getFloat(R.styleable.RateImageView_rate, 1f);
        baseHeight = typedArray.getBoolean(R.styleable.RateImageView_baseHeight, false);
        typedArray.recycle();
    }

    /**
     * Only stores the value; onMeasure reads it on the next measure pass.
     */
    public RateImageView setRate(float rate) {
        this.rate = rate;
        return this;
    }

    public RateImageView setBaseHeight(boolean baseHeight) {
        this.baseHeight = baseHeight;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);



        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        if (baseHeight){
            // The spec size is used whatever its mode. Example: a height size of 300 with rate 0.5
            // gives an exact width of 150, and the int cast truncates fractions.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (hSize*rate),MeasureSpec.EXACTLY);
        }else {
            // Example: a width size of 200 with rate 1.5 gives an exact height of 300.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (wSize*rate),MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
