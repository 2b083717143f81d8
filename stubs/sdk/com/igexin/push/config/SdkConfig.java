// Stand-in for the Getui push SDK's configuration: polling interval and silent time (none by default).
package com.igexin.push.config;

public class SdkConfig {
    public static long pollingInterval = 5 * 60 * 1000L;
    public static int silentBeginHour = 0;
    public static int silentDurationHours = 0;
}
