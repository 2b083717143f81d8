/*
 * ViewPager whose swiping can be turned off, and which follows page index changes reported through
 * PageChangeHelper.
 */
package com.valnolor.cashcredit.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PageChangeHelper;

public class NavigationViewPage extends ViewPager implements PageChangeHelper.OnPageIndexChangedListener {
	
	private boolean scrollable = true;

	public NavigationViewPage(Context context) {
		super(context);
	}

	public NavigationViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollable) {
            // While swiping is off, touches are consumed here so the pager never scrolls, and
            // onInterceptTouchEvent returns false so child views still receive them.
            return true;
        }
        return super.onTouchEvent(ev);
    }
    
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

	public boolean isScrollable() {
		return scrollable;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public void currentPageIndexChanged(int currentPageIndex) {
		if (getCurrentItem() != currentPageIndex) {
			// Jumps without animation, and only when the index differs, so an index that is
			// already current causes no page change.
			setCurrentItem(currentPageIndex, false);
		}
		
	}




}
