/*
 * Shows a vertical list of single-choice rows built from DropdownItem models and reports which row
 * the user taps. setModel fills a reusable pool of CRadioButton rows, the touch handler turns a
 * tap's y into a row index, and selectIndex writes the choice into both the rows and the items'
 * isChecked flags before telling the listener. Row i always shows items.get(i), so view and model
 * indexes line up.
 */
package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

import java.util.ArrayList;

public class CRadioGroup extends ViewGroup implements View.OnTouchListener {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    /**
     * Pool of rows that grows to the largest model seen and never shrinks; unused extras stay here
     * detached.
     */
    ArrayList<CRadioButton> buttons = new ArrayList<CRadioButton>();
    /**
     * -1 means no row is checked.
     */
    private int checkedIndex = -1;
    private int contentWidth;
    private int contentHeight;
    ArrayList<DropdownList.DropdownItem> items;
    private OnSelectListener listener;

    public CRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The group is its own touch listener, so taps anywhere on it go to onTouch.
        super.setOnTouchListener(this);
    }

    public void setModel(ArrayList<DropdownList.DropdownItem> items) {
        this.items = items;
        this.checkedIndex = -1;
        int i = this.buttons.size();
        int itemCount = items.size();
        // Creates buttons until the pool covers every item: with 2 pooled and 5 items, missing
        // runs 3, 2, 1 and adds three, then 0 starts the rebuild.
        for (int missing = itemCount - i; ; missing--) {
            if (missing <= 0) {
                // All rows are detached and the first itemCount pooled ones re-added in model
                // order.
                removeAllViews();
                for (i = 0; ; i++) {
                    if (i >= itemCount) {
                        requestLayout();
                        return;
                    }
                    CRadioButton button = this.buttons.get(i);
                    button.setChecked(this.items.get(i).isChecked);
                    button.setText(this.items.get(i).desc);
                    addView(button);
                    // If several items arrive checked, the last one becomes checkedIndex.
                    if (this.items.get(i).isChecked) {
                        this.checkedIndex = i;
                    }
                }
            }
            CRadioButton button = new CRadioButton(getContext());
            this.buttons.add(button);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            // the first row whose bottom lies below the touch, else the first row; no rows, none
            int checkedItem = 0;
            int y = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                // Running bottoms of the rows: with rows 50 high, a touch at y 120 passes 50 and
                // 100 and stops at 150, picking row 2.
                y += itemView.getMeasuredHeight();
                if (event.getY() < y) {
                    checkedItem = i;
                    break;
                }
            }
            selectIndex(checkedItem);
        }
        // Consuming every event, ACTION_DOWN included, is what makes Android deliver the later
        // ACTION_UP to this listener.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered width; height is the rows' heights plus vertical padding.
        int width = Math.max(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        int childrenHeight = 0;
        for (int i = 0; ; i++) {
            if (i >= getChildCount()) {
                int height = getPaddingBottom() + childrenHeight + getPaddingTop();
                setMeasuredDimension(width, height);
                // Kept for onLayout, which stretches every row to this width.
                this.contentWidth = width;
                this.contentHeight = height;
                return;
            }
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childrenHeight += child.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows stack from y 0 at x 0 without padding, the same origin onTouch assumes when summing
        // heights.
        int top = 0;
        int i = 0;
        while (true) {
            if (i >= getChildCount()) {
                return;
            }
            View child = getChildAt(i);
            child.layout(0, top, this.contentWidth, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
            i++;
        }
    }

    private void selectIndex(int index) {
        for (int i = 0; ; i++) {
            if (i >= getChildCount()) {
                // The listener hears only a change of index; tapping the already checked row
                // notifies no one.
                if (this.listener != null && this.checkedIndex != index) {
                    this.listener.onSelect(index);
                    this.checkedIndex = index;
                }
                return;
            }
            boolean checked;
            CRadioButton button = (CRadioButton) getChildAt(i);
            if (i == index) {
                checked = true;
            } else {
                checked = false;
            }
            button.setChecked(checked);
            // The model's isChecked flags follow the views, so a later setModel with the same
            // items restores this choice.
            this.items.get(i).isChecked = checked;
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
