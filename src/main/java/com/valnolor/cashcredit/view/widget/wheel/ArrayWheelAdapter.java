/*
 * Supplies wheel item text from an ArrayList. A CharSequence element is returned as is, an
 * AreaList.AreaItem as its districtName, any other element through toString(), and an index
 * outside the list yields null.
 */
package com.valnolor.cashcredit.view.widget.wheel;

import android.content.Context;

import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    // items
    private ArrayList<T> items;

    /**
     * Constructor
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<T> items) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes map straight onto list positions, so the list order is the wheel order.
        if (index >= 0 && index < items.size()) {
            if (items.get(index) instanceof CharSequence) {
                return (CharSequence) items.get(index);
            } else if (items.get(index) instanceof AreaList.AreaItem) {
                return ((AreaList.AreaItem) items.get(index)).districtName;
            }
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
