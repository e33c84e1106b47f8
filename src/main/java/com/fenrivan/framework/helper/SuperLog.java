/*
 * Writes logcat lines prefixed with the caller's source file and line number, found by walking a
 * fresh stack trace. The d methods log only when the app's BuildConfig.DEBUG, read once by
 * reflection at class load, is true; the e methods always log. All four methods write at error
 * level under one tag. The single-argument forms put each further line of a multi-line message on
 * its own tab-indented entry.
 */
package com.fenrivan.framework.helper;

import android.util.Log;

/**
 * 增加打印代码指向文件路径与行
 */

public class SuperLog {
    private static boolean APP_DEBUG;
    private static final String TAG = "blpapp";

    private static final boolean DEBUG = true;

    static {
        try {
            // The class name is built from the package name; if the lookup fails, APP_DEBUG keeps
            // its default false and d stays silent.
            APP_DEBUG = Class.forName(AttrGet.getPackageName() + ".BuildConfig")
                    .getField("DEBUG").getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void d(Object msg) {
        if (APP_DEBUG) {
            final String[] split = String.valueOf(msg).split("\\n");
            Log.e(TAG, getLineInfo(0) + split[0] + "\n");
            for (int i = 1; i < split.length; i++) {
                Log.e(TAG, "\t" + split[i] + "\n");
            }
        }
    }

    public static void d(Object msg, int index) {
        if (APP_DEBUG) {
            Log.e(TAG, getLineInfo(index) + msg + "\n");
        }
    }

    public static void e(Object msg) {
        final String[] split = String.valueOf(msg).split("\\n");
        Log.e(TAG, getLineInfo(0) + split[0] + "\n");
        for (int i = 1; i < split.length; i++) {
            Log.e(TAG, "\t" + split[i] + "\n");
        }
    }

    public static void e(Object msg, int index) {
        Log.e(TAG, getLineInfo(index) + msg + "\n");
    }

    private static String getLineInfo(int deep) {
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Index 0 is getLineInfo and 1 is d or e, so deep 0 picks their caller and each extra unit
        // climbs one frame; min clamps large values to the outermost frame.
        StackTraceElement targetStackTraceElement = stackTraceElements[Math.min(deep + 2, stackTraceElements.length - 1)];
        String fileName = targetStackTraceElement.getFileName();
        int lineNumber = targetStackTraceElement.getLineNumber();
        return "(" + fileName + ":" + lineNumber + "):";
    }

}
