/*
 * A bold, centered TextView for a weekday heading, with the same text size and bold face as
 * DayView cells, laid out square.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 星期x的View
 *
 */
public class WeekView extends TextView
{

	public WeekView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) 
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeekView(Context context) {
		super(context);
		init();
	}
	private int normalTextColor = 0xFFAFB6BB;
	/**
	 * The color is the field's literal value; unlike DayView, nothing here reads it from
	 * resources.
	 */
	private void init() {
		setGravity(Gravity.CENTER);
		setTextColor(normalTextColor);
		getPaint().setFakeBoldText(true);
		setTextSize(16);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize=MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize=MeasureSpec.getSize(heightMeasureSpec);
		// Height is forced to the width size in EXACTLY mode, so each heading is as tall as it is
		// wide.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY));
	}

}
