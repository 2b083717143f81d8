/*
 * Phone and SMS-code login screen. The phone field is formatted with spacing and prefilled from
 * the CookieManager user name. The phone watcher enables the SMS send control and clears any typed
 * code; like the code field and the protocol check box, it refreshes the OK button through
 * updateOkButton. Sending a code goes through onSendSms, which validates the number and opens a
 * PatternDialog whose result starts the countdown. The OK button validates both inputs and calls
 * verifyLoginCode. onLoginSuccess saves the session, then either returns to IndexActivity or
 * finishes with RESULT_OK.
 */
package com.valnolor.cashcredit.view.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.WexEditTextSms;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import unnamed.CardNumberFormatter;
import unnamed.CookieManager;
import unnamed.InputValidator;
import unnamed.LoginStateHelper;
import unnamed.LoginVerifyPresenter;
import unnamed.LoginVerifyView;
import unnamed.PatternDialog;
import unnamed.PhoneNumberView;
import unnamed.SessionHelper;
import unnamed.ToastUtil;
import unnamed.UrlLauncher;

/**
 * 登录界面
 */
public class LoginVerifyCodeActivity extends BaseLocationActivity implements PhoneNumberView, LoginVerifyView,
		View.OnClickListener, WexEditTextSms.SendSmsListener
{

	private Button okButton;
	private WexEditTextSms smsInput;
	private CEditText phoneInput;
	private CheckBox protocolCheckBox;
	private LoginVerifyPresenter presenter;

	@Override
	public CommonActivity getBaseActivity()
	{
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_verify_code_activity);
		initViews();
		presenter = new LoginVerifyPresenter();
		presenter.attachView(this);
	}

	private void initViews()
	{
		CTitle ctitle = (CTitle) findViewById(R.id.title);
		ctitle.setLeftTextListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LoginVerifyCodeActivity.this.onBackPressed();
			}
		});
		((TextView) ctitle.findViewById(R.id.leftText)).setTextAppearance(this, R.style.font_title_left);

		//验证码输入框
		smsInput = (WexEditTextSms) findViewById(R.id.smsNo);
		// The send control stays disabled until the phone watcher sees a non-empty number.
		smsInput.setSmsEnable(false);
		smsInput.setSendSmsListener(this);
		okButton = ((Button) findViewById(R.id.ok_button));
		phoneInput = (CEditText) findViewById(R.id.phoneNum);
		// The displayed number gets spacing, which is why every read strips spaces through
		// getPhoneNumber.
		CardNumberFormatter.addCardNumberSpacing(phoneInput);
		// Attached before the prefill below, so setting the saved number also goes through this
		// watcher.
		phoneInput.addTextWatcher(new PhoneTextWatcher());
		CookieManager cookieManager = CookieManager.getInstance(this);
		// An empty saved name leaves the field blank. Otherwise the number is filled in and focus
		// moves straight to the code field.
		if(!"".equalsIgnoreCase(cookieManager.getUserName())){
			phoneInput.setText(cookieManager.getUserName());
			smsInput.requestFocus();
		}
		smsInput.addTextWatcher(new SmsTextWatcher());
		protocolCheckBox = (CheckBox)findViewById(R.id.protocol_checkbox);
		protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateOkButton();
            }
        });
		okButton.setOnClickListener(this);
	}

	@Override
	public void onLocationError(String msg) {
		stopLocation();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			String phoneNum = phoneInput.getText();
			// The spaces come from the formatter and must be removed before the mobile-number
			// check.
			phoneNum = phoneNum.replace(" ", "");
			if (!InputValidator.isMobileNumber(phoneNum)) {
				ToastUtil.getInstance().makeToast(this, "请输入11位手机号", 1000).show();
				return;
			}
			// Reached only with a valid number; the code must pass the six-digit check before
			// verifyLoginCode is called.
			if (!InputValidator.isSixDigitCode(smsInput.getText())) {
				ToastUtil.getInstance().makeToast(this, R.string.sms_verify_error, 1000).show();
			} else {
				presenter.verifyLoginCode(getPhoneNumber(), smsInput.getText());
			}
		}
	}

	/**
	 * Only asks the presenter for the contract; showProtocol is the view callback that opens a
	 * contract URL or reports failure.
	 */
	public void onShowProtocol(View view) {//用户协议展示
		presenter.fetchContract();
	}

	public String getPhoneNumber() {
		return phoneInput.getText().replaceAll(" ", "");
	}

	@Override
	public void onLoginSuccess(String token) {
		// The session is stored under the number without spaces, before login listeners are
		// notified.
		SessionHelper.saveSession(this, getPhoneNumber(), token);
		LoginStateHelper.getInstance().notifyLoginSuccess();
		// isClear chooses between restarting IndexActivity with CLEAR_TOP and returning RESULT_OK
		// to the caller, the same split as onBackPressed.
		if (getIntent().getBooleanExtra("isClear", false)) {
			Intent intent = new Intent(this, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	class PhoneTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			updateOkButton();
			//开启验证码倒计时按钮
			if (getPhoneNumber().length() != 0) {
				smsInput.setSmsEnable(true);
			} else {
				smsInput.setSmsEnable(false);
			}
			//手机号改变后清空验证码
			if (smsInput.getText().length() != 0) {
				smsInput.setText("");
			}
		}
	}

	public void showPhoneConfirmDialog(){
		final PatternDialog patternDialog = new PatternDialog(this,
				getPhoneNumber(), PatternDialog.BusiType.TYPE_RESET_PATTERN);
		patternDialog.setResultListener(new PatternDialog.ResultListener(){
			@Override
			public void onResult(String creditToken) {
				//验证码倒计时重新开始
				smsInput.startCountdown();
			}
		});
		patternDialog.show();
	}

	@Override
	public void showProtocol(String contractUrl) {//显示用户协议
		if(contractUrl != null && !"".equals(contractUrl)) {
			UrlLauncher.getInstance().open(this, contractUrl, "注册协议");
		} else {
			ToastUtil.getInstance().makeToast(getBaseContext(), "用户协议获取失败", 1000).show();
		}
	}

	@Override//开启验证码倒计时按钮之前，检查是否有错
	public boolean onSendSms() {
		// Numbers that are too short and numbers that fail the mobile check get the same toast;
		// only a valid number opens the confirmation dialog. The method returns true in every
		// case.
		if(this.getPhoneNumber().length() < 11){
			ToastUtil.getInstance().makeBottomToast(getBaseContext(), "请输入11位手机号", Toast.LENGTH_LONG).show();
		}else if(!InputValidator.isMobileNumber(getPhoneNumber())){
			ToastUtil.getInstance().makeBottomToast(getBaseContext(), "请输入11位手机号", Toast.LENGTH_LONG).show();
		}else{
			showPhoneConfirmDialog();
		}
		return true;
	}

	class SmsTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			updateOkButton();
		}
	}

	private void updateOkButton() {
		// Only presence is checked here, and format checks wait for the click. The check box is
		// read last, after both text conditions.
		if (getPhoneNumber().length() >= 1 && smsInput.getText().length() > 0 && protocolCheckBox.isChecked()) {
			okButton.setEnabled(true);
		}
		else
		{
			okButton.setEnabled(false);
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed runs in both branches, after either the IndexActivity start or
		// finish.
		if (getIntent().getBooleanExtra("isClear", false)) {
			Intent intent = new Intent(this, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
		}
		super.onBackPressed();
	}
}
