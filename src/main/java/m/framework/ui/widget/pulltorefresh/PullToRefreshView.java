/*
 * Adds a pull-down refresh header above a content view supplied by an adapter. While the adapter
 * reports it is ready, or a refresh is running, dispatchTouchEvent scrolls the layout down by half
 * the finger's travel to reveal the header. Releasing past the header height pins the header open
 * and starts a refresh, and a shorter pull springs back. stopRefreshing closes the header again,
 * and the adapter hears progress through onPullDown, onRefresh and onReversed.
 */
package m.framework.ui.widget.pulltorefresh;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.PullToRefreshAdapter;

public class PullToRefreshView extends RelativeLayout {

    private float lastTouchY;
    private int scrollOffset;
    private View headerView;
    private View contentView;
    private int headerHeight;
    private boolean refreshing;
    private PullToRefreshAdapter adapter;
    private long refreshStartTime;
    private boolean pullDisabled;

    public void setAdapter(PullToRefreshAdapter adapter) {
        this.adapter = adapter;
        this.removeAllViews();
        contentView = (View) adapter.getContentView();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        contentParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        addView(contentView, contentParams);
        headerView = adapter.getHeaderView();
        // The header is measured unconstrained so its natural height is known before layout. That
        // height sets both its hidden margin and the release threshold.
        headerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams headerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, headerHeight);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        headerParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // A negative top margin of exactly the header height parks the header just above the
        // visible area until the layout scrolls.
        headerParams.topMargin = -headerHeight;
        addView(headerView, headerParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE :
                float currentY = ev.getY();
                if(refreshing || canPull()) {
                    // Only half the finger movement counts. A 60 px drag from offset 0 gives 30,
                    // and the int cast drops any fraction.
                    float newOffset = scrollOffset + (currentY - lastTouchY) / 2;
                    scrollOffset = (int) newOffset;
                    if(scrollOffset > 0) {
                        // A negative scrollY moves the content down, pulling the hidden header
                        // into view.
                        scrollTo(0, -scrollOffset);
                        if(!refreshing && adapter != null) {
                            // With headerHeight 100 and offset 30 this reports 30, and it can
                            // exceed 100 when the pull goes past the header.
                            int percent = scrollOffset * 100 / headerHeight;
                            adapter.onPullDown(percent);
                        }
                        // While the pull is active, children receive ACTION_CANCEL instead of the
                        // move, so they stop acting on this gesture.
                        ev = toCancelEvent(ev);
                    } else {
                        scrollOffset = 0;
                        scrollTo(0, 0);
                    }
                }
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                if(!refreshing) {
                    // Only an offset strictly greater than headerHeight triggers a refresh. The
                    // offset is then clamped so exactly the header shows.
                    if(scrollOffset > headerHeight) {
                        scrollOffset = headerHeight;
                        scrollTo(0, -scrollOffset);
                        if(adapter != null) {
                            adapter.onPullDown(100);
                        }
                        startRefresh();
                        ev = toCancelEvent(ev);
                    } else if(scrollOffset != 0){
                        resetHeader();
                        if(adapter != null) {
                            adapter.onPullDown(0);
                        }
                    }
                } else {
                    // During a refresh, any release snaps the layout back to the fully open
                    // header.
                    scrollOffset = headerHeight;
                    scrollTo(0, -scrollOffset);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private MotionEvent toCancelEvent(MotionEvent ev) {
        return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), ev.getMetaState());
    }


    private void startRefresh() {
        this.refreshStartTime = System.currentTimeMillis();
        this.refreshing = true;
        if(adapter !=  null) {
            adapter.onRefresh();
        }
    }

    public void stopRefreshing() {
        // Called when the refresh is done: clears the flag and closes the header again.
        this.refreshing = false;
        resetHeader();
    }

    private void resetHeader() {
        scrollOffset = 0;
        scrollTo(0, 0);
        if(adapter !=  null) {
            adapter.onReversed();
        }
    }

    private boolean canPull() {
        // adapter is read without a null check, so touch moves outside a refresh expect setAdapter
        // to have run first.
        return pullDisabled == false && adapter.isPullReady();
    }

    protected PullToRefreshView() {
        super(null);
    }
}
