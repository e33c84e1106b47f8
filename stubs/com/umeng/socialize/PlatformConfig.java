/*
 * Stand-in for the Umeng share SDK (not served by any registry). Only the members this project calls.
 */
package com.umeng.socialize;

/** The platforms' app ids; sharing hands content to the platform app, which needs none of them. */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
