/*
 * Base class for compound views: the constructor inflates getLayoutId() into this layout and then
 * calls findViews, setAttribute (only when attrs is non-null) and listener, in that order.
 */
package com.valnolor.baselib.widget.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 组合控件基类：加载布局，查找控件，读取属性，设置事件
 */
public abstract class BaseRelativeLayoutView extends RelativeLayout {

    public BaseRelativeLayoutView(Context context) {
        this(context, null);
    }

    public BaseRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // These hooks run inside the super constructor, before subclass field initializers, so an
        // initializer on a field set here would overwrite it.
        findViews();
        if (attrs != null) {
            setAttribute(context, attrs);
        }
        listener();
    }

    public abstract int getLayoutId();

    public void findViews() {
    }

    public void setAttribute(Context context, AttributeSet attrs) {
    }

    public void listener() {
    }
}
