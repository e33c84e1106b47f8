/*
 * Joins a clickable header label and a RecyclerView grid driven by CalendarAdapter into a date
 * picker that moves between views. Tapping the header goes from Date to Month to Year view;
 * picking a year opens its months, picking a month opens its days, and picking a day stores it,
 * redraws the grid and reports DisplayType.Default. init hands its DateHelper to the adapter, and
 * setType keeps the adapter's mode, the grid's span count and the title in step. Changes are
 * reported through OnTypeChangeListener.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarView extends LinearLayout implements View.OnClickListener, CalendarAdapter.OnSelectDateListener{

    private CalendarHeaderView calendarHeaderView;
    /**
     * init reads this to pick the span count and the adapter mode, so it must be set before init
     * runs.
     */
    private DisplayType type = DisplayType.Date;
    /**
     * Starts at the current date; the year and month constructor replaces it before init.
     */
    DateHelper dateHelper = new DateHelper();
    RecyclerView recyclerView;
    CalendarAdapter calendarAdapter;
    GridLayoutManager gridLayoutManager;
    OnTypeChangeListener onTypeChangeListener;
    private int adapterId;

    @Override
    public void onSelectYear(int year) {
        dateHelper.setYear(year);
        // The adapter has already stored the year; cb is true so the listener hears of the switch
        // to Month view.
        setType(DisplayType.Month,true);
    }

    @Override
    public void onSelectMonth(int month) {
        dateHelper.setMonth(month);
        setType(DisplayType.Date,true);
    }

    @Override
    public void onSelectDate(int year, int month, int date) {
        dateHelper.setYear(year);
        dateHelper.setMonth(month);
        dateHelper.setDate(date);
        // Copies the pick into DateHelper's static fields, which every instance shares.
        DateHelper.year = dateHelper.getYear();
        DateHelper.month = dateHelper.getMonth();
        DateHelper.date = dateHelper.getDate();
        // Resizes the Date grid for the stored month, clears the limit flags and rebinds.
        calendarAdapter.notifyDateHelperChange();
        setTitle();
        if(onTypeChangeListener != null){
            // Default marks a finished date pick rather than a change of view.
            onTypeChangeListener.onDateChange(this, DisplayType.Default);
        }
    }

    public void debug(){
        Log.e("blpapp",String.valueOf(dateHelper.getYear()));
    }

    public int getAdapterId() {
        return adapterId;
    }

    public CalendarView setAdapterId(int adapterId) {
        this.adapterId = adapterId;
        return this;
    }

    public OnTypeChangeListener getOnTypeChangeListener() {
        return onTypeChangeListener;
    }

    public CalendarView setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Header taps only go up a level, Date to Month and Month to Year; in Year view they do
        // nothing.
        if(type == DisplayType.Date){
            setType(DisplayType.Month, true);
        }else if(type == DisplayType.Month){
            setType(DisplayType.Year, true);
        }
    }

    public enum DisplayType{
        Default, Date, Month, Year;
    }

    public CalendarView(Context context, int year, int month, DisplayType type) {
        super(context);
        // type and dateHelper are set before init because init reads both.
        this.type = type;
        setDateHelper(year, month);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated views start in Date view on the current month.
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public CalendarView setDateHelper(int year, int month) {
        // The day is fixed at 1 and month is 0-based as in Calendar.MONTH; once init has run, the
        // adapter still holds the DateHelper it was given there.
        dateHelper = new DateHelper(year, month, 1);
        return this;
    }

    private void init(){

        setOrientation(LinearLayout.VERTICAL);

        // The header is added first so it sits above the grid in this vertical layout.
        addYear(dateHelper);

        recyclerView = new RecyclerView(getContext());
        // Weight 1 lets the grid take the height left under the header.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        recyclerView.setLayoutParams(params);
        // 7 columns, one per weekday, in Date view; 4 columns for the 12 year or month cells,
        // giving 3 rows.
        int spanCount = 7;
        if(type != DisplayType.Date)
            spanCount = 4;
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setVerticalFadingEdgeEnabled(false);
        calendarAdapter = new CalendarAdapter(dateHelper, type).setOnSelectDateListener(this);
        recyclerView.setAdapter(calendarAdapter);

        addView(recyclerView);


    }

    public void setType(DisplayType type, boolean cb){
        // Returning early on the same type skips the listener call and the redraw.
        if(this.type == type)
            return;
        this.type = type;

        // The listener runs before the adapter and the grid change, so the old grid is still shown
        // when it is called.
        if(cb && onTypeChangeListener != null){
            onTypeChangeListener.onDateChange(this,type);
        }

        calendarAdapter.setType(type);
        // Default has no case here, so the span count and the title stay as they were.
        switch (type){
            case Month:
                gridLayoutManager.setSpanCount(4);
                setTitle();
                break;
            case Year:
                gridLayoutManager.setSpanCount(4);
                setTitle();
                break;
            case Date:
                gridLayoutManager.setSpanCount(7);
                setTitle();
                break;
        }
    }

    private void setTitle(){
        if(type == DisplayType.Month){
            calendarHeaderView.setText(dateHelper.getYear() + "年");
        }else if(type == DisplayType.Date){
            // getMonth is 0-based, hence the + 1.
            calendarHeaderView.setText(dateHelper.getYear() + "年" + (dateHelper.getMonth() + 1) + "月");
        }else if(type == DisplayType.Year){
            // Same decade start as the adapter: for 2024 the title reads 2020 to 2031, the twelve
            // years shown.
            int y = dateHelper.getYear() - dateHelper.getYear()%10;
            calendarHeaderView.setText(y + "年" + "-" + (y+11) + "年");
        }
    }

    private void addYear(DateHelper dateHelper){
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        calendarHeaderView = new CalendarHeaderView(getContext());
        calendarHeaderView.setOnClickListener(this);
        LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        calendarHeaderView.setLayoutParams(params1);
        linearLayout.addView(calendarHeaderView);
        // calendarHeaderView must exist before this call.
        setTitle();
        addView(linearLayout);

    }

    public DateHelper getDateHelper() {
        return dateHelper;
    }

    public void setYearAndMonth(int year, int month){
        // setYear and setMonth both reset the day to 1, so a stored day is not kept.
        dateHelper.setYear(year);
        dateHelper.setMonth(month);
        // Redraws the grid for the new month; the display type is left as it is.
        calendarAdapter.notifyDateHelperChange();
        setTitle();
    }

    public interface OnTypeChangeListener{
        void onType(DisplayType type);
        void onSelectDate(int year, int month, int date);
        /**
         * CalendarView calls this with the new type from setType when cb is true, and with Default
         * after a date pick.
         */
        void onDateChange(CalendarView calendarView, DisplayType type);
    }

    public boolean isHasMaxDate() {
        // Reflects only the cells bound since the last change of mode or date.
        return calendarAdapter.isHasMaxDate();
    }

    public boolean isHasMinDate() {
        return calendarAdapter.isHasMinDate();
    }
}
