/*
 * Date-choosing dialog that shows a paged calendar and reports the confirmed date through
 * OnSelectDateListener. init installs a default Option set to today; setOption replaces it and
 * copies its current date into the picker's fields. On first show, onCreateContentView builds a
 * ViewPageAdapter from the option's current date and optional bounds, registers this dialog for
 * its selection callbacks, and wires the cancel and OK buttons. The OK button passes the year,
 * month and date held in DateHelper's static fields, then dismisses.
 */
package com.fenrivan.view.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.fenrivan.customviews.R;
import com.fenrivan.view.dialog.calendar.CalendarView;
import com.fenrivan.view.dialog.calendar.DateHelper;
import com.fenrivan.view.dialog.calendar.ViewPageAdapter;

import java.util.Calendar;

public class DatePicker extends BaseDialog implements ViewPageAdapter.OnSelectDateListener {

    /**
     * Last date known to this dialog, set by setOption and then by each adapter onSelect callback.
     */
    private int year;
    private int month;
    private int date;
    private CalendarView calendarView;
    private Option option;
    OnSelectDateListener onSelectDateListener;

    public DatePicker(Context context) {
        super(context);
    }

    protected DatePicker(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DatePicker(Context context, int themeResId) {
        super(context, themeResId);
    }

    public OnSelectDateListener getOnSelectDateListener() {
        return onSelectDateListener;
    }

    public DatePicker setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
        return this;
    }

    @Override
    public void onSelect(int year, int month, int date) {
        // Called by the adapter for each selection; the values are stored here and written to the
        // error log.
        this.year = year;
        this.month = month;
        this.date = date;
        Log.e("blpapp", year + " " + month + " " + date);
    }


    /**
     * Date settings used to build the adapter. hasMinDate and hasMaxDate record whether a bound
     * was ever set, so unset bounds are not passed on.
     */
    public static class Option {
        private boolean hasMinDate;
        private boolean hasMaxDate;
        private int minYear;
        private int minMonth;
        private int minDate;
        private int maxYear;
        private int maxMonth;
        private int maxDate;
        private int currentYear;
        private int currentMonth;
        private int currentDate;

        public Option() {

            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January is 0. The setters below pass months through
            // unchanged, so the same numbering carries into the adapter.
            currentMonth = calendar.get(Calendar.MONTH);
            currentDate = calendar.get(Calendar.DAY_OF_MONTH);
            hasMinDate = false;
            hasMaxDate = false;
        }

        public Option setCurrent(int currentYear, int currentMonth, int currentDate) {
            this.currentYear = currentYear;
            this.currentMonth = currentMonth;
            this.currentDate = currentDate;
            return this;
        }

        public Option setMaxDate(int year, int month, int date) {
            hasMaxDate = true;
            maxMonth = month;
            maxYear = year;
            maxDate = date;
            return this;
        }

        public Option setMinDate(int year, int month, int date) {
            hasMinDate = true;
            minMonth = month;
            minYear = year;
            minDate = date;
            return this;
        }
    }

    @Override
    protected void init() {
        // Gives onCreateContentView a usable option even when setOption is never called; it does
        // not copy the date into year, month and date.
        option = new Option();
    }

    public DatePicker setOption(Option option) {
        this.option = option;
        year = option.currentYear;
        month = option.currentMonth;
        date = option.currentDate;
        return this;
    }

    @Override
    protected AnimType onShowAnim() {
        return AnimType.Alert;
    }

    @Override
    protected void onCreateContentView() {
        setContentView(R.layout.dialog_data_picker);
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK just closes the dialog with no report.
                if (onSelectDateListener != null)
                    onSelectDateListener.onSelect(DateHelper.year, DateHelper.month, DateHelper.date);
                dismiss();
            }
        });
        // The adapter starts from the option's current date, not from the year, month and date
        // fields.
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(option.currentYear, option.currentMonth, option.currentDate);
        if (option.hasMaxDate) {
            viewPageAdapter.setMaxDate(option.maxYear, option.maxMonth, option.maxDate);
        }
        if (option.hasMinDate) {
            viewPageAdapter.setMinDate(option.minYear, option.minMonth, option.minDate);
        }
        viewPageAdapter.setOnSelectDateListener(this);
        viewPager.setAdapter(viewPageAdapter);
        // Opens the pager on a fixed page index.
        viewPager.setCurrentItem(444444);

        // Installed only here, so until the first show the dialog keeps the closable setting from
        // onInit.
        setCanNotAutoClose();
    }

    public interface OnSelectDateListener {
        void onSelect(int year, int month, int date);
    }
}
