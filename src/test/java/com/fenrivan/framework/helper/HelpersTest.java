/*
 * Tests the framework helpers: FieldCheckHelper rules from FieldCheck annotations, and RegExp
 * replace, test and match. It also covers TimerHelper repetition and closing, NetworkHelper
 * against the shadowed connectivity service, CrashHandle reporting and handler restoring, and
 * delivery through BusProvider. Several tests change process-wide state, namely the default
 * uncaught-exception handler or the bus held in BusProvider, and put the previous value back
 * before they finish.
 */
package com.fenrivan.framework.helper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.iface.FieldCheck;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Closeable;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Every field starts valid; the test breaks one rule at a time and restores it before breaking
     * the next, so each failure message belongs to a single rule.
     */
    static class Form {
        @FieldCheck(NOT_NULL = true, errmsg = "name null")
        String name = "n";
        @FieldCheck(NOT_EMPTY = true, errmsg = "code empty")
        String code = "c";
        @FieldCheck(checkBoolean = FieldCheck.CheckBoolean.TRUE, errmsg = "must agree")
        Boolean agree = true;
        @FieldCheck(minValue = 1, maxValue = 7, errmsg = "day range")
        int day = 7;
        @FieldCheck(minValue = 0, maxValue = 5, errmsg = "rate range")
        Double rate = 4.5;
        @FieldCheck(RegExp = "^1\\d{10}$", errmsg = "bad phone")
        String phone = "13800000000";
    }

    @Test
    public void fieldCheckHelperAppliesEachRule() {
        Form form = new Form();
        // The helper is made once and, as the later checks show, judges the current field values
        // on each checkFields call.
        FieldCheckHelper helper = FieldCheckHelper.get(form);
        assertTrue(helper.checkFields());
        // With no failing rule, checkFields returns true and the message is the fixed no-error
        // text.
        assertEquals("无错误", helper.getErrMsg());

        form.name = null;
        assertFalse(helper.checkFields());
        assertEquals("name null", helper.getErrMsg());
        form.name = "n";
        // A value of only whitespace counts as empty.
        form.code = "  ";
        assertFalse(helper.checkFields());
        assertEquals("code empty", helper.getErrMsg());
        form.code = "c";
        form.agree = false;
        assertFalse(helper.checkFields());
        assertEquals("must agree", helper.getErrMsg());
        form.agree = true;
        // 8 is above the maximum of 7, while 7 at the start and 1, the minimum, pass, so both
        // bounds are inclusive.
        form.day = 8;
        assertFalse(helper.checkFields());
        assertEquals("day range", helper.getErrMsg());
        form.day = 1;
        // The range also applies to a boxed Double: 5.5 is above 5, while 0.5 and 4.5 pass.
        form.rate = 5.5;
        assertFalse(helper.checkFields());
        assertEquals("rate range", helper.getErrMsg());
        form.rate = 0.5;
        // The pattern wants a 1 followed by exactly ten digits, so 12345 fails.
        form.phone = "12345";
        assertFalse(helper.checkFields());
        assertEquals("bad phone", helper.getErrMsg());
    }

    @Test
    public void regExpReplacesTestsAndMatches() throws Exception {
        // Every match is replaced, so the digit runs 1 and 22 each become one dash.
        assertEquals("a-b-c", RegExp.replace("a1b22c", "\\d+", "-"));
        assertEquals("x[1]y[22]", RegExp.replace("x1y22", "(\\d+)", new RegExp.ReplaceFunc() {
            @Override
            public String func(String... args) {
                // args[1] is the first capture group, here the digits of each match.
                return "[" + args[1] + "]";
            }
        }));
        assertTrue(RegExp.test("abc123", "\\d"));
        assertFalse(RegExp.test("abc", "\\d"));
        // match returns the whole match followed by each group.
        assertEquals(Arrays.asList("k=v", "k", "v"), RegExp.match("k=v", "(\\w)=(\\w)"));
    }

    @Test
    public void timerRunsUntilTheCallbackCloses() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch closed = new CountDownLatch(1);
        TimerHelper.startTimer(new TimerHelper.TimerCallBack() {
            @Override
            public boolean run(Closeable close, long runTime) {
                // Returns true on the third run to stop the timer; the pause and the count of
                // exactly 3 afterwards show that no further run follows.
                if (runs.incrementAndGet() == 3) {
                    closed.countDown();
                    return true;
                }
                return false;
            }
        }, 10);
        assertTrue(closed.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(3, runs.get());

        // closing through the handle and also returning true
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Captures any uncaught exception, so that closing through the handle and also returning
        // true can be checked for a crash.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crash[0] = e;
            }
        });
        final CountDownLatch ran = new CountDownLatch(1);
        TimerHelper.startTimer(new TimerHelper.TimerCallBack() {
            @Override
            public boolean run(Closeable close, long runTime) {
                try {
                    close.close();
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                ran.countDown();
                return true;
            }
        }, 10);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        // The previous handler is put back before the assertion, so a failure does not leave the
        // capturing handler installed.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(null, crash[0]);
    }

    @Test
    public void networkHelperReportsTheActiveNetwork() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Reported as connected Wi-Fi; with no active network, isConnect is false and the type is
        // NO_NET.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(NetworkHelper.get().isConnect());
        assertEquals(NetworkHelper.NETTYPE_WIFI, NetworkHelper.get().getNetworkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkHelper.get().isConnect());
        assertEquals(NetworkHelper.NO_NET, NetworkHelper.get().getNetworkType());
    }

    @Test
    public void crashHandleReportsAndRestoresThePreviousHandler() {
        TestHost.lastError = null;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        com.fenrivan.framework.activity.CrashHandle handle = new TestHost().getCrashHandle()
                .init(org.robolectric.RuntimeEnvironment.getApplication());
        assertSame(handle, Thread.getDefaultUncaughtExceptionHandler());
        handle.uncaughtException(Thread.currentThread(), new IllegalStateException("boom", new RuntimeException("root")));
        // Polls for up to 5000 ms, because the logged text may not yet be set when
        // uncaughtException returns.
        long until = System.currentTimeMillis() + 5000;
        while (TestHost.lastError == null && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        // The report starts with the class name and message joined by a colon with no space, and
        // lists the cause after "Caused by: ".
        assertTrue(TestHost.lastError.startsWith("java.lang.IllegalStateException:boom"));
        assertTrue(TestHost.lastError.contains("Caused by: java.lang.RuntimeException:root"));
        handle.destroy();
        // destroy puts back whatever handler was the default before init.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
    }

    /**
     * Otto subscriber that records the last string event and the looper of the thread that
     * delivered it.
     */
    public static class Listener {
        Looper looper;
        String event;

        @Subscribe
        public void on(String event) {
            this.event = event;
            looper = Looper.myLooper();
        }
    }

    @Test
    public void busDeliversPostsFromOtherThreadsOnTheMainThread() throws Exception {
        Listener listener = new Listener();
        BusProvider.register(listener);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BusProvider.post("from worker");
            }
        });
        thread.start();
        // The worker has finished posting; idling the main looper then runs the delivery there.
        thread.join();
        ShadowLooper.idleMainLooper();
        assertEquals("from worker", listener.event);
        // Delivery happened on the main looper, not on the worker's thread.
        assertSame(Looper.getMainLooper(), listener.looper);
        BusProvider.unregister(listener);
        // After unregister, a post no longer reaches the listener.
        BusProvider.post("after");
        assertEquals("from worker", listener.event);
    }

    @Test
    public void busProviderTakesCallsAfterItsDestroy() throws Exception {
        // Swaps the static BUS field by reflection for a fresh MainThreadBus, so destroying it
        // cannot affect other tests; the finally block puts the original back.
        java.lang.reflect.Field bus = BusProvider.class.getDeclaredField("BUS");
        bus.setAccessible(true);
        Object kept = bus.get(null);
        bus.set(null, new com.fenrivan.framework.base.MainThreadBus());
        try {
            // destroy is called twice, then register, post and unregister follow; none may throw,
            // and the listener receives nothing.
            BusProvider.destroy();
            BusProvider.destroy();
            Listener listener = new Listener();
            BusProvider.register(listener);
            BusProvider.post("late");
            BusProvider.unregister(listener);
            assertEquals(null, listener.event);
        } finally {
            bus.set(null, kept);
        }
    }
}
