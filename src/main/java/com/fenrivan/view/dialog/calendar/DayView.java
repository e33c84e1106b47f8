/*
 * A calendar grid cell: a bold, centered TextView that holds one day's year, month, date, weekday
 * and row flags and colors itself from them. setState copies a DateHelper.ReturnUnion into the
 * cell and checks it against the static min and max limits in DateHelper. It then picks the
 * in-month or out-of-month colors, and last lets the static selected date override them. Both
 * checks read displayType, so setDisplayType should run before setState for the limits to apply;
 * while displayType is null, neither check matches. onDraw adds thin grid lines around the text.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrivan.customviews.R;

/**
 * 每天的表格View子控件
 *
 */
public class DayView extends TextView {
    // 1当前月,其他为非当前月
    int type;
    /**
     * Weekday value copied from the ReturnUnion; onDraw draws the cell's left border only when it
     * is 1.
     */
    int week;
    int date;
    int month;
    int year;
    boolean isLastLine;
    boolean isFirstLine;

    public DayView(Context context, AttributeSet attrs, int defStyleAttr,
                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayView(Context context) {
        super(context);
        init();
    }

    /**
     * Used only for the grid lines; the text is drawn with TextView's own paint.
     */
    private Paint paint;

    // 各状态的背景色和文字颜色，初始化时从资源中读取
    private int normalBgColor = 0xFFF5F7F9;
    private int normalTextColor = 0xFFAFB6BB;
    private int selectBgColor = 0xFF778088;
    private int selectTextColor = 0xFFFFFFFF;
    private int unSelectBgColor = 0xFFD7D9DB;
    private int unSelectTextColor = 0xFFAFB6BB;
    private int disableSelectBgColor = 0xFFBCBCBC;
    private int disableSelectTextColor = 0xFFCCCCCC;

    /**
     * Replaces every default color above with a resource value. Field initializers run before the
     * constructor body calls init, so these resource values are the ones that stay in effect.
     */
    private void initColor() {
        final Resources res = getResources();
        normalBgColor = res.getColor(R.color.datepicker_normal_bg_color);
        normalTextColor = res.getColor(R.color.datepicker_normal_text_color);
        unSelectBgColor = res.getColor(R.color.datepicker_premonth_bg_color);
        unSelectTextColor = res.getColor(R.color.datepicker_premonth_text_color);
        selectBgColor = res.getColor(R.color.datepicker_select_bg_color);
        selectTextColor = res.getColor(R.color.datepicker_select_text_color);
        disableSelectBgColor = res.getColor(R.color.datepicker_disable_bg_color);
        disableSelectTextColor = res.getColor(R.color.datepicker_disable_text_color);
    }

    /**
     * Every constructor ends here; the disable flags stay cleared until setState checks the
     * limits.
     */
    private void init() {
        initColor();
        paint = new Paint();
        paint.setColor(0xFFCCCCCC);
        paint.setStrokeWidth(1);

        // 设置内容居中
        setGravity(Gravity.CENTER);
        setTextColor(normalTextColor);
        getPaint().setFakeBoldText(true);
        setTextSize(16);

        disable = false;
        beMax = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // The height spec is replaced by the width size in EXACTLY mode, so the cell is laid out
        // as tall as it is wide, whatever height its parent offers.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY));
    }

    /**
     * type类型 1当前月,其他为非当前月
     */
    public void setState(DateHelper.ReturnUnion returnUnion) {

        type = returnUnion.type;
        week = returnUnion.week;
        date = returnUnion.date;
        year = returnUnion.year;
        month = returnUnion.month;
        isFirstLine = returnUnion.isFirstLine;
        isLastLine = returnUnion.isLastLine;

        // The limit check runs first and may paint the disabled colors. The normal colors are
        // applied only when the cell is not disabled. The selection check runs last, so a selected
        // cell shows the selected colors even when it is also disabled.
        getTheDisableSelectColor();
        if (!disable) {
            if (type != 1) {
                setBackgroundColor(unSelectBgColor);
                setTextColor(unSelectTextColor);
            } else {
                setBackgroundColor(normalBgColor);
                setTextColor(normalTextColor);
            }
        }
        // 获取选中的颜色，或者特殊颜色
        getTheSelectColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x2 and y1 are the last pixel column and row; drawing at the full width or height would
        // fall just outside the canvas.
        int x1 = 0, y1 = canvas.getHeight() - 1, x2 = canvas.getWidth() - 1, y2 = y1;

        // Every cell draws its right and bottom edges; the left edge is added only when week is 1
        // and the top edge only on the first row, so neighbouring cells do not both draw the line
        // they share.
        if (week == 1) {
            canvas.drawLine(x1, 0, x1, y1, paint);
        }
        canvas.drawLine(x2, 0, x2, y2, paint);

        if (isFirstLine) {
            canvas.drawLine(x1, 0, x2, 0, paint);
        }

        canvas.drawLine(x1, y1, x2, y2, paint);


    }

    private CalendarView.DisplayType displayType;

    /**
     * 选中不同模式下的效果
     */
    public CalendarView.DisplayType getDisplayType() {
        return displayType;
    }

    /**
     * Only the selection colors are refreshed here; the disabled state is recomputed on the next
     * setState.
     */
    public void setDisplayType(CalendarView.DisplayType displayType) {
        this.displayType = displayType;
        getTheSelectColor();
    }

    // 选中的颜色
    private void getTheSelectColor() {
        // The match gets coarser with the mode: Date needs year, month and day equal to the static
        // DateHelper selection, Month needs year and month, and Year only the year. Cells whose
        // type is not 1 never show as selected, and nothing is reset when there is no match.
        if (displayType == CalendarView.DisplayType.Date) {
            if (type == 1 && date == DateHelper.date
                    && year == DateHelper.year && month == DateHelper.month) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        } else if (displayType == CalendarView.DisplayType.Month) {
            if (type == 1 && year == DateHelper.year
                    && month == DateHelper.month) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        } else if (displayType == CalendarView.DisplayType.Year) {
            if (type == 1 && year == DateHelper.year) {
                setTextColor(selectTextColor);
                setBackgroundColor(selectBgColor);
            }
        }
    }

    /**
     * disable is true when the cell falls outside the configured range, and beMax tells which
     * side. beMax means something only while disable is true, because it is not reset when disable
     * is cleared.
     */
    private boolean disable;
    private boolean beMax;

    public boolean isDisable() {
        return disable;
    }

    public boolean isHasMaxDate() {
        return disable && beMax;
    }

    public boolean isHasMinDate() {
        return disable && !beMax;
    }

    /**
     * Compares the cell with DateHelper's static max, then min, field by field, most significant
     * first. Example in Date mode with MaxYear Y, MaxMonth 5 and MaxDate 15: a cell in year Y,
     * month 5, date 16 fails the first two tests and matches the third, so it is disabled with
     * beMax true; date 15 stays enabled.
     */
    private void getTheDisableSelectColor() {
        disable = false;
        if (displayType == CalendarView.DisplayType.Date) {
            if (DateHelper.hasMaxDate) {
                if (year > DateHelper.MaxYear) {
                    disable = true;
                    beMax = true;
                } else if (year == DateHelper.MaxYear
                        && month > DateHelper.MaxMonth) {
                    disable = true;
                    beMax = true;

                } else if (year == DateHelper.MaxYear
                        && month == DateHelper.MaxMonth
                        && date > DateHelper.MaxDate) {
                    disable = true;
                    beMax = true;
                }
            }

            // 已超过最大日期时不再判断最小日期
            if (!disable && DateHelper.hasMinDate) {
                if (year < DateHelper.MinYear) {
                    disable = true;
                    beMax = false;
                } else if (year == DateHelper.MinYear
                        && month < DateHelper.MinMonth) {
                    disable = true;
                    beMax = false;

                } else if (year == DateHelper.MinYear
                        && month == DateHelper.MinMonth
                        && date < DateHelper.MinDate) {
                    disable = true;
                    beMax = false;
                }
            }
        } else if (displayType == CalendarView.DisplayType.Month) {
            // Month mode ignores the day fields, so cells in the limit month itself stay enabled;
            // Year mode below compares years only.
            if (DateHelper.hasMaxDate) {
                if (year > DateHelper.MaxYear) {
                    disable = true;
                    beMax = true;
                } else if (year == DateHelper.MaxYear
                        && month > DateHelper.MaxMonth) {
                    disable = true;
                    beMax = true;

                }

            }
            if (!disable && DateHelper.hasMinDate) {
                if (year < DateHelper.MinYear) {
                    disable = true;
                    beMax = false;
                } else if (year == DateHelper.MinYear
                        && month < DateHelper.MinMonth) {
                    disable = true;
                    beMax = false;

                }
            }
        } else if (displayType == CalendarView.DisplayType.Year) {
            if (DateHelper.hasMaxDate) {
                if (year > DateHelper.MaxYear) {
                    disable = true;
                    beMax = true;
                }
            }
            if (!disable && DateHelper.hasMinDate) {
                if (year < DateHelper.MinYear) {
                    disable = true;
                    beMax = false;
                }
            }
        }
        // Disabled colors are set here; setState then skips the normal colors, so these survive.
        if (disable) {
            setTextColor(disableSelectTextColor);
            setBackgroundColor(disableSelectBgColor);
        }
    }

    public int getDate() {
        return date;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
