/*
 * A lazily created process-wide instance keeps one Toast and updates its text and duration rather
 * than building a new one, as long as the same Context is passed. Callers still call show on the
 * returned Toast.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具类 让程序重复使用一个Toast，避免重复创建，同时没有上一个还未关闭就显示下一个的问题
 */
public class ToastUtil {

    private static ToastUtil instance = null;

    private Toast toast = null;
    private Context context;

    private ToastUtil() {

    }

    public static ToastUtil getInstance() {
        if (instance == null)
            instance = new ToastUtil();
        return instance;
    }

    public Toast makeToast(Context c, String text, int duration) {
        // Contexts are compared by reference; a different one replaces both the kept Toast and the
        // kept Context.
        if (toast != null && context == c) {
            toast.setDuration(duration);
            toast.setText(text);
        } else {
            toast = Toast.makeText(c, text, duration);
            this.context = c;
        }
        return toast;
    }

    public Toast makeToast(Context context, int resId, int duration) {
        String msg = context.getString(resId);
        return makeToast(context, msg, duration);
    }

    public Toast makeBottomToast(Context context, String message, int duration) {
        toast = makeToast(context, message, duration);
        if (toast != null) {
            // Gravity stays set on the kept Toast, so later makeToast calls with the same Context
            // also show at the bottom, 60 dp up.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dpToPx(60));
        }
        return toast;
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
