/*
 * Launch target registered under FinancingEntry.BORROW: it opens BorrowApplyActivity with the
 * given extras and waits for a result under request code 1004.
 */
package com.valnolor.cashcredit.view.page.navi.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.borrow.BorrowApplyActivity;

public class BorrowEntry extends FinancingEntry {

    @Override
    public void entry(Context context, Boolean needLogin, Bundle extras) {
        Intent intent = new Intent(context, BorrowApplyActivity.class);
        intent.putExtras(extras);
        // context must be a BaseActivity; any other Context fails this cast with
        // ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        activity.startActivityForResult(intent, 1004);

    }

}
