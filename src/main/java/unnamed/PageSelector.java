/*
 * Tracks one current page index and tells registered listeners, in registration order, about each
 * change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PageSelector {
    private int currentItem;
    private ArrayList<OnIndexChangedListener> listeners = new ArrayList<>();

    public PageSelector() {
    }

    /**
     * Not used by the index logic here, so indices are not range-checked against it.
     */
    public abstract int getCount();

    public void setCurrentItemIndex(int newIndex) {
        int oldIndex = this.currentItem;
        // Listeners run before currentItem changes, so getCurrent inside a callback still returns
        // oldIndex; setting the same index notifies nobody.
        if (oldIndex != newIndex) {
            Iterator<OnIndexChangedListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                OnIndexChangedListener listener = iterator.next();
                listener.onCurrentPageIndexChanged(oldIndex, newIndex);
            }

            this.currentItem = newIndex;
        }
    }

    public void addListener(OnIndexChangedListener listener) {
        this.listeners.add(listener);
    }

    public int getCurrent() {
        return this.currentItem;
    }

    public interface OnIndexChangedListener {
        void onCurrentPageIndexChanged(int oldIndex, int newIndex);
    }
}
