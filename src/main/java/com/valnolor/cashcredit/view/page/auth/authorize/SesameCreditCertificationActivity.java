/*
 * Shows the user's name and ID number, both read-only, from the intent, and on a tap asks the
 * presenter to start certification. The presenter answers through showCertification with a URL,
 * which opens WebViewH5Pay for a result under request code 3001. A RESULT_OK from that page is
 * passed back as RESULT_OK, letting the caller mark this channel verified. The presenter is
 * attached in onCreate and detached in onDestroy.
 */
package com.valnolor.cashcredit.view.page.auth.authorize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;

import unnamed.SesameCreditPresenter;
import unnamed.SesameCreditView;

/**
 * 认证和授权，芝麻信用认证授权页面
 */
public class SesameCreditCertificationActivity extends BaseActivity implements
		SesameCreditView, OnClickListener {
	/**
	 * 姓名栏
	 */
	private CEditText nameEdit;
	/**
	 * 身份证栏
	 */
	private CEditText idCodeEdit;
	/**
	 * 去认证按钮
	 */
	private Button certifyButton;

	private SesameCreditPresenter presenter;
	/**
	 * Filled from the intent's "username" and "usercert" extras; the "userphone" extra the caller
	 * also sends is not read here.
	 */
	private String username;
	private String usercert;

	@Override
	public CommonActivity getBaseActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sesame_credit_certification_activity);
		presenter = new SesameCreditPresenter();
		presenter.attachView(this);
		username = getIntent().getStringExtra("username");
		usercert = getIntent().getStringExtra("usercert");
		initViews();
	}

	private void initViews() {
		nameEdit = (CEditText) findViewById(R.id.name);
		idCodeEdit = (CEditText) findViewById(R.id.idCode);
		certifyButton = (Button) findViewById(R.id.toCertification);
		certifyButton.setOnClickListener(this);

		// Sizes the name field's label from the name string at 48.0f.
		nameEdit.adjustLabelWidth(getString(R.string.name), 48.0f);

		nameEdit.setText(username);
		idCodeEdit.setText(usercert);

		// Both fields only display the values passed in and cannot be edited.
		nameEdit.setEditEnabled(false);
		idCodeEdit.setEditEnabled(false);
	}

	@Override
	public void showCertification(String payUrl) {
		// A null URL is ignored, leaving the user on this page.
		if (payUrl != null) {
			Intent sesameWebViewAuth = new Intent(
					SesameCreditCertificationActivity.this, WebViewH5Pay.class);
			sesameWebViewAuth.putExtra("title", "芝麻信用授权");
			sesameWebViewAuth.putExtra("redirectContent", payUrl);
			// 3001 is the code onActivityResult checks for.
			startActivityForResult(sesameWebViewAuth, 3001);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.toCertification) {
			presenter.loadSesameCert();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other code or result leaves this page open so the user can retry.
		if (requestCode == 3001 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

}
