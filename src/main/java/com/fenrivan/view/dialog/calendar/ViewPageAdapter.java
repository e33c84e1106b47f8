/*
 * Serves calendar pages for a DhcViewPager from a virtual range of 999999 positions. Each page is
 * a CalendarView offset from a base page at standardPos, which shows the year and month held in
 * dateHelper. The constructor resets the static selection and limits in DateHelper, so setMinDate
 * and setMaxDate must be called after it. When a page reports a new date or display mode through
 * onDateChange, that page becomes the base and every other live page is reset relative to it.
 */
package com.fenrivan.view.dialog.calendar;

import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.view.dialog.calendar.CalendarView.DisplayType;
import com.fenrivan.view.dialog.calendar.CalendarView.OnTypeChangeListener;
import com.fenrivan.view.dialog.calendar.DhcViewPager.DhcViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends DhcViewPagerAdapter implements
		OnTypeChangeListener {


	/**
	 * The CalendarViews the pager currently holds, added in instantiateItem and removed in
	 * destroyItem.
	 */
	private List<CalendarView> viewlist;

	private OnSelectDateListener onSelectDateListener;
	// 基准位置，对应dateHelper所表示的页面
	private int standardPos;

	DateHelper dateHelper;

	/**
	 * Called by the pager once scrolling settles; finds the live page whose adapter id equals the
	 * current item and calls debug on that first match only.
	 */
	@Override
	protected void currentItemChange() {
		for (int i = 0; i < viewlist.size(); i++) {
			CalendarView calendarView = viewlist.get(i);
			if (getCurrentItem() == calendarView.getAdapterId()) {

				
				calendarView.debug();
				return;
			}
		}
	}

	public OnSelectDateListener getOnSelectDateListener() {
		return onSelectDateListener;
	}

	public ViewPageAdapter setOnSelectDateListener(
			OnSelectDateListener onSelectDateListener) {
		this.onSelectDateListener = onSelectDateListener;
		return this;
	}

	/**
	 * dateHelper always starts at day 1 of the month, while the chosen day goes only into the
	 * static DateHelper fields used for highlighting. Those static fields are shared by every
	 * instance.
	 */
	public ViewPageAdapter(int year, int month, int date) {

		// 默认按日期显示
		dateHelper = new DateHelper(year, month, 1);
		DateHelper.hasMinDate = false;
		DateHelper.hasMaxDate = false;
		DateHelper.year = year;
		DateHelper.month = month;
		DateHelper.date = date;
		type = DisplayType.Date;
		viewlist = new ArrayList<CalendarView>();
		// 444444 lies near the middle of the 999999 positions, so paging can go either way from
		// the start.
		standardPos = 444444;

	}

	public ViewPageAdapter setMaxDate(int year, int month, int date) {
		DateHelper.hasMaxDate = true;
		DateHelper.MaxYear = year;
		DateHelper.MaxMonth = month;
		DateHelper.MaxDate = date;
		return this;
	}

	private DisplayType type;

	public ViewPageAdapter setMinDate(int year, int month, int date) {
		DateHelper.hasMinDate = true;
		DateHelper.MinYear = year;
		DateHelper.MinMonth = month;
		DateHelper.MinDate = date;
		return this;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		viewlist.remove(object);
	}

	@Override
	public int getCount() {
		return 999999;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// E.g. position 444446 with standardPos 444444 gives offset 2: two months later in Date
		// mode, two years in Month mode, twenty years in Year mode.
		int offset = position - standardPos;
		if (type == DisplayType.Date) {
			// 按日期
			CalendarView dateView = new CalendarView(container.getContext(), dateHelper.getYear(), dateHelper.getMonth()+offset,
					type)
					.setOnTypeChangeListener(this)
					.setAdapterId(position);
			container.addView(dateView);
			viewlist.add(dateView);
			return dateView;
		} else if (type == DisplayType.Month) {
			CalendarView monthView = new CalendarView(container.getContext(),
					dateHelper.getYear()+offset, dateHelper.getMonth(), type)
					.setOnTypeChangeListener(this)
					.setAdapterId(position);
			 container.addView(monthView);
			viewlist.add(monthView);
			return monthView;
		} else if (type == DisplayType.Year) {
			CalendarView yearView = new CalendarView(container.getContext(),
					dateHelper.getYear()+offset*10, dateHelper.getMonth(), type)
					.setOnTypeChangeListener(this)
					.setAdapterId(position);
			container.addView(yearView);
			viewlist.add(yearView);
			return yearView;
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void onType(DisplayType type) {

	}

	/**
	 * Every cached page except the base one gets the current type and is moved to its offset from
	 * the new base, using the same step rule as instantiateItem; the base page is left as it is.
	 */
	private void changeToRight() {
		for (int i = 0; i < viewlist.size(); i++) {
			CalendarView calendarView = viewlist.get(i);
			int offset = calendarView.getAdapterId() - standardPos;
			if (offset != 0) {
				calendarView.setType(type,false);
				// 更新控价
				switch (type) {
				case Year:
					viewlist.get(i).setYearAndMonth(dateHelper.getYear()+offset*10, dateHelper.getMonth());
					break;
				case Month:
					viewlist.get(i).setYearAndMonth(dateHelper.getYear()+offset, dateHelper.getMonth());
					break;
				case Date:
					viewlist.get(i).setYearAndMonth(dateHelper.getYear(), dateHelper.getMonth()+offset);
					break;
				}
			}
		}
	}

	/**
	 * Both branches make the reporting page the base. A Default type keeps the current mode; any
	 * other type switches the mode before the pages are rebuilt.
	 */
	@Override
	public void onDateChange(CalendarView calendarView, DisplayType type) {
		if (type == DisplayType.Default) {
			standardPos = calendarView.getAdapterId();
			dateHelper = calendarView.getDateHelper();
			// 将所有覆盖的全都Change一样
			changeToRight();

		} else { // 这里需要改变item

			standardPos = calendarView.getAdapterId();
			dateHelper = calendarView.getDateHelper();
			this.type = type;
			// 将所有覆盖的全都Change一样
			changeToRight();
		}
	}

	@Override
	public void onSelectDate(int year, int month, int day) {
		if (onSelectDateListener != null) {
			onSelectDateListener.onSelect(year, month, day);
		}
	}

	public static interface OnSelectDateListener {

		void onSelect(int year, int month, int day);
	}

}
