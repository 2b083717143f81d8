package com.valnolor.cashcredit.view.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a wheel with item views. getItem serves indexes below getItemsCount, and getEmptyItem
 * supplies a blank slot. Both receive cachedView so an implementation can reuse an earlier view
 * instead of inflating a new one. Registered observers are notified when the data changes.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered via 
     * {@link #registerDataSetObserver(DataSetObserver)}.
     * 
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
    /**
     * Get a View that displays the data at the specified position in the data set.
     * 
     * @param index the position of the item within the adapter's data set.
     * @param cachedView a cached view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the View corresponding to the data at the specified position.
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Get the number of items in the adapter.
     * 
     * @return the number of items owned by the adapter.
     */
    int getItemsCount();
    
    /**
     * Get a View that displays an empty wheel item.
     * @param cachedView a cached view to reuse if possible.
     * @param parent the parent that this view will eventually be attached to
     * @return the View for empty wheel item.
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
}
