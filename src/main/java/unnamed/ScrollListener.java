/*
 * Receives a scrollable view's new and previous scroll offsets.
 */
package unnamed;

/**
 * 列表滚动位置的监听
 */
public interface ScrollListener {
    void onScrollChanged(ScrollableView view, int l, int t, int oldl, int oldt);
}
