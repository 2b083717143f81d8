/*
 * Supplies the pull-to-refresh widget's content and header views and receives its pull callbacks.
 */
package unnamed;

import android.view.View;

/**
 * 下拉刷新控件的内容与头部，以及下拉过程的回调
 */
public interface PullToRefreshAdapter {
    Object getContentView();

    View getHeaderView();

    void onPullDown(int percent);

    void onRefresh();

    void onReversed();

    boolean isPullReady();
}
