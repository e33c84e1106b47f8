/*
 * Draws the standard horizontal progress bar, then paints the whole-number percentage on top of
 * it, centred. The paint is set up once in the constructor, and onDraw reads progress and max
 * again on every redraw.
 */
package com.fenrivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage in the middle of the bar.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates, so progress 37 of max 200 gives 3700 / 200 = 18%. A max of 0
        // is treated as 1 so the division cannot fail.
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        // Ascent is negative, so subtracting ascent and descent centres the glyphs vertically
        // rather than the baseline.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
