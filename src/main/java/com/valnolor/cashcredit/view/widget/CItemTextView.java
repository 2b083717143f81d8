/*
 * Repayment row whose content comes from the c_item_text_view layout, supplied to the base class
 * through getLayoutId. CItemsList creates these rows and fills their date and billAmount text
 * views.
 */
package com.valnolor.cashcredit.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valnolor.baselib.widget.comm.BaseRelativeLayoutView;
import com.valnolor.cashcredit.R;

public class CItemTextView extends BaseRelativeLayoutView{
	public CItemTextView(final Context context) {
        super(context);
    }

    public CItemTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_item_text_view;
    }
}
