/*
 * Extends ViewPager with a flag that, when off, stops swipes from paging, and with a listener that
 * jumps to the index PageChangeHelper reports.
 */
package com.valnolor.cashcredit.view.page.navi.order.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PageChangeHelper;
import unnamed.TabPagerAdapter;

/**
 * A ViewPager whose swiping can be turned off, and which follows PageChangeHelper index changes.
 */
public class FinaViewPage extends ViewPager implements PageChangeHelper.OnPageIndexChangedListener {

    private boolean scrollable = true;

    /**
     * The index last applied by currentPageIndexChanged; it starts at -1 so the first call, even
     * for index 0, is applied.
     */
    private int currentPage = -1;

    public FinaViewPage(Context context) {
        super(context);
    }

    public FinaViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When swiping is off, touches are eaten without paging and interception is refused, so
        // child views still get their own touches.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void currentPageIndexChanged(int pageIndex) {
        // Repeated reports of the same index are ignored; otherwise the pager jumps without
        // animation and the adapter, which must be a TabPagerAdapter, is told the new page.
        if (currentPage != pageIndex) {
            currentPage = pageIndex;
            setCurrentItem(pageIndex, false);
            ((TabPagerAdapter) getAdapter()).setSelectedPage(pageIndex);
        }
    }
}
