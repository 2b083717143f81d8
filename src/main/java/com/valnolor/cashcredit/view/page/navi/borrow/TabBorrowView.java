/*
 * Shows the borrow tab: it inflates its layout, owns one CreditLimitPresenter attached to this
 * view as the LoanLimitView, and fills in the amount label and amount when the presenter calls
 * showLoanLimit. Each time the tab is shown it sets the title, shows the loading dialog and starts
 * a load that depends on whether the user is logged in. The borrow button asks the presenter for
 * an authorization check, or sends a logged-out user to login with request code 2005.
 * handleActivityResult opens the apply form, refreshes after login, or switches page once an
 * application finishes.
 */
package com.valnolor.cashcredit.view.page.navi.borrow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.borrow.BorrowApplyActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.TabBaseView;

import unnamed.CreditLimitPresenter;
import unnamed.LoanLimitView;
import unnamed.LoginNavigator;
import unnamed.MoneyUtil;
import unnamed.SessionHelper;

public class TabBorrowView extends TabBaseView implements LoanLimitView,
		View.OnClickListener {

	private CreditLimitPresenter presenter;

	public TabBorrowView(Context context) {
		super(context);
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tab_borrow_view, this, true);
		// Attached once here; onShow, onClick and handleActivityResult all reuse this same
		// presenter.
		presenter = new CreditLimitPresenter();
		presenter.attachView(this);
		initViews();
	}

	/**
	 * Refreshes the tab each time it is shown: it sets the title and reloads data.
	 */
	@Override
	public void onShow() {
		((IndexActivity) getContext()).setTitleBar(
				getContext().getString(R.string.tab_borrow_title), true, false);

		// Both branches fetch the config (onStart calls fetchConfig) and show the loading
		// indicator.
		if (SessionHelper.isLoggedIn(getContext())) {
			getBaseActivity().showLoadingDialog();
			presenter.onStart();
		} else {
			getBaseActivity().showLoadingDialog();
			presenter.fetchConfig();
		}
	}

	private void initViews() {
		findViewById(R.id.borrowBtn).setOnClickListener(this);
		TextView noteTV = (TextView) findViewById(R.id.note);
		noteTV.setText(buildHighlightNote(getBaseActivity(), getResources()
				.getString(R.string.time_note1), getResources().getString(
				R.string.time_note2)));
	}

	/**
	 * Joins the two strings and applies the white 18 style to the last three characters of string1
	 * and to characters 2 through 5 of string2. For a 10-character string1 the spans cover offsets
	 * 7–10 and 12–16. string1 needs at least three characters and string2 at least six, or setSpan
	 * throws IndexOutOfBoundsException.
	 */
	public static SpannableString buildHighlightNote(Context ctx,
                                                     String string1, String string2) {
		// 将两段文字标为白色大字体
		SpannableString text = new SpannableString(string1 + string2);
		text.setSpan(new TextAppearanceSpan(ctx, R.style.font_white_18),
				string1.length() - 3, string1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new TextAppearanceSpan(ctx, R.style.font_white_18),
				string1.length() + 2, string1.length() + 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.borrowBtn) {
			if (SessionHelper.isLoggedIn(getBaseActivity())) {
				presenter.checkAuth();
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
	public void showLoanLimit(int loanLimitType, String amount) {
		TextView amountLabel = (TextView) findViewById(R.id.amountLabel);
		// Type 1 gets the current-amount label; every other type gets the maximum-amount label.
		if (loanLimitType == 1) {
			amountLabel.setText("当前可借（元）");
		} else {
			amountLabel.setText("最高可借（元）");
		}
		TextView amountView = (TextView) findViewById(R.id.amount);
		// The is_integer resource flag chooses between MoneyUtil formatting and the raw amount
		// string.
		if (getResources().getBoolean(R.bool.is_integer)) {
			amountView.setText(MoneyUtil.formatAmount(amount));
		} else {
			amountView.setText(amount);
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A -100 result for request 2007 opens the borrow form with the presenter's config as
		// productData; the form's own result returns under 1004.
		if (requestCode == 2007 && resultCode == -100) {
			Intent intent = new Intent(getBaseActivity(),
					BorrowApplyActivity.class);
			intent.putExtra("productData", presenter.getConfig());
			getBaseActivity().startActivityForResult(intent, 1004);

		} else if (requestCode == 2005 || requestCode == 2008) {
			// 2005 为跳转登录时使用的请求码
			if (resultCode == Activity.RESULT_OK) {
				// The old amount is blanked first, so the previous account's figure is not shown
				// while onStart reloads.
				clearAmount();
				this.presenter.onStart();
			}
		} else if (requestCode == 1004
				&& resultCode == Activity.RESULT_OK) {
			this.presenter.onStart();
			((IndexActivity) getBaseActivity()).selectPage(1, 1);
		}
	}

	public void clearAmount() {
		((TextView) findViewById(R.id.amountLabel)).setText("");
		((TextView) findViewById(R.id.amount)).setText("");
	}

}
