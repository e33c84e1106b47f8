/*
 * Tests DhccActivity page handling through TestHost: the first page, pushing and popping pages,
 * and the back-to-exit confirmation. It also covers starting a page in its own activity and
 * returning a result, saving and restoring the page stack, and toolbar control. Pages are told
 * apart by the text their fragment shows, which shownText reads from the content area. stackSize
 * counts the pages kept below the one shown. After a jump or back press the tests idle the main
 * looper before reading the screen.
 */
package com.fenrivan.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /**
     * Scans the content area from its last child down and returns the text of the first visible
     * page, so the topmost visible page wins. Each page's own id_content holds the TextView that
     * Frag creates; the result is null when no page is visible.
     */
    private static String shownText(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.id_content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View page = content.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                ViewGroup inner = page.findViewById(R.id.id_content);
                return ((TextView) inner.getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void firstPageShowsAndJumpToPushesAndBackPops() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        assertEquals("first", shownText(host));
        assertTrue(host.findViewById(R.id.toolbar_child_container) != null);

        host.currentPage().pages().jumpTo(new TestHost.Page().setText("second"));
        ShadowLooper.idleMainLooper();
        assertEquals("second", shownText(host));
        // The stack holds the pages beneath the shown one, so one push gives 1.
        assertEquals(1, host.stackSize());

        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("first", shownText(host));
        assertEquals(0, host.stackSize());
        // Back with a page below only pops it and leaves the activity running.
        assertFalse(host.isFinishing());
    }

    @Test
    public void backOnFirstPageAsksForASecondPressThenExits() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // No time passes between the two presses: the first only shows the confirmation toast, and
        // the second finishes the activity.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(host.isFinishing());
    }

    @Test
    public void jumpToActivityReturnsTheResultToTheCallingPage() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        Bundle param = new Bundle();
        param.putString("key", "value");
        // The returned id comes back later as the request code passed to onResult.
        long id = host.currentPage().pages().jumpToActivity(TestHost.Page.class, param);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The page is not shown in the host; it is started in a JumpMActivity for a result.
        assertEquals(JumpMActivity.class.getName(), started.intent.getComponent().getClassName());
        JumpMActivity jump = Robolectric.buildActivity(JumpMActivity.class, started.intent).setup().get();
        // The page built in the new activity keeps the extras passed to jumpToActivity.
        TestHost.Page page = (TestHost.Page) jump.currentPageMakerWrapper.getParcelable();
        assertEquals("value", page.extras().getString("key"));

        Bundle result = new Bundle();
        result.putString("answer", "42");
        page.pages().sendResult(result);
        page.pages().finishActivity();
        assertTrue(jump.isFinishing());

        ShadowActivity shadowJump = shadowOf(jump);
        // The jump activity's result code and intent are fed back to the host by hand.
        shadowOf(host).receiveResult(started.intent, shadowJump.getResultCode(), shadowJump.getResultIntent());
        // The host hands the result to the page that made the call, together with the same id.
        assertEquals("42", host.currentPage().result.getString("answer"));
        assertEquals(id, host.currentPage().resultId);
    }

    @Test
    public void pageStackSurvivesSaveAndRestore() {
        ActivityController<TestHost> controller = Robolectric.buildActivity(TestHost.class).setup();
        controller.get().currentPage().pages().jumpTo(new TestHost.Page().setText("second"));
        ShadowLooper.idleMainLooper();

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Writing the saved bundle to a Parcel and reading it back sends each Page through
        // writeToParcel and readFromParcel, so only what Page parcels, its text, survives.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The test class loader lets the unparcelled bundle find the Page class.
        restored.setClassLoader(getClass().getClassLoader());

        TestHost again = Robolectric.buildActivity(TestHost.class).setup(restored).get();
        assertEquals("second", shownText(again));
        // The restored activity shows the pushed page with the first page beneath it, and back
        // returns to that first page.
        assertEquals(1, again.stackSize());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("first", shownText(again));
    }

    @Test
    public void toolBarControl() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        TestHost.Page page = host.currentPage();
        TestHost.Frag frag = (TestHost.Frag) page.getFragment();
        int toolbarHeight = host.getResources().getDimensionPixelSize(R.dimen.toolbarHeight);
        View border = frag.getView().findViewById(R.id.id_toolbar_border);

        // By default the content is padded by the toolbar height; setTopOver(true) lets it start
        // at the top, and false restores the padding.
        assertEquals(toolbarHeight, frag.content().getPaddingTop());
        page.toolBar().setTopOver(true);
        assertEquals(0, frag.content().getPaddingTop());
        page.toolBar().setTopOver(false);
        assertEquals(toolbarHeight, frag.content().getPaddingTop());

        BeanViewTest.Plain toolbar = new BeanViewTest.Plain();
        toolbar.initialBeanView(page.toolBar().getToolBarParent());
        // Setting a bean view as the toolbar puts its view first in the toolbar parent and signs
        // it with the page's fragment.
        page.toolBar().setToolBarView(toolbar);
        assertSame(toolbar.getView(), page.toolBar().getToolBarParent().getChildAt(0));
        assertSame(frag, toolbar.sign());

        // Hiding the toolbar hides its parent and the border, and drops the content padding to 0.
        page.toolBar().setVisible(false);
        assertEquals(View.GONE, page.toolBar().getToolBarParent().getVisibility());
        assertEquals(0, frag.content().getPaddingTop());
        assertEquals(View.GONE, border.getVisibility());
    }
}
