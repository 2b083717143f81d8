package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 链式加载网络图片到 ImageView：with(context).load(url).placeholder(resId).into(view)
 */
public class ImageRequest {

    private final ImageLoader loader;
    private String url;
    private int placeholder;

    private ImageRequest(Context context) {
        loader = new ImageLoader(context);
    }

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public ImageRequest load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /**
     * 先显示占位图，加载成功后换成网络图片；只显示该 view 最后一次请求的地址
     */
    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(url);
        if (url == null || "".equals(url)) {
            return;
        }
        loader.loadBitmapForced(url, new ImageLoader.LoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, String loadedUrl) {
                if (bitmap != null && loadedUrl.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
