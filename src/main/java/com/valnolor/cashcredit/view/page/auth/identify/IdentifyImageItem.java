/*
 * Lays out one ID card side as a photo stretched to the item's width, a camera icon centered over
 * the photo, and a label centered below it. The owning container wires the icon's click handler,
 * passes in bitmaps and reads back the file path. A bitmap set with upload requested is sent on
 * through the container's presenter. onMeasure records the photo's measured size, which setBitmap
 * then uses to scale new bitmaps, so imageWidth and imageHeight stay 0 until the first measure
 * pass.
 */
package com.valnolor.cashcredit.view.page.auth.identify;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;

import unnamed.ImageUtil;

public class IdentifyImageItem extends ViewGroup {

    // 照片
    private RoundImageView photoView;
    // 摄像图标
    private ImageView cameraIcon;
    // 文字描述
    private TextView label;

    // 间隙
    private int gap;

    // 文件路径
    private String filePath;

    private IdentifyImageContainer container;

    private String side;

    public IdentifyImageItem(IdentifyImageContainer container, Context context, String side, int backgroundResId) {
        super(context);

        // Vertical space between the photo and the label: 10 dp, converted to pixels.
        this.gap = App.getInstance().dpToPx(10.0F);
        // An empty string, not null, stands for no path; resetImage puts it back to empty.
        this.filePath = "";
        this.container = container;
        this.side = side;

        photoView = new RoundImageView(context);
        photoView.setImageResource(backgroundResId);
        addView(photoView);

        cameraIcon = new ImageView(context);
        cameraIcon.setImageResource(R.mipmap.camera_icon);
        addView(cameraIcon);

        label = new TextView(context);
        label.setTextAppearance(context, R.style.font_blue_4064d3_14);
        // Only CERT_FRONT gets the front label; any other side value gets the back label.
        if (UploadFile.CERT_FRONT.equals(side)) {
            label.setText("身份证正面");
        } else {
            label.setText("身份证背面");
        }
        addView(label);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // 计算所有子元素的宽和高
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            // Every child is measured with this item's own specs, unchanged.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Only the photo's size is kept, as the target size for scaling bitmaps in setBitmap.
            if (child instanceof RoundImageView) {
                imageWidth = child.getMeasuredWidth();
                imageHeight = child.getMeasuredHeight();
            }
        }

        // The height stacks the photo, the gap and the label, and the camera icon overlaps the
        // photo and adds nothing. For example, photo 200, gap 30 and label 40 give 270.
        int height = photoView.getMeasuredHeight() + label.getMeasuredHeight() + gap;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int left;
        int top;

        int tmpWidth;
        int tmpHeight;

        // 照片
        tmpHeight = photoView.getMeasuredHeight();
        // The photo is stretched to the full laid-out width, which can differ from its measured
        // width.
        photoView.layout(0, 0,
                width,
                tmpHeight);


        // 文字
        tmpWidth = label.getMeasuredWidth();
        tmpHeight = label.getMeasuredHeight();

        // The label is centered horizontally: a width of 345 and a label width of 105 give left
        // 120.
        left = (width - tmpWidth) / 2;
        top = photoView.getMeasuredHeight() + gap;

        label.layout(left,
                top,
                left + tmpWidth,
                top + tmpHeight);

        // 摄像机
        tmpWidth = cameraIcon.getMeasuredWidth();
        tmpHeight = cameraIcon.getMeasuredHeight();

        left = (width - tmpWidth) / 2;
        // The icon is centered vertically within the photo's measured height, not the whole item.
        top = (photoView.getMeasuredHeight() - tmpHeight) / 2;

        cameraIcon.layout(left,
                top,
                left + tmpWidth,
                top + tmpHeight);
    }

    public void setCameraListener(OnClickListener listener) {
        cameraIcon.setOnClickListener(listener);
    }

    private int imageWidth;
    private int imageHeight;

    /**
     * A null bitmap is ignored. Alpha 0.5 dims the photo until setCameraEnabled(true) restores it.
     * Uploading sends JPEG bytes as Base64 through the container's presenter.
     */
    public void setBitmap(Bitmap bitmap, boolean upload) {
        if (bitmap == null) {
            return;
        }
        // The bitmap is scaled to the photo size recorded in onMeasure, and its corners are
        // rounded with a 15 px radius.
        photoView.setImageDrawable(photoView.createRoundedDrawable(bitmap, imageWidth, imageHeight, 15));
        photoView.setAlpha(0.5f);

        if (upload) {
            container.getPresenter().uploadImage(ImageUtil.toBase64String(
                    ImageUtil.toJpegBytes(bitmap)),
                    side);
        }
    }


    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Disabling leaves the photo's alpha unchanged; only enabling resets it to 1.
     */
    public void setCameraEnabled(boolean enabled) {

        if (enabled) {
            photoView.setAlpha(1f);
            cameraIcon.setVisibility(View.VISIBLE);
        } else {
            cameraIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Alpha and camera icon visibility are left as they are; only the image and path change.
     */
    public void resetImage() {
        if (UploadFile.CERT_FRONT.equals(side)) {
            photoView.setImageDrawable(getResources().getDrawable(R.mipmap.identify_front));
        } else {
            photoView.setImageDrawable(getResources().getDrawable(R.mipmap.identify_back));
        }

        this.filePath = "";
    }
}
