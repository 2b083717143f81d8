// Stand-in for the Getui push SDK's logger.
package com.igexin.base.core.log;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("PushSDK", msg);
    }
}
