package com.fenrivan.framework.helper;

/**
 * Prints a caught exception to the log.
 */
public class StackHelper {
    public static void printStack(Throwable e) {
        SuperLog.e(android.util.Log.getStackTraceString(e), 1);
    }
}
