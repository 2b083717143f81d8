/*
 * Reports its vertical scroll offset to an optional ScrollListener whenever GridView computes it.
 * The offset goes in the third argument, with zeros elsewhere.
 */
package m.framework.ui.widget.pulltorefresh;

import android.widget.GridView;

import unnamed.ScrollListener;
import unnamed.ScrollableView;

public class ScrollableGridView extends GridView implements ScrollableView {

    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // The listener fires on every computation, so it may hear the same offset repeatedly.
        int scrollY = super.computeVerticalScrollOffset();
        if(scrollListener != null) {
            scrollListener.onScrollChanged(this, 0, scrollY, 0, 0);
        }
        return scrollY;
    }

    protected ScrollableGridView() {
        super(null);
    }
}
