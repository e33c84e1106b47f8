/*
 * Checks the dialogs that DialogHelper shows on a TestHost activity by finding their views by id,
 * clicking them, and reading back text, visibility and listener calls. Most listeners append to
 * the shared calls buffer, so a test can assert the order of events as one string. Others write to
 * local arrays. latest() idles the main looper before asking ShadowDialog for the newest dialog,
 * so any show posted to the looper has happened. cells() and day() walk a view tree to find
 * calendar day cells for the date picker test.
 */
package com.fenrivan.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivan.customviews.R;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.dialog.DatePicker;
import com.fenrivan.view.dialog.PopSelectDialog;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.dialog.PwdInputDialog;
import com.fenrivan.view.dialog.ShowContentView;
import com.fenrivan.view.dialog.ShowViewDialog;
import com.fenrivan.view.dialog.calendar.CalendarView;
import com.fenrivan.view.dialog.calendar.DayView;
import com.fenrivan.view.helper.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private TestHost host;
    /**
     * Collects listener calls in order. A new one is made for every test, since JUnit creates a
     * fresh instance per test.
     */
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /**
     * Idling first runs anything queued on the main looper, such as a posted show, before the
     * latest dialog is read.
     */
    private static Dialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Records the right button as "right " and the left as "left ", so a sequence of clicks reads
     * back as one string.
     */
    private final ConfirmDialog.OnSelectListener buttons = new ConfirmDialog.OnSelectListener() {
        @Override
        public void onLeftBtnClick(Dialog dialog) {
            calls.append("left ");
        }

        @Override
        public void onRightBtnClick(Dialog dialog) {
            calls.append("right ");
        }
    };

    /** Every DayView of the given mode under root, in layout order. */
    static List<DayView> cells(View root, CalendarView.DisplayType type) {
        // Walks depth-first in child order. A matching DayView is added without looking inside it.
        // Any other view is searched only if it is a ViewGroup.
        List<DayView> found = new ArrayList<>();
        if (root instanceof DayView && ((DayView) root).getDisplayType() == type) {
            found.add((DayView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(cells(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static DayView day(View root, int month, int date) {
        for (DayView cell : cells(root, CalendarView.DisplayType.Date)) {
            // Only shown cells count, so a hidden cell with the same month and date is not picked.
            // The first match in layout order wins.
            if (cell.isShown() && cell.getMonth() == month && cell.getDate() == date) {
                return cell;
            }
        }
        throw new AssertionError("no day " + month + "/" + date);
    }

    @Test
    public void loadingHudShowsOnceAndHides() {
        // Two calls in a row: the second must not open another HUD.
        DialogHelper.showLoading(host, null);
        DialogHelper.showLoading(host, "again");
        Dialog hud = latest();
        // Only one dialog was shown. Its label is the default text from the first call, which
        // passed null, not the "again" of the second call.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(hud.isShowing());
        assertEquals("加载中...", text(hud, R.id.id_label_text));
        // hideLoading takes no dialog, so the helper must keep hold of the HUD it showed.
        DialogHelper.hideLoading();
        assertFalse(hud.isShowing());
    }

    @Test
    public void progressDialogShowsMaxAndValue() {
        ProcessDialog dialog = DialogHelper.showProcessDialog(host, "下载中");
        // The max and value set on the dialog must appear on its ProgressBar, here 50 of 200.
        dialog.setMax(200);
        dialog.setValue(50);
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.id_progressbar01);
        assertEquals(200, bar.getMax());
        assertEquals(50, bar.getProgress());
        assertEquals("下载中", text(dialog, R.id.id_text_view));
    }

    @Test
    public void confirmDialogReportsItsButtonsInBothForms() {
        DialogHelper.showConfirm(host, new ConfirmDialog.Options().setTitle("更新").setContent("现在更新?"), buttons);
        Dialog two = latest();
        assertEquals("现在更新?", text(two, R.id.content));
        assertEquals("确定", text(two, R.id.id_ok));
        // In the two-button form id_ok reports the right button and id_cancel the left, which
        // gives "right left ".
        two.findViewById(R.id.id_ok).performClick();
        two.findViewById(R.id.id_cancel).performClick();
        // sub_btn is visible in the two-button form and GONE in the one-button form below.
        assertEquals(View.VISIBLE, two.findViewById(R.id.sub_btn).getVisibility());

        // setOnBtn(true) selects the one-button form. That button carries the left title and
        // reports a left click.
        DialogHelper.showConfirm(host, new ConfirmDialog.Options().setLeftTitle("知道了").setOnBtn(true), buttons);
        Dialog one = latest();
        assertEquals(View.GONE, one.findViewById(R.id.sub_btn).getVisibility());
        assertEquals("知道了", text(one, R.id.id_big_cancel));
        one.findViewById(R.id.id_big_cancel).performClick();
        // Two left clicks and one right, in click order across both dialogs.
        assertEquals("right left left ", calls.toString());
    }

    @Test
    public void viewDialogHoldsTheCallersView() {
        TextView mine = new TextView(host);
        DialogHelper.showViewDialog(host, new ShowViewDialog.Options().setTitle("t").setContent(mine), buttons);
        Dialog dialog = latest();
        // The caller's view is placed directly inside id_content, not copied.
        assertSame(dialog.findViewById(R.id.id_content), mine.getParent());
        dialog.findViewById(R.id.id_ok).performClick();
        assertEquals("right ", calls.toString());
    }

    @Test
    public void popSelectReportsTheChosenRowAndCloses() {
        DialogHelper.showPopSelect(host, new String[]{"拍照", "相册"}, new PopSelectDialog.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                calls.append(text);
            }
        });
        Dialog dialog = latest();
        // Only TextView children are counted as rows, so other kinds of child in the container are
        // ignored.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.id_text_container);
        List<TextView> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                texts.add((TextView) rows.getChildAt(i));
            }
        }
        assertEquals(2, texts.size());
        // Clicking the second of two rows must report its text and close the dialog.
        texts.get(1).performClick();
        assertEquals("相册", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordKeypadInBothModes() {
        DialogHelper.showPwdInput(host, new PwdInputDialog.PwdInputListener() {
            @Override
            public void onInput(String number) {
                calls.append(number);
            }

            @Override
            public void onBack() {
                calls.append("<");
            }

            @Override
            public void onHide() {
                calls.append(" hide");
            }
        });
        Dialog raw = latest();
        raw.findViewById(R.id.id_click_5).performClick();
        // The test expects "50", so key id_click_10 reports the digit 0.
        raw.findViewById(R.id.id_click_10).performClick();
        raw.findViewById(R.id.id_click_back).performClick();
        // Cancel dismisses the dialog. onHide is seen only after the looper is idled on the next
        // line.
        raw.findViewById(R.id.id_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("50< hide", calls.toString());

        final List<String> pins = new ArrayList<>();
        final int[] hides = new int[1];
        DialogHelper.showPwdInputWithBox(host, new PwdInputDialog.PwdNoInputListener() {
            @Override
            public void onPwd(String pwd, Dialog dialog) {
                pins.add(pwd);
            }

            @Override
            public void onHide() {
                hides[0]++;
            }
        });
        Dialog box = latest();
        // The boxed mode shows the row of password boxes.
        assertEquals(View.VISIBLE, box.findViewById(R.id.id_pwd_input_container).getVisibility());
        // Seven digit keys are pressed, but the result below is six digits, so input stops at six.
        int[] keys = {R.id.id_click_1, R.id.id_click_2, R.id.id_click_3, R.id.id_click_4, R.id.id_click_5,
                R.id.id_click_6, R.id.id_click_7};
        for (int key : keys) {
            box.findViewById(key).performClick();
        }
        assertEquals("123456", pins.get(pins.size() - 1));
        // The sixth box shows a mask character, not the digit.
        assertEquals("●", text(box, R.id.id_text_6));
        box.findViewById(R.id.id_click_back).performClick();
        // Back removes the last digit, reports the shorter password again, and empties the sixth
        // box.
        assertEquals("12345", pins.get(pins.size() - 1));
        assertEquals("", text(box, R.id.id_text_6));
        box.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing from code still reports onHide, exactly once.
        assertEquals(1, hides[0]);
    }

    @Test
    public void datePickerReturnsTheTappedDayWithinItsBounds() {
        final int[] picked = new int[3];
        DatePicker.OnSelectDateListener listener = new DatePicker.OnSelectDateListener() {
            @Override
            public void onSelect(int year, int month, int date) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = date;
            }
        };
        // Opens at the 10th with the 5th and the 20th as bounds. The month value is passed as
        // given, and day(), the check on the 3rd, and the listener all use the same numbering.
        DialogHelper.showDatePicker(host, new DatePicker.Option().setCurrent(2024, 4, 10)
                .setMinDate(2024, 4, 5).setMaxDate(2024, 4, 20), listener);
        Dialog dialog = latest();
        View pager = dialog.findViewById(R.id.id_view_pager);
        // The 3rd is before the minimum, so its cell is disabled and the click on it must not
        // change the selection.
        DayView early = day(pager, 4, 3);
        assertTrue(early.isDisable());
        early.performClick();
        day(pager, 4, 15).performClick();
        // The chosen date is reported only on OK, which also closes the dialog.
        dialog.findViewById(R.id.id_ok).performClick();
        assertEquals(2024, picked[0]);
        assertEquals(4, picked[1]);
        assertEquals(15, picked[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contentPanelHidesOnTapAndTellsItsListener() {
        View anchor = new View(host);
        TextView content = new TextView(host);
        ShowContentView panel = DialogHelper.showContentViewDialog(host, content, anchor, new ShowContentView.OnHideListener() {
            @Override
            public void onHide() {
                calls.append("hidden");
            }
        });
        ShadowLooper.idleMainLooper();
        // The caller's content view is attached directly inside contentContainer.
        assertSame(panel.findViewById(R.id.contentContainer), content.getParent());
        // A click on the outer panel hides the panel and calls the hide listener.
        panel.findViewById(R.id.parentPanel).performClick();
        assertEquals("hidden", calls.toString());
    }
}
