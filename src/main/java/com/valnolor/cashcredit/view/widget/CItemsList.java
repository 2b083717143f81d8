/*
 * Vertical list of repayment rows, one CItemTextView per RepaymentTrialRes.Item, measured and laid
 * out by hand. setModel reuses cached row views and creates new ones only when the list grows.
 * onMeasure sums the child heights and stores the final size, which onLayout then uses to stack
 * the rows from the top.
 */
package com.valnolor.cashcredit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;

import java.util.ArrayList;

public class CItemsList extends ViewGroup {
	private  ArrayList<RepaymentTrialRes.Item> datas;
	private int		mPageWidth;
	private int		mPageHeight;
	private ArrayList<CItemTextView> itemTextViews = new ArrayList<>();
	public CItemsList(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setModel(final ArrayList<RepaymentTrialRes.Item> datas) {
		this.datas = datas;
		// Row views are cached. Passing 5 items after 3 creates 2 new rows, while passing 2 after
		// 5 reuses the first 2 and leaves the rest unattached.
		int sizeLast = itemTextViews.size();
		int sizeCurrent = this.datas.size();
		if(sizeCurrent > sizeLast) {
			int count = sizeCurrent - sizeLast;
			for(int i = 0; i < count; i ++){
				final CItemTextView itemTextView = new CItemTextView(getContext());
				itemTextViews.add(itemTextView);
			}
		}
		// Every child is removed and the first sizeCurrent cached rows are added back, so a
		// shorter list stops showing the extra rows.
		removeAllViews();
		for(int i = 0; i < sizeCurrent; i++){
			final CItemTextView itemTextView = itemTextViews.get(i);
			((TextView)itemTextView.findViewById(R.id.date)).setText(this.datas.get(i).repaymentDate);
			((TextView)itemTextView.findViewById(R.id.billAmount)).setText(this.datas.get(i).totalAmount + "元");
			addView(itemTextView);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		final int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
		// Width is the offered size, but never less than horizontal padding plus the suggested
		// minimum.
		int wfinal = Math.max(minw, widthSize);

		int count = getChildCount();
		int h = 0;
		for(int i = 0; i < count; i++){
			final View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			h += child.getMeasuredHeight();
		}

		// For example, three 60px rows with 10px padding at the top and bottom give 200.
		final int hfinal = getPaddingBottom() + h + getPaddingTop();

		setMeasuredDimension(wfinal, hfinal);

		mPageWidth = wfinal;
		mPageHeight = hfinal;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		int count = getChildCount();
		int p = 0;
		for(int i = 0; i < count; i++){
			final View child = getChildAt(i);
			// Each row spans from x 0 to mPageWidth, the width saved in onMeasure, and starts
			// where the previous row ended.
			child.layout(0, p, mPageWidth, p + child.getMeasuredHeight());
			p += child.getMeasuredHeight();
		}
	}
}
