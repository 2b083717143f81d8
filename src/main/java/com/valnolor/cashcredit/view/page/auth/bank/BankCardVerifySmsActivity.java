/*
 * Last step of linking a card: the user enters a six-digit SMS code, which is sent with the
 * current token to verifyBindAdvance. After the card is accepted, the flow checks whether
 * withholding is already open. If it is, the auth list is loaded. If not, the withholding page
 * opens in a web view, and on successful return its result is queried. A loaded auth list is
 * returned to the caller with RESULT_OK. Any other return from the web view sends -99 to the
 * caller.
 */
package com.valnolor.cashcredit.view.page.auth.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;

import unnamed.BankAuthPresenter;
import unnamed.BankAuthView;
import unnamed.InputValidator;
import unnamed.PatternDialog;
import unnamed.SessionHelper;
import unnamed.SimpleTextWatcher;

public class BankCardVerifySmsActivity extends BaseActivity implements
        BankAuthView, OnClickListener {
    private CEditTextSMS smsCodeEdit;
    private TextView okButton;
    /**
     * Replaced by showSmsSent and by the resend dialog's result, so verification always uses the
     * newest token.
     */
    private String token;
    private BankAuthPresenter presenter;
    private String phone;
    /**
     * Read from the "hasOpenWithHoding" extra; it picks the button label and the branch in
     * showCardInfo.
     */
    private boolean hasOpenWithHolding = false;
    /**
     * Request code for the withholding web page; only this code with RESULT_OK continues the flow.
     */
    private static int h5RequestCode = 10001;
    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_verify_sms_activity);

        hasOpenWithHolding = getIntent().getBooleanExtra("hasOpenWithHoding",  false);

        findViewById(R.id.ok_button).setOnClickListener(this);

        token = getIntent().getStringExtra("token");

        CEditText phoneEdit = (CEditText) findViewById(R.id.sms_verify_phone);
        phoneEdit.getEditText().setGravity(Gravity.RIGHT);
        // The phone comes from the previous screen and cannot be edited here.
        phoneEdit.getEditText().setEnabled(false);
        phone = getIntent().getStringExtra("phone");
        phoneEdit.setText(phone);

        initViews();

        presenter = new BankAuthPresenter();
        presenter.attachView(this);
    }

    private void initViews() {
        okButton = (TextView) findViewById(R.id.ok_button);
        // The button label changes when withholding is already open.
        if (hasOpenWithHolding) {
            okButton.setText("完成");
        }
        smsCodeEdit = (CEditTextSMS) findViewById(R.id.sms_verify_sms_code);
        // The countdown starts as soon as the screen opens.
        smsCodeEdit.startCountdown();
        smsCodeEdit.setRightNormalColor(0xff00a0e8);
        // Resending the code goes through a pattern dialog for the current user; only its result
        // restarts the countdown and replaces the token.
        smsCodeEdit.setOnRightBtnClicked(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = SessionHelper
                        .getUserName(BankCardVerifySmsActivity.this);
                PatternDialog dialog = new PatternDialog(
                        BankCardVerifySmsActivity.this, userName,
                        PatternDialog.BusiType.TYPE_BIND_CARD);
                dialog.setResultListener(new PatternDialog.ResultListener() {
                    @Override
                    public void onResult(String newToken) {
                        smsCodeEdit.startCountdown();
                        token = newToken;
                    }
                });
                dialog.show();
            }
        });
        addTextWatcher();
    }

    final void updateOkButton() {
        // OK is enabled only while the field holds a six-digit code; any other text disables it
        // again.
        if (InputValidator.isSixDigitCode(smsCodeEdit.getText())) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    private void addTextWatcher() {
        smsCodeEdit.getEditText().addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        updateOkButton();
                    }
                });
    }

    @Override
    public void showSmsSent(String newToken) {
        token = newToken;
    }

    /**
     * The card info itself is unused; it only triggers the next step chosen by hasOpenWithHolding.
     */
    @Override
    public void showCardInfo(String cardInfo) {
        if (hasOpenWithHolding) {
            presenter.loadAuthList();
        } else {
            presenter.loadWithHoldingAuth();
        }
    }

	@Override
	public void showWithHoldingAuth(String redirectContent) {
		Intent intent = new Intent(this, WebViewH5Pay.class);
		intent.putExtra("redirectContent", redirectContent);
		// Its result comes back in onActivityResult under h5RequestCode.
		startActivityForResult(intent, h5RequestCode);
	}
    
    @Override
	public void showQueryAuth(String isBusiOpen) {
		if ("1".equals(isBusiOpen)) {//如果认证结果为已经认证，返回列表页
			presenter.loadAuthList();
		} else {//如果认证结果不为1，关闭当前页
			finish();
		}
	}

    @Override
    public void showAuthList(AuthList.Body info) {
        Intent intent = new Intent();
        // The auth list body goes back as the result data, which the card screen passes on
        // unchanged.
        intent.putExtra("authlist", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_button) {
            presenter.verifyBindAdvance(smsCodeEdit.getText(), token);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smsCodeEdit.onFinish();
        presenter.detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the withholding page continues the flow.
        if (requestCode == h5RequestCode &&
        		resultCode == RESULT_OK) {
			presenter.queryWithHoldingAuthResult();
        } else {
            // Every other result, including a cancelled web page, reports -99 so the card screen
            // also finishes.
            setResult(-99);
            finish();
        }
    }

}
