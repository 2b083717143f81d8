/*
 * Supplies wheel item text from an array: a CharSequence element is returned as is, any other
 * element through toString(), and an index outside the array yields null.
 */
package com.valnolor.cashcredit.view.widget.wheel;

import android.content.Context;

/**
 * The simple Array wheel adapter
 */
public class ArrayTypeWheelAdapter<T> extends AbstractWheelTextAdapter {
    // items
    private T items[];

    /**
     * Constructor
     * @param items the items
     */
    public ArrayTypeWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            if (items[index] instanceof CharSequence) {
                return (CharSequence) items[index];
            }
            // Elements must be non-null, since this calls toString() on them.
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
