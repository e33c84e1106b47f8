/*
 * Catches uncaught exceptions for the whole process and turns each into a text report. init
 * installs this object as the default handler and keeps the earlier one, which destroy puts back.
 * On a crash the report is built by handleException and, on the main thread only, handed to the
 * subclass's logError on a fresh thread.
 */
package com.fenrivan.framework.activity;

import android.content.Context;
import android.os.Looper;

import com.fenrivan.framework.helper.SuperLog;

/**
 * 崩溃捕获类
 */
public abstract class CrashHandle implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was installed before init; destroy puts it back.
     */
    private Thread.UncaughtExceptionHandler oldHandler;
    protected Context context;

    protected CrashHandle() {
    }

    /**
     * Returns this so creation and installation can be chained, as in
     * getCrashHandle().init(context).
     */
    public CrashHandle init(Context context) {
        this.context = context;

        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        return this;
    }

    public void destroy(){
        context=null;

        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        oldHandler=null;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        try {
            ex.printStackTrace();
            // On the main thread, logError runs on a new thread with its own Looper so it can post
            // UI such as a Toast. Looper.loop() keeps that thread alive.
            if (Looper.myLooper() == Looper.getMainLooper()) {

                final String errorMsg = handleException(ex);
                new Thread(new Runnable() {
                    public void run() {
                        Looper.prepare();
                        logError(errorMsg);
                        Looper.loop();
                    }
                }).start();
            } else {
                // Off the main thread the report is only printed and sent to SuperLog; logError is
                // not called.
                handleException(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the class, the message if any, and one "at" line per frame, then recurses into each
     * cause after "Caused by: ". Example: an IllegalStateException with message "x" and one frame
     * yields "java.lang.IllegalStateException:x\nat a.B.run(B.java:10)\n".
     */
    private void readErrorLog(Throwable ex, StringBuilder sb) {
        StackTraceElement[] stackTraceElements = ex.getStackTrace();

        String ms = ex.getMessage();

        sb.append(ex.getClass().getName());
        if (ms != null)
            sb.append(":").append(ex.getMessage());
        sb.append("\n");

        for (int i = 0; i < stackTraceElements.length; ++i) {
            StackTraceElement ste = stackTraceElements[i];

            sb.append("at ").append(ste.getClassName()).append(".")
                    .append(ste.getMethodName()).append("(")
                    .append(ste.getFileName()).append(":")
                    .append(ste.getLineNumber()).append(")\n");
        }

        Throwable cause = ex.getCause();
        if (cause != null) {
            sb.append("Caused by: ");
            readErrorLog(cause, sb);
        }
    }

    /**
     * Returns "" for null; otherwise prints the trace, sends the built report to SuperLog.e and
     * returns the same text for logError.
     */
    private String handleException(Throwable ex) {
        if (ex == null) {
            return "";
        }

        ex.printStackTrace();

        StringBuilder sb = new StringBuilder();
        readErrorLog(ex, sb);

        SuperLog.e(sb.toString());

        return sb.toString();
    }

    /**
     * Log记录错误
     *
     * @param error
     */
    protected abstract void logError(String error);
}
