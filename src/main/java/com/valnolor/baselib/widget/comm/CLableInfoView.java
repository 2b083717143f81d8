/*
 * A two-text info row: findViews, run from the base constructor, binds the left and right
 * TextViews of c_lable_info_view, and the two setters write into them.
 */
package com.valnolor.baselib.widget.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valnolor.baselib.R;

/**
 * 左右两段文字的信息栏
 */
public class CLableInfoView extends BaseRelativeLayoutView {

    private TextView leftText;
    private TextView rightText;

    public CLableInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_lable_info_view;
    }

    @Override
    public void findViews() {
        // This runs during super(), so both fields are set before any setter can be called.
        leftText = (TextView) findViewById(R.id.lable_left_text);
        rightText = (TextView) findViewById(R.id.lable_right_text);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
