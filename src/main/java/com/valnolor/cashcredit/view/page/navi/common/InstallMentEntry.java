/*
 * Launch target for FinancingEntry.INSTALLMENT: opens InstallmentApplyActivity with the extras for
 * a result under request code 1004, so context must be a BaseActivity.
 */
package com.valnolor.cashcredit.view.page.navi.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.installment.InstallmentApplyActivity;

public class InstallMentEntry extends FinancingEntry {

	@Override
	public void entry(Context context, Boolean needLogin, Bundle extras) {
		Intent intent = new Intent(context, InstallmentApplyActivity.class);
		intent.putExtras(extras);
		((BaseActivity) context).startActivityForResult(intent, 1004);

	}

}
