/*
 * Shows one loaded image filling a fixed-height box, with a close icon pinned to its top-right
 * corner. setModel records a key and starts ImageCacheLoader. The loader's callback reaches
 * onBitmapLoaded, which displays the bitmap only if it belongs to the current key, so a result for
 * an earlier key is dropped. Tapping the icon calls the CloseListener if one is set, detaching
 * from the window cancels the loader, and clearImage evicts the current bitmap and hides the
 * image.
 */
package com.valnolor.cloudfinance.hostmanager.view.creditreport;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnolor.cloudfinance.hostmanager.R;

import unnamed.AppContext;
import unnamed.ImageCacheLoader;

/**
 * 资信报告项
 */
public class CreditItemImage extends ViewGroup {
    /**
     * 关闭监听器
     */
    public interface CloseListener {
        void onClose();
    }

    private ImageView closeView;
    private ImageView imageView;
    /**
     * Inset of the close icon from the top and right edges: 5 dp converted to pixels once per
     * instance.
     */
    private int margin = AppContext.getInstance().dpToPx(5.0F);
    private String filePath = "";
    private CloseListener listener;
    private String model;
    private int position;
    private ImageCacheLoader imageLoader;

    public CreditItemImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.credit_item_default_bg);
        imageLoader = new ImageCacheLoader(context, new ImageCacheLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap, String url) {
                onBitmapLoaded(bitmap, url);
            }
        });
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children are added image first and close icon second, so the icon draws over the image.
        addView(imageView);
        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.close_img);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(closeView);
    }

    /**
     * 设置图片模型
     *
     * @param model
     */
    public void setModel(String model) {
        this.model = model;
        imageLoader.load(model);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets a height of at most 144 dp; the width comes from the parent's spec.
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    AppContext.getInstance().dpToPx(144.0F), MeasureSpec.EXACTLY));
        }

        // The view takes the parent's full width and a height of 144 dp, loaded or not.
        setMeasuredDimension(parentWidth, AppContext.getInstance().dpToPx(144.0F));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The image fills the whole box, and the icon sits margin pixels in from the top and
        // right. With a width of 1080 px, a 15 px margin and a 60 px icon, the icon spans left
        // 1005 to right 1065 and top 15 to bottom 75.
        imageView.layout(0, 0, r - l, b - t);
        closeView.layout(r - l - closeView.getMeasuredWidth() - margin, margin,
                r - l - margin, closeView.getMeasuredHeight() + margin);
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void onBitmapLoaded(Bitmap bitmap, String url) {
        if (bitmap != null && url.equals(model)) {
            this.imageView.setImageBitmap(bitmap);
            this.imageView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageLoader.cancel();
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * set index
     *
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void clearImage() {
        // Uses the current model as the cache key. A later onBitmapLoaded for that same key makes
        // the image visible again.
        imageLoader.removeBitmap(model);
        imageView.setVisibility(GONE);
    }
}
