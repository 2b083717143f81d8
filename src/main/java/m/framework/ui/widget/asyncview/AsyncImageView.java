/*
 * Shows a bitmap delivered through a Handler message, and falls back to a default resource when
 * the message does not match the view's current url.
 */
package m.framework.ui.widget.asyncview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.Random;

import unnamed.OnImageGotListener;

public class AsyncImageView extends ImageView implements Handler.Callback {

    private static final Random random = new Random();

    private String url;
    private int defaultResId;
    private OnImageGotListener imageGotListener;

    public void setOnImageGotListener(OnImageGotListener listener) {
        this.imageGotListener = listener;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // msg.obj is expected to be an Object array holding {url, bitmap}, and only what value
            // 1 is handled.
            Object[] objs = (Object[]) msg.obj;
            Object url = objs[0];
            Object bitmap = objs[1];
            // The bitmap is used only when both parts are non-null and its url equals this view's
            // url field, so a result for a different url shows defaultResId instead.
            if (bitmap != null && url != null && url.equals(this.url)) {
                setImageBitmap((Bitmap) bitmap);
            } else {
                setImageResource(defaultResId);
            }
        }
        return false;
    }

    protected AsyncImageView() {
        super(null);
    }
}
