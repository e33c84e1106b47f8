/*
 * Declares no methods and only marks a type as a footer bar manager.
 */
package com.fenrivan.framework.iface;

public interface IFooterBarManager {
}
