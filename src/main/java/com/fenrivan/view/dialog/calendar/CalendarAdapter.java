/*
 * Feeds a RecyclerView grid with calendar cells in one of the CalendarView.DisplayType modes. In
 * Date mode it shows 7 weekday header cells and then the day cells DateHelper lays out; in Year
 * and Month mode it shows 12 cells. One shared DateHelper.ReturnUnion is refilled on every bind
 * and handed to the cell's setState, so its fields hold the values of the cell bound most
 * recently. Clicks on day cells update the DateHelper and go on to an OnSelectDateListener, while
 * hasMinDate and hasMaxDate gather what bound cells report until the next reset.
 */
package com.fenrivan.view.dialog.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.customviews.R;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Date mode cell count: the day cells from getCalendarItems plus the 7 weekday header cells,
     * e.g. 42 + 7 = 49; recomputed whenever the DateHelper may have changed.
     */
    int counts; //总数

    /**
     * String resources for the header row, Sunday first, indexed directly by adapter positions 0
     * to 6 in Date mode.
     */
    int[] weekIds = new int[]{R.string.sunday,R.string.monday,R.string.tuesday,R.string.wednesday,R.string.thursday,R.string.friday,R.string.saturday};
    OnSelectDateListener onSelectDateListener;

    DateHelper dateHelper;
    CalendarView.DisplayType type;
    /**
     * Reused for every bind instead of being allocated per cell.
     */
    DateHelper.ReturnUnion returnUnion;
    /**
     * Set to true when any bound cell reports a limit and cleared only by setType or
     * notifyDateHelperChange, so both flags reflect the cells bound since the last reset, not the
     * whole grid.
     */
    private boolean hasMinDate;
    private boolean hasMaxDate;

    public OnSelectDateListener getOnSelectDateListener() {
        return onSelectDateListener;
    }

    public CalendarAdapter setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        this.onSelectDateListener = onSelectDateListener;
        return this;
    }

    public CalendarAdapter(DateHelper dateHelper, CalendarView.DisplayType type) {
        this.dateHelper = dateHelper;
        this.type = type;

        // The count comes from the helper's month at construction, so a later change to the helper
        // needs notifyDateHelperChange.
        counts = dateHelper.getCalendarItems() + 7;
        this.hasMinDate = false;
        this.hasMaxDate = false;

        returnUnion = new DateHelper.ReturnUnion();
    }

    public void setType(CalendarView.DisplayType type) {
        this.type = type;
        hasMinDate = false;
        hasMaxDate = false;
        // The limit flags are cleared before the redraw so that the rebound cells of the new mode
        // set them afresh.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 2 is a day cell, which is every cell outside Date mode; any other value, that
        // is 1 for the Date header row, becomes a WeekView.
        if (viewType == 2) {
            DayView dayView = new DayView(parent.getContext());
            return new ViewHolder(dayView);
        } else {
            WeekView weekView = new WeekView(parent.getContext());
            return new ViewHolder(weekView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (type == CalendarView.DisplayType.Year) {
            // Three rows of four: positions 0 to 3 form the first line and 8 to 11 the last.
            returnUnion.isFirstLine = position < 4;
            returnUnion.isLastLine =  position >= 8;
            // The first column gets week 1 and the last column week 7, the values Date mode gives
            // its Sunday and Saturday columns; the middle columns get 2.
            int i = position % 4;
            if(i == 0){
                returnUnion.week = 1;
            }else if(i == 3){
                returnUnion.week = 7;
            }else
                returnUnion.week = 2;
            returnUnion.type = 1;

            // Years start at the decade: for 2024, y is 2020 and positions 0 to 11 show 2020 to
            // 2031, the same span CalendarView.setTitle shows.
            int y = dateHelper.getYear() - dateHelper.getYear()%10;
            returnUnion.year = y + position;
            holder.dayView.setDisplayType(type);
            holder.dayView.setOnClickListener(this);
            holder.dayView.setState(returnUnion);
            holder.dayView.setText(returnUnion.year + "年");
            if(holder.dayView.isHasMaxDate()){
                hasMaxDate = true;
            }
            if(holder.dayView.isHasMinDate()){
                hasMinDate = true;
            }

        }else if(type == CalendarView.DisplayType.Month){
            returnUnion.isFirstLine = position < 4;
            returnUnion.isLastLine =  position >= 8;
            int i = position % 4;
            if(i == 0){
                returnUnion.week = 1;
            }else if(i == 3){
                returnUnion.week = 7;
            }else
                returnUnion.week = 2;
            returnUnion.type = 1;
            // month is 0-based like Calendar.MONTH, while the label shows position + 1.
            returnUnion.month = position;
            returnUnion.year = dateHelper.getYear();

            holder.dayView.setDisplayType(type);
            holder.dayView.setOnClickListener(this);
            holder.dayView.setState(returnUnion);
            holder.dayView.setText(position + 1 + "月");
            if(holder.dayView.isHasMaxDate()){
                hasMaxDate = true;
            }
            if(holder.dayView.isHasMinDate()){
                hasMinDate = true;
            }

        } else {
            // Positions 0 to 6 are the weekday header and day cells start at 7, so position - 7 is
            // the cell index DateHelper expects.
            if (position < 7) {
                holder.weekView.setText(weekIds[position]);
            } else {
                // Only the last row of day cells is marked; getCalendarFirstText fills the other
                // fields, including isFirstLine.
                returnUnion.isLastLine = position >= (counts - 7);
                String s = String.valueOf(dateHelper.getCalendarFirstText(position - 7, returnUnion));
                holder.dayView.setDisplayType(type);
                holder.dayView.setOnClickListener(this);
                holder.dayView.setState(returnUnion);
                holder.dayView.setText(s);
                if(holder.dayView.isHasMaxDate()){
                    hasMaxDate = true;
                }
                if(holder.dayView.isHasMinDate()){
                    hasMinDate = true;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Year and Month modes always show 12 cells.
        if (type != CalendarView.DisplayType.Date)
            return 12;
        else
            return counts;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder: 1 makes a WeekView for the header row and 2 makes a
        // DayView.
        if(type != CalendarView.DisplayType.Date)
            return 2;
        if (position < 7)
            return 1;
        return 2;
    }

    @Override
    public void onClick(View v) {
        // Only DayViews get this listener, in onBindViewHolder, so the cast holds.
        DayView dayView = (DayView) v;
        if(dayView.isDisable())
            return;
        CalendarView.DisplayType displayType = dayView.getDisplayType();
        // Without a listener the click is dropped before the DateHelper is touched.
        if(onSelectDateListener == null)
            return;
        switch (displayType){
            case Month:
                dateHelper.setMonth(dayView.getMonth());
                onSelectDateListener.onSelectMonth(dayView.getMonth());
                break;
            case Year:
                dateHelper.setYear(dayView.getYear());
                onSelectDateListener.onSelectYear(dayView.getYear());
                break;
            case Date:
                dateHelper.setDate(dayView.getDate());
                onSelectDateListener.onSelectDate(dayView.getYear(), dayView.getMonth(), dayView.getDate());
                break;
        }
        // Refreshes the cell count for the new selection but does not redraw; CalendarView's
        // listener methods call setType or notifyDateHelperChange for that.
        counts = dateHelper.getCalendarItems() + 7;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private WeekView weekView;
        private DayView dayView;
        /**
         * 1 for a DayView and 2 for a WeekView, the reverse of getItemViewType's numbers.
         */
        int type;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof DayView) {
                type = 1;
                dayView = (DayView) itemView;
            } else {
                type = 2;
                weekView = (WeekView) itemView;
            }
        }
    }

    /**
     * Call after the DateHelper's year, month or day changes, so the Date grid is resized and the
     * limit flags are gathered again.
     */
    public void notifyDateHelperChange(){
        counts = dateHelper.getCalendarItems() + 7;
        hasMinDate = false;
        hasMaxDate = false;
        notifyDataSetChanged();
    }

    public boolean isHasMaxDate() {
        return hasMaxDate;
    }

    public boolean isHasMinDate() {
        return hasMinDate;
    }

    /**
     * CalendarView passes month straight to DateHelper.setMonth, which takes Calendar's 0-based
     * month.
     */
    public interface OnSelectDateListener {
        void onSelectYear(int year);
        void onSelectMonth(int month);
        void onSelectDate(int year, int month, int date);
    }
}
