/*
 * Gates debug logging behind one global flag that starts false, so log writes nothing until
 * setEnabled(true) is called.
 */
package unnamed;

import android.util.Log;

/**
 * 调试开关：打开后输出网络请求日志
 */
public class DebugSettings {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
