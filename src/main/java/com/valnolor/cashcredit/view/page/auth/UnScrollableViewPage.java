/*
 * A ViewPager whose swipe paging can be switched off; while it is off, the pager swallows its own
 * touch events but does not intercept, so child views still get touches.
 */
package com.valnolor.cashcredit.view.page.auth;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * scrollEnabled starts false, so paging by swipe stays off until setScrollable(true) is called.
 */
public class UnScrollableViewPage extends ViewPager {
    private boolean scrollEnabled;

    // 禁止滑动时吞掉触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollEnabled ? true : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves taps and scrolls to the page's child views.
        return !scrollEnabled ? false : super.onInterceptTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        scrollEnabled = scrollable;
    }

    public UnScrollableViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
