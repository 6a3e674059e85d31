/*
 * Holds fixed, app-wide constants for the Bugly app ID and the app channel name.
 */
package com.cyvovo.hyper.common;

public class SystemConfig {
    // BUGLY APPID
    public static final String BUGLY_APPID="YOUR_BUGLY_APPID";
    // APP自定义渠道名
    public static final String APP_CHANNEL="502";
}
