/*
 * Drives the library's custom views inside a Robolectric activity: the calendar climbing from days
 * to years and back, months paged in a pager, two tab strips, a star score and two views sized by
 * a rate. Each test lays a view out at a fixed size through shown(), taps or touches its children,
 * and idles the main looper before reading titles, text colours, visibility or measured sizes.
 * Listener callbacks append to calls, so one string assertion checks both which callbacks ran and
 * in what order.
 */
package com.fenrivan.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.view.dialog.calendar.CalendarView;
import com.fenrivan.view.dialog.calendar.DayView;
import com.fenrivan.view.dialog.calendar.DhcViewPager;
import com.fenrivan.view.dialog.calendar.ViewPageAdapter;
import com.fenrivan.view.rate.RateImageView;
import com.fenrivan.view.rate.RateLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private TestHost host;
    /**
     * JUnit makes a new instance for each test method, so this log starts empty in every test;
     * entries end with a space, which is why expected strings do too.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /** Lays the view out at the given size inside the activity, as a screen would. */
    private <T extends View> T shown(T view, int width, int height) {
        host.setContentView(view, new LinearLayout.LayoutParams(width, height));
        // Idling the main looper lets measure, layout and any posted work finish before the caller
        // reads children.
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Relies on the header row being the calendar's first child and its title the row's first
     * child; the tests also tap that same view to change modes.
     */
    private static String title(CalendarView calendar) {
        return ((TextView) ((LinearLayout) calendar.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /**
     * Returns the first cell of the given mode whose text equals the label exactly, such as
     * "2023年" in the year grid.
     */
    private static DayView cell(View root, CalendarView.DisplayType type, String text) {
        for (DayView cell : DialogsTest.cells(root, type)) {
            if (cell.getText().toString().equals(text)) {
                return cell;
            }
        }
        // No match fails the test with the missing label rather than a null pointer later on.
        throw new AssertionError("no cell " + text);
    }

    @Test
    public void calendarClimbsThroughItsModesAndSelects() {
        CalendarView calendar = shown(new CalendarView(host, 2024, 0, CalendarView.DisplayType.Date), 700, 900);
        assertEquals("2024年1月", title(calendar));

        // Month 0 is January, as the title shows; tapping day 31 selects it in the date helper
        // without a looper run.
        DialogsTest.day(calendar, 0, 31).performClick();
        assertEquals(31, calendar.getDateHelper().getDate());

        ((LinearLayout) calendar.getChildAt(0)).getChildAt(0).performClick();
        // Each title tap climbs one mode: days to months ("2024年"), then months to a twelve-year
        // range, 2020 to 2031, that holds 2024.
        ShadowLooper.idleMainLooper();
        assertEquals("2024年", title(calendar));
        ((LinearLayout) calendar.getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2020年-2031年", title(calendar));

        // Picking a cell climbs back down: a year opens its months, then a month opens its days,
        // ending at "2023年2月".
        cell(calendar, CalendarView.DisplayType.Year, "2023年").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2023年", title(calendar));
        cell(calendar, CalendarView.DisplayType.Month, "2月").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2023年2月", title(calendar));

        // inflated from a layout
        CalendarView inflated = shown(new CalendarView(host, Robolectric.buildAttributeSet().build()), 700, 900);
        // Month 1 is February, and 2024 is a leap year, so day 29 exists to be tapped.
        inflated.setYearAndMonth(2024, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("2024年2月", title(inflated));
        DialogsTest.day(inflated, 1, 29).performClick();
        assertEquals(29, inflated.getDateHelper().getDate());
    }

    @Test
    public void viewPagerPagesThroughMonths() {
        DhcViewPager pager = new DhcViewPager(host);
        pager.setAdapter(new ViewPageAdapter(2024, 4, 10));
        // The item index is set before layout so the first pass builds pages around it; moving one
        // item forward must bring June 2024 among the pages.
        pager.setCurrentItem(444444);
        shown(pager, 700, 900);
        pager.setCurrentItem(444445);
        ShadowLooper.idleMainLooper();
        boolean june = false;
        // The pager can hold several pages as children in any order, so the check passes if any
        // child shows June.
        for (int i = 0; i < pager.getChildCount(); i++) {
            june |= title((CalendarView) pager.getChildAt(i)).equals("2024年6月");
        }
        assertTrue(june);
    }

    @Test
    public void tabTitleViewSelectsByTapAndTellsOnChange() {
        // bannerColor is the selected tab's text colour and textColor the others', as the red and
        // black checks show.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bannerColor, "#ff0000")
                .addAttribute(R.attr.textColor, "#000000")
                .build();
        TabTitleView tabs = new TabTitleView(host, attrs);
        tabs.setText(new String[]{"全部", "差评", "未读"});
        tabs.setOnSelectListener(new TabTitleView.OnSelectListener() {
            @Override
            public List<Object> onSelect(String title, int index) {
                calls.append(title).append(index).append(' ');
                return null;
            }
        });
        shown(tabs, 600, 100);
        // A second tap on the already selected tab must not notify again, so the log holds a
        // single entry.
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(2).performClick();
        assertEquals("未读2 ", calls.toString());
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        // A shorter title list drops the old selection: after a draw the first tab is red again,
        // and tab 1 reports its new title.
        tabs.setText(new String[]{"全部", "差评"});
        draw(tabs);
        assertEquals(Color.RED, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(1).performClick();
        assertEquals("未读2 差评1 ", calls.toString());
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tabCustomViewBuildsTabsFromItsCreator() {
        TabCustomView tabs = new TabCustomView(host, Robolectric.buildAttributeSet().build());
        TabCustomView.ViewCreator creator = new TabCustomView.ViewCreator() {
            @Override
            public View createView(Object bean, int index, TabCustomView parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(String.valueOf(bean));
                return view;
            }

            @Override
            public void setCurrent(Object oldBean, int oldIndex, Object bean, int index) {
                calls.append(oldBean).append('>').append(bean).append(' ');
            }
        };
        tabs.setViewCreatorAndBeans(creator, Arrays.asList("a", "b"));
        tabs.setOnSelectListener(new TabCustomView.OnSelectListener() {
            @Override
            public void onSelect(Object bean, int index, View view) {
                calls.append(bean).append(index).append(' ');
            }
        });
        shown(tabs, 600, 100);
        assertEquals("b", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // "b1 a>b b1 " shows the select listener runs before setCurrent, "a" starts as current,
        // and a repeated tap on the current tab calls the listener again but not setCurrent.
        tabs.getChildAt(1).performClick();
        assertEquals("b1 a>b b1 ", calls.toString());

        // A one-bean list rebuilds the children, leaving one tab.
        tabs.setViewCreatorAndBeans(creator, Arrays.asList("c"));
        draw(tabs);
        assertEquals(1, tabs.getChildCount());
    }

    /**
     * Maps each child to '*' when visible and '.' otherwise, so "***.." means the first three
     * stars show.
     */
    private static String stars(StarScoreView view) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            shown.append(view.getChildAt(i).getVisibility() == View.VISIBLE ? '*' : '.');
        }
        return shown.toString();
    }

    @Test
    public void starScoreViewShowsFullHalfAndNoStarsAndTakesATouch() {
        // With hideNoScore, stars past the score are hidden while a half still shows its star: 2.5
        // gives three visible, 0.5 one, 0 none.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.score, "2.5")
                .addAttribute(R.attr.hideNoScore, "true")
                .build();
        StarScoreView stars = shown(new StarScoreView(host, attrs), 500, 100);
        assertEquals("***..", stars(stars));
        stars.setScore(0.5f);
        assertEquals("*....", stars(stars));
        stars.setScore(0);
        assertEquals(".....", stars(stars));

        final int[] changed = new int[1];
        stars.setOnScoreChangeListener(new StarScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(int score) {
                changed[0] = score;
            }
        });
        // A down touch on index 3 sets the score to index plus one, 4, tells the listener and
        // shows four stars.
        stars.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(4, changed[0]);
        assertEquals(4f, stars.getScore(), 0);
        assertEquals("****.", stars(stars));
    }

    @Test
    public void rateViewsSizeTheirOtherSideFromTheRate() {
        // With an exact width of 200 and unspecified height, rate 0.5 gives height 200 × 0.5 =
        // 100.
        RateImageView image = new RateImageView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rate, "0.5").build());
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(100, image.getMeasuredHeight());

        // baseHeight makes height the given side: exact height 50 at rate 2 gives width 50 × 2 =
        // 100.
        RateLinearLayout layout = new RateLinearLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rate, "2").addAttribute(R.attr.baseHeight, "true").build());
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(100, layout.getMeasuredWidth());
    }
}
