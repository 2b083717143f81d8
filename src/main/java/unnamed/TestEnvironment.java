/*
 * Enables debugging of WebView contents for the whole app process.
 */
package unnamed;

import android.webkit.WebView;

/**
 * 测试环境设置：网页可调试
 */
public class TestEnvironment {

    public static void init() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
