/*
 * Shows items as a column of views rebuilt from the adapter whenever the current index, the
 * visible count or the adapter changes. showItems is the single rendering path: setVisibleItems,
 * setViewAdapter and a real setCurrentItem all end in it. Each row's click handler feeds its index
 * back into setCurrentItem, which then notifies the listeners with the old and new index.
 */
package com.valnolor.cashcredit.view.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A vertical picker that shows the current item in the middle with its neighbours above and
 * below; tapping a neighbour makes it current, and each change is told to the changing
 * listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // An index past the new adapter's end is clamped to its last item, or to 0 when it is
        // empty; listeners are not told of this change.
        if (currentItem >= adapter.getItemsCount()) currentItem = Math.max(0, adapter.getItemsCount() - 1);
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Taps on blank rows (out of range) and re-selecting the current item are dropped, so
        // listeners fire only on a real change.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null) return;
        // With the default of 5, half is 2 and the rows run from current-2 to current+2. An even
        // count such as 4 also gives 5 rows. At current 0 the first two rows are blank.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            final int index = i;
            View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            if (item instanceof TextView) ((TextView) item).setTextColor(i == currentItem ? Color.BLACK : Color.GRAY);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
