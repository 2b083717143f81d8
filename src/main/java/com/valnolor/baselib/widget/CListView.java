/*
 * A ListView that calls a refresh listener when a pull-down that began at the top is released more
 * than 80dp lower, and a load-more listener when scrolling stops on the last row or the footer is
 * tapped. The refreshing and loadingMore flags block repeat callbacks until the owner calls
 * stopRefresh or stopLoadMore, and setNoMore blocks loading until resetNoMore. The footer is
 * attached only while setMoreEnable(true) is in effect.
 */
package com.valnolor.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 在列表顶部下拉超过一定距离松开时刷新；滑到底部停下或点击"加载更多"时加载下一页。
 */
public class CListView extends ListView implements AbsListView.OnScrollListener {

    private static final String MORE_TEXT = "加载更多";

    private TextView footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener moreListener;
    private boolean refreshEnable = true;
    private boolean moreEnable = false;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 means the current gesture did not start at the top, so releasing it cannot trigger a
     * refresh.
     */
    private float downY = -1;

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // 12dp of vertical padding converted to pixels, e.g. 24 px at density 2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText(MORE_TEXT);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The list listens to its own scroll state so it can tell when it stops at the bottom.
        setOnScrollListener(this);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMoreEnable(boolean enable) {
        // The footer is added or removed only when the state really changes, so repeated calls
        // never attach it twice; false makes it unselectable.
        if (enable && !moreEnable) {
            addFooterView(footerView, null, false);
        } else if (!enable && moreEnable) {
            removeFooterView(footerView);
        }
        moreEnable = enable;
    }

    public void setMoreListener(OnLoadMoreListener listener) {
        moreListener = listener;
    }

    /**
     * Until this runs, later pulls are ignored.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
        // After setNoMore the footer keeps the no-more text instead of going back to the default.
        if (!noMore) {
            footerView.setText(MORE_TEXT);
        }
    }

    public void setNoMore(String text) {
        noMore = true;
        footerView.setText(text);
    }

    public void resetNoMore() {
        noMore = false;
        footerView.setText(MORE_TEXT);
    }

    private void loadMore() {
        // All four conditions must hold, so taps and scroll stops during a load, or after
        // setNoMore, do nothing.
        if (moreEnable && !loadingMore && !noMore && moreListener != null) {
            loadingMore = true;
            footerView.setText("正在加载...");
            moreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = isAtTop() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            float distance = ev.getY() - downY;
            downY = -1;
            // The threshold is 80dp in pixels, e.g. 160 px at density 2: a release 170 px below
            // the down point refreshes, while upward or shorter moves do not.
            if (distance > 80 * getResources().getDisplayMetrics().density && refreshEnable
                    && !refreshing && refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
            }
        }
        // The event still reaches ListView, so pulling does not stop normal scrolling.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The list counts as at the top when the first row is showing with its top edge not above
        // the list, or when it has no children.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so while the footer is shown, stopping with it in view
        // counts as reaching the bottom.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
