/*
 * Builds a reusable title bar from the c_title layout, with a back button, title text, left text,
 * title image and a right button inside a container. findViews binds the child views, setAttribute
 * applies values from the title styleable in XML, and listener installs the default clicks.
 * setAttribute and most setters use the child fields directly, so they depend on findViews having
 * run first. The public setters let screens override text, visibility, background and click
 * handling at runtime.
 */
package com.valnolor.baselib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.baselib.R;
import com.valnolor.baselib.widget.comm.BaseRelativeLayoutView;

/**
 * 自定义头部布局
 */
public class CTitle extends BaseRelativeLayoutView {

    /**
     * 返回按钮
     */
    private TextView leftBackButton;
    private TextView titleText;
    private TextView rightButton;
    private RelativeLayout containerLayout;
    private TextView leftText;
    private ImageView titleImage;

    /**
     * Only the XML-inflation constructor exists, so the view is meant to be declared in layouts
     * and configured through attributes.
     */
    public CTitle(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void findViews() {
        containerLayout = (RelativeLayout) findViewById(R.id.title_container);
        leftBackButton = (TextView) findViewById(R.id.leftBackButton);
        rightButton = (TextView) findViewById(R.id.rightButton);
        titleText = (TextView) findViewById(R.id.center_text);
        leftText = (TextView) findViewById(R.id.leftText);
        titleImage = (ImageView) findViewById(R.id.titleLeftImg);
    }

    @Override
    public void setAttribute(Context context, AttributeSet attrs) {
        // Attributes are only applied when present, so anything not set in XML keeps the state
        // defined in the c_title layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.title);
        String text = a.getString(R.styleable.title_text);
        // An empty title string is skipped like null, keeping the layout's title, whereas the left
        // and right texts below accept an empty string.
        if (text != null && !"".equals(text)) {
            titleText.setText(text);
        }

        String txt = a.getString(R.styleable.title_left_btn_txt);
        if (txt != null)
            leftText.setText(txt);

        String rightBtnText = a.getString(R.styleable.title_right_btn_txt);
        if (rightBtnText != null) {
            rightButton.setText(rightBtnText);
        }

        // This only ever makes the right button visible; a false or missing value leaves the
        // layout's own visibility untouched.
        boolean b = a.getBoolean(R.styleable.title_right_btn_visible, false);
        if (b) {
            rightButton.setVisibility(View.VISIBLE);
        }

        // Disabling keeps the back button on screen but stops it reacting; hiding it is the
        // separate back_visible attribute below.
        b = a.getBoolean(R.styleable.title_back, true);
        if (!b) {
            leftBackButton.setEnabled(false);
        }
        b = a.getBoolean(R.styleable.title_back_visible, true);
        if (!b) {
            leftBackButton.setVisibility(GONE);
        }

        Drawable drawable = a.getDrawable(R.styleable.title_left_btn_bg);
        if (drawable != null) {
            leftBackButton.setBackgroundDrawable(drawable);
        }

        // Giving the right button a background also shows it, even when right_btn_visible is false
        // or absent.
        drawable = a.getDrawable(R.styleable.title_right_btn_bg);
        if (drawable != null) {
            rightButton.setVisibility(VISIBLE);
            rightButton.setBackgroundDrawable(drawable);
        }
        // Read as a drawable, so the attribute can hold either a color or a drawable reference.
        drawable = a.getDrawable(R.styleable.title_bg_color);
        if (drawable != null) {
            containerLayout.setBackgroundDrawable(drawable);
        }
        // The TypedArray must not be read after recycle, so this stays the last step.
        a.recycle();
    }

    @Override
    public void listener() {
        leftBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the view's context is not an Activity itself, for example a wrapped context,
                // tapping back does nothing.
                if(getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            }
        });

        // The right button gets an empty handler until setRightBtnListener replaces it.
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 设置左部文字的事件
     *
     * @param listener
     */
    public void setLeftTextListener(OnClickListener listener) {
        // The null checks let these setters be called before findViews without failing.
        if (leftText != null) {
            leftText.setOnClickListener(listener);
        }
    }

    /**
     * 设置左边按钮的事件
     */
    public void setLeftBtnListener(OnClickListener listener) {
        // A view keeps one click listener, so this replaces the default finish-the-Activity
        // behavior.
        if (leftBackButton != null) {
            leftBackButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边按钮的事件
     */
    public void setRightBtnListener(OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置标题
     *
     * @param msg
     */
    public void setTitle(String msg) {
        if (titleText != null) {
            titleText.setText(msg);
        }
    }

    /**
     * 设置右侧按钮的文字
     *
     * @param text
     */
    public void setRightBtnText(String text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
    }

    /**
     * 获取右侧按钮的文字
     */
    public String getRightBtnText() {
        // Unlike the guarded setters, this and the methods below have no null check and throw if
        // called before findViews.
        return rightButton.getText().toString();
    }

    /**
     * 设置右侧按钮的显示状态
     *
     * @param isShow
     */
    public void setShowRightBtnText(boolean isShow) {
        if (isShow) {
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
        }
    }

    /**
     * 设置右侧按钮的背景
     *
     */
    public void setRightBtnBg(int bgId) {
        rightButton.setBackgroundResource(bgId);
    }

    /**
     * 设置右侧按钮的文字颜色
     *
     * @param textColorId
     */
    public void setRightBtnTextColor(int textColorId) {
        rightButton.setTextColor(textColorId);
    }

    /**
     * 设置右侧按钮的背景颜色
     *
     * @param colorId
     */
    public void setRightBtnColor(int colorId) {
        rightButton.setBackgroundColor(colorId);
    }

    /**
     * 设置右侧按钮是否可用
     * @param isEnable
     */
    public void setRightBtnEnable(boolean isEnable) {
        rightButton.setEnabled(isEnable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_title;
    }


    public void setTitleImg(int imgId) {
        titleImage.setImageResource(imgId);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and passes it on unchanged.
     */
    public void setLeftButtonVisiblity(int visiblity){
        this.leftBackButton.setVisibility(visiblity);
    }
    public void setLeftTextVisiblity(int visiblity){
        this.leftText.setVisibility(visiblity);
    }

    public int getLeftButtonVisiblity(){
        return this.leftBackButton.getVisibility();
    }

    public void setRightBtnVisiblity(int visibility) {
        this.rightButton.setVisibility(visibility);
    }
}
