/*
 * Opens a URL either in the app's WebViewH5Activity, with the URL, title and hideTitle flag as
 * extras, or, when Build.MANUFACTURER equals the fixed string in the check below, in whatever app
 * handles ACTION_VIEW for it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.comm.WebViewH5Activity;

/**
 * 内嵌H5界面启动器，魅族机型交给系统浏览器打开
 */
public class UrlLauncher {

    private static UrlLauncher instance;

    public static UrlLauncher getInstance() {
        if (instance == null) {
            instance = new UrlLauncher();
        }
        return instance;
    }

    private UrlLauncher() {
        // 私有构造方法
    }

    public void open(CommonActivity activity, String url, String title, boolean hideTitle) {
        if (isMeizu()) {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Intent intent = new Intent(activity, WebViewH5Activity.class);
            intent.putExtra("URL", url);
            intent.putExtra("title", title);
            intent.putExtra("hideTitle", hideTitle);
            activity.startActivity(intent);
        }
    }
    
    /**
     * Passes hideTitle as false.
     */
    public void open(CommonActivity activity, String url, String title) {
    	open(activity, url, title, false);
    }   
    
    private boolean isMeizu() {
        // Exact, case-sensitive match.
        return "Meizu".equals(Build.MANUFACTURER);
    }   
}
