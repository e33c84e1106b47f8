/*
 * Wraps a java.util.Calendar holding a year, month and day, and works out the month grid a
 * calendar view shows: the weekday of the first and last day, the lengths of this and the previous
 * month, and what each grid cell holds. Readers that need another day move the calendar briefly
 * and then put the day back, while the previous and next month come from copies.
 * getCalendarFirstText writes each cell's data into a caller's ReturnUnion and returns the day
 * number to show. Static fields for a picked date and for min and max limits are shared by every
 * instance.
 */
package com.fenrivan.view.dialog.calendar;

import java.util.Calendar;

public class DateHelper {
    /**
     * Static, so shared by every DateHelper; CalendarView.onSelectDate writes them after each date
     * pick.
     */
    public static int year;
    public static int month;
    public static int date;

    /**
     * Also static and shared; the numeric limits start at -1.
     */
    public static boolean hasMaxDate;
    public static int MaxYear = -1;
    public static int MaxMonth = -1;
    public static int MaxDate = -1;
    public static boolean hasMinDate;
    public static int MinYear = -1;
    public static int MinMonth = -1;
    public static int MinDate = -1;

    Calendar calendar;

    /**
     * Uses the current date and time.
     */
    public DateHelper() {
        calendar = Calendar.getInstance();
    }

    /**
     * month is 0-based as in Calendar.MONTH; the time of day is the one current when the instance
     * was made.
     */
    public DateHelper(int year, int month, int date) {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,date);
    }

    public int getYear(){
        return calendar.get(Calendar.YEAR);
    }

    public void setYear(int year){
        // The day goes back to 1 first so that Feb 29 cannot become Mar 1 when the new year is not
        // a leap year.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.YEAR,year);
    }

    public int getMonth(){
        return calendar.get(Calendar.MONTH);
    }

    /**
     * The day goes back to 1 first, so a day that the new month lacks cannot roll into the month
     * after it (Jan 31 with setMonth(1) is Feb 1, not March).
     */
    public void setMonth(int month){
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.MONTH,month);
    }

    public int getDate(){
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * There is no range check, and Calendar is lenient by default, so an out-of-range day rolls
     * into a neighbouring month.
     */
    public void setDate(int date){
        calendar.set(Calendar.DAY_OF_MONTH,date);
    }

    public int getTheMonthFirstDay(){
        int day = getDate();
        // Moves to the 1st only to read its weekday, 1 for Sunday to 7 for Saturday, then restores
        // the day so callers see no change.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        return dayOfWeek;
    }

    public int getTheMonthLastDay(){
        int day = getDate();
        // Same pattern with the month's last day: for a 31-day month starting on Wednesday it
        // gives 6, Friday.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        return dayOfWeek;
    }

    public int getLastMonthLastDate(){
        // Works on a copy so this calendar is not moved; add keeps the day inside the shorter
        // month, so Mar 31 minus a month is the end of February and the length read is still
        // February's.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        calendar.add(Calendar.MONTH,-1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMonthDays(){
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A copy for reading the previous month's year and month; January gives December of the year
     * before.
     */
    public Calendar getPreMonth(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        calendar.add(Calendar.MONTH,-1);
        return calendar;
    }

    public Calendar getNextMonth(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        calendar.add(Calendar.MONTH,+1);
        return calendar;
    }

    /**
     * The leading cells before the 1st and the trailing cells after the last day always fill whole
     * weeks, and one more week is added: a 31-day month from Wednesday to Friday gives 3 + 7 + 1 +
     * 31 = 42 cells, 6 rows.
     */
    public int getCalendarItems(){
        int leading = getTheMonthFirstDay() - 1;
        int monthDays = getMonthDays();
        int trailing = 7 - getTheMonthLastDay();
        return  leading + 7 + trailing + monthDays;
    }

    /**
     * Fills returnUnion for grid cell (0-based, Sunday column first) and returns the day number
     * shown. type is 0 for the next month, 1 for this month and 2 for the previous month.
     */
    public int getCalendarFirstText(int cell, ReturnUnion returnUnion){
        // 0-based offset of the cell from the 1st. For a month starting on Wednesday (4), cell = 0
        // gives -3, shown as the 29th of a 31-day previous month, and cell = 3 gives the 1st.
        int offset = cell  - getTheMonthFirstDay() + 1;
        int monthMax = getMonthDays();
        returnUnion.week = cell%7 + 1;
        returnUnion.isFirstLine = (cell < 7);

        // Past the month's last day: in a 31-day month, offset 31 shows the 1st of the next month.
        if(offset >= monthMax){
            Calendar nextMonth = getNextMonth();
            returnUnion.year = nextMonth.get(Calendar.YEAR);
            returnUnion.month = nextMonth.get(Calendar.MONTH);
            returnUnion.type = 0;
            returnUnion.date = offset-monthMax + 1;
            return  offset-monthMax + 1;
        }else if(offset >= 0){
            returnUnion.type = 1;
            returnUnion.date = offset + 1;
            returnUnion.year = getYear();
            returnUnion.month = getMonth();
            return offset + 1;
        }else {
            Calendar preMonth = getPreMonth();
            returnUnion.year = preMonth.get(Calendar.YEAR);
            returnUnion.month = preMonth.get(Calendar.MONTH);
            returnUnion.type = 2;
            returnUnion.date =  getLastMonthLastDate() + offset + 1;
            return getLastMonthLastDate() + offset + 1;
        }
    }

    /**
     * Fields are package-private and written here and by CalendarAdapter; callers reuse one
     * instance for every cell.
     */
    public static class ReturnUnion{
        int year;
        int month;
        int date;
        int week;
        int type;
        boolean isFirstLine;
        boolean isLastLine;
    }
}
