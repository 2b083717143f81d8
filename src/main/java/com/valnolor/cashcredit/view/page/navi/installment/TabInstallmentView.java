/*
 * Shows the installment tab. Showing it sets the title and asks its CreditLimitPresenter for the
 * config. Its button goes to the presenter's authorization check when logged in, or to login with
 * request code 2005 otherwise. handleActivityResult opens InstallmentApplyActivity with that
 * config when request 2007 ends with -100. It selects tab 1 of IndexActivity once the form, under
 * request 1004, returns RESULT_OK.
 */
package com.valnolor.cashcredit.view.page.navi.installment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.installment.InstallmentApplyActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;

import unnamed.CreditLimitPresenter;
import unnamed.LoanLimitView;
import unnamed.LoginNavigator;
import unnamed.SessionHelper;

public class TabInstallmentView extends TabBaseView implements LoanLimitView,
		View.OnClickListener {

	private CreditLimitPresenter presenter;

	public TabInstallmentView(Context context) {
		super(context);
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tab_installment, this, true);
		// Attached once in the constructor and reused by onShow, onClick and handleActivityResult.
		this.presenter = new CreditLimitPresenter();
		this.presenter.attachView(this);
		bindButton();
	}

	/**
	 * Sets the title and loads the loan config that the apply form is opened with.
	 */
	@Override
	public void onShow() {
		((IndexActivity) getContext()).setTitleBar(
				getContext().getString(R.string.tab_borrow_title), true, false);
		// Fetched on every show, with no loading dialog and no login check.
		presenter.fetchConfig();

	}

	@Override
	public void showLoanLimit(int type, String limit) {


	}

	private void bindButton() {
		findViewById(R.id.borrowBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.borrowBtn) {
			if (SessionHelper.isLoggedIn(getBaseActivity())) {
				this.presenter.checkAuth();
			} else {
				LoginNavigator.jumpToLogin(getBaseActivity(), 2005);
			}
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getContext();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A -100 result for request 2007 opens the installment form with the presenter's config as
		// productData; the form's result returns under 1004.
		if (requestCode == 2007 && resultCode == -100) {
			Intent intent = new Intent(getBaseActivity(),
					InstallmentApplyActivity.class);
			intent.putExtra("productData", presenter.getConfig());
			getBaseActivity().startActivityForResult(intent, 1004);
		} else if (requestCode == 1004
				&& resultCode == Activity.RESULT_OK) {
			((IndexActivity) getBaseActivity()).selectTab(1);
		}
	}

}
