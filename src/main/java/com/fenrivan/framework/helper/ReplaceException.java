/*
 * Checked exception that carries a message string; it is the failure type RegExp's replacement
 * callbacks declare.
 */
package com.fenrivan.framework.helper;

/**
 * replace 替换异常
 */

public class ReplaceException extends Exception {
    public ReplaceException (String info) {
        super(info);
    }
}
