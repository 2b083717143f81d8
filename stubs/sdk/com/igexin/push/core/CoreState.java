// Stand-in for the Getui push SDK core's state, read by the in-tree PollingTimerTask.
package com.igexin.push.core;

import android.content.Context;

public class CoreState {
    public static Context context;
    public static boolean stopped, initialized, started, pushEnabled;
    public static long nextDelay;
}
