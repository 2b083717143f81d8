// Stand-in for ShareSDK's Platform: there is no WeChat or QQ client here, so a share is handed over
// as sent and its result (the params shared) comes back to the listener on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) { params.put("shareType", shareType); }

        public void setTitle(String title) { params.put("title", title); }

        public void setText(String text) { params.put("text", text); }

        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }

        public void setUrl(String url) { params.put("url", url); }

        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    }

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, params.params);
            }
        });
    }
}
