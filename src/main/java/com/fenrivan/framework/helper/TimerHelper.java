/*
 * Runs a callback on a background java.util.Timer, first at once and then every delay
 * milliseconds, until the callback returns true or calls close on the handle it receives.
 * startTimer only builds a TimerClose, whose constructor schedules itself. Each run passes the
 * task itself as the Closeable, plus the milliseconds elapsed since the task was built.
 */
package com.fenrivan.framework.helper;

import java.io.Closeable;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * timer helper
 */

public class TimerHelper {
    public interface TimerCallBack {
        /**
         * 定时执行函数
         * @param close 关闭定时函数
         * @return 如果返回true代表关闭定时函数
         */
        boolean run(Closeable close, long runTime);
    }

    /**
     * 启动定时执行
     */
    public static void startTimer(TimerCallBack runnable, long delay) {
        new TimerClose(new Timer(), runnable, delay);
    }

    private static class TimerClose extends TimerTask implements Closeable {
        private TimerCallBack runnable;
        private Timer timer;
        private long startTime = System.currentTimeMillis();
        public TimerClose (Timer timer, TimerCallBack runnable, long delay) {
            this.runnable = runnable;
            this.timer = timer;
            // delay is the period, so it must be positive or schedule throws; with 1000 the
            // callback sees runTime near 0, 1000, 2000.
            timer.schedule(this, 0, delay);
        }

        @Override
        public void close() throws IOException {
            // Cancelling stops later runs; a run already in progress finishes. A second close
            // finds timer cleared and does nothing.
            if (this.timer != null) {
                this.timer.cancel();
            }
            this.timer = null;
        }

        @Override
        public void run() {
            if (this.runnable.run(this, System.currentTimeMillis() - startTime)) {
                try {
                    // close declares IOException only to satisfy Closeable; its body throws
                    // nothing, hence the empty catch.
                    close();
                } catch (IOException e) {
                }
            }
        }
    }

}
