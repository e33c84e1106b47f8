/*
 * Error-level logcat helpers under a fixed tag that prefix each message with the caller's file and
 * line, read from a new stack trace.
 */
package com.fenrivan.view.util;

import android.util.Log;

public class DebugLog {
    //Log 模块开关
    private final static boolean DEBUG = true;
    private static final String TAG = "blpapp";

    public static void e(Object mes) {
        if (DEBUG) {
            // A null message becomes "null". Only the first line carries the location; later lines
            // are tab-indented.
            String[] arr = String.valueOf(mes).split("\\n");
            Log.e(TAG, getLineInfo(0) + arr[0] + "\n");
            for (int i = 1; i < arr.length; i++) {
                Log.e(TAG, "\t" + arr[i] + "\n");
            }
        }
    }

    /**
     * Each step of xLevel reports one frame further up; for example, 1 points at the caller of the
     * method that called e.
     */
    public static void e(Object msg, int xLevel) {
        if (DEBUG) {
            Log.e(TAG, getLineInfo(xLevel) + msg + "\n");
        }
    }

    private static String getLineInfo(int xlevel) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // skip getLineInfo and the logging method itself, clamped to the last frame
        StackTraceElement ste = stackTrace[Math.min(2 + xlevel, stackTrace.length - 1)];
        return "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")" + ":";
    }
}
