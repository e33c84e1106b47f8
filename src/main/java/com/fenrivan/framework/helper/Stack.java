package com.fenrivan.framework.helper;

/**
 * Page stack of DhccActivity.
 */
public class Stack<T> extends java.util.Stack<T> {
}
