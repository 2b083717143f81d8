package com.valnolor.cashcredit.view.page.auth.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

import java.util.ArrayList;

/**
 * Stacks one CRadioButton per item vertically and selects a row on touch release.
 */
public class CRadioGroup extends ViewGroup implements View.OnTouchListener {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    /**
     * Pool of buttons reused across setModel calls; it only grows.
     */
    ArrayList<CRadioButton> buttons = new ArrayList();
    private int checkedIndex = -1;
    private int contentWidth;
    private int contentHeight;
    ArrayList<DropdownList.DropdownItem> items;
    private OnSelectListener listener;

    public CRadioGroup(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        super.setOnTouchListener(this);
    }

    /**
     * Keeps the list by reference; selectIndex writes isChecked back into these items.
     * checkedIndex ends at the last item marked checked, or -1 if none is.
     */
    public void setModel(ArrayList<DropdownList.DropdownItem> paramArrayList) {
        this.items = paramArrayList;
        this.checkedIndex = -1;
        int i = this.buttons.size();
        int k = paramArrayList.size();
        // Creates only the missing buttons: a pool of 3 and 5 items adds 2; a larger pool adds
        // none.
        for (int j = k - i; ; j--) {
            if (j <= 0) {
                removeAllViews();
                for (i = 0; ; i++) {
                    if (i >= k) {
                        requestLayout();
                        return;
                    }
                    CRadioButton localCRadioButton = (CRadioButton) this.buttons.get(i);
                    localCRadioButton.setChecked(((DropdownList.DropdownItem) this.items.get(i)).isChecked);
                    localCRadioButton.setText(((DropdownList.DropdownItem) this.items.get(i)).desc);
                    addView(localCRadioButton);
                    if (((DropdownList.DropdownItem) this.items.get(i)).isChecked) {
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
        // Returning true for every action keeps the gesture delivered here, so ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            // the first row whose bottom lies below the touch, else the first row; no rows, none
            int checkedItem = 0;
            int y = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                y += itemView.getMeasuredHeight();
                // With 60 px rows, a release at y=130 passes the sums 60, 120 and 180 and picks
                // row 2.
                if (event.getY() < y) {
                    checkedItem = i;
                    break;
                }
            }
            selectIndex(checkedItem);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fills the offered size. Height is the sum of the child heights plus top and bottom
        // padding.
        int k = Math.max(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));
        int j = 0;
        for (int i = 0; ; i++) {
            if (i >= getChildCount()) {
                int m = 0 + getPaddingBottom() + j + getPaddingTop();
                setMeasuredDimension(k, m);
                this.contentWidth = k;
                this.contentHeight = m;
                return;
            }
            View localView = getChildAt(i);
            measureChild(localView, widthMeasureSpec, heightMeasureSpec);
            j += localView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int i = 0;
        while (true) {
            if (i >= getChildCount()) {
                return;
            }
            View localView = getChildAt(i);
            // Rows are stacked from top 0, each spanning the contentWidth recorded in onMeasure.
            localView.layout(0, top, this.contentWidth, top + localView.getMeasuredHeight());
            top += localView.getMeasuredHeight();
            i++;
        }
    }

    /**
     * Checks only the chosen row and mirrors each state into items. The listener fires only when
     * one is set and the index differs, and checkedIndex is updated only then, after the call.
     */
    private void selectIndex(int paramInt) {
        for (int i = 0; ; i++) {
            if (i >= getChildCount()) {
                if (this.listener != null && this.checkedIndex != paramInt) {
                    this.listener.onSelect(paramInt);
                    this.checkedIndex = paramInt;
                }
                return;
            }
            boolean bool;
            CRadioButton localCRadioButton = (CRadioButton) getChildAt(i);
            if (i == paramInt) {
                bool = true;
            } else {
                bool = false;
            }
            localCRadioButton.setChecked(bool);
            ((DropdownList.DropdownItem) this.items.get(i)).isChecked = bool;
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
