/*
 * Adds to GroupListView's header-and-child rows a report of each computed vertical scroll offset
 * to an optional ScrollListener, passed as the third argument with zeros elsewhere.
 */
package m.framework.ui.widget.pulltorefresh;

import unnamed.ScrollListener;
import unnamed.ScrollableView;

public class ScrollableGroupListView extends GroupListView implements ScrollableView {

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        int scrollY = super.computeVerticalScrollOffset();
        if(scrollListener != null) {
            scrollListener.onScrollChanged(this, 0, scrollY, 0, 0);
        }
        return scrollY;
    }
}
