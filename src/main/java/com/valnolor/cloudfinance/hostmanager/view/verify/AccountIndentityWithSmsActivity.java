package com.valnolor.cloudfinance.hostmanager.view.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.comm.CLableInfoView;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.WexEditTextSms;
import com.valnolor.cloudfinance.hostmanager.R;

import unnamed.HostUnbindPresenter;
import unnamed.InputValidator;
import unnamed.ProfileView;
import unnamed.ToastUtil;

/**
 * Verification screen that asks for an ID card number and an SMS code, then hands them to
 * HostUnbindPresenter in two steps: unbindCard once showSalt is called back with a salt (which
 * sends the SMS), then unbindCardAdvance with the code.
 */
public class AccountIndentityWithSmsActivity extends CommonActivity implements ProfileView, View.OnClickListener, WexEditTextSms.SendSmsListener {

    private HostUnbindPresenter presenter;

    private CEditText cardEdit;
    private WexEditTextSms smsEdit;
    private TextView okButton;
    private CLableInfoView nameInfoView;
    /**
     * Flips to true only when the presenter calls showSmsSent. It decides both whether checkInput
     * passes and whether tapping send asks for a salt or resends the SMS.
     */
    private boolean smsSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_indentity_with_sms_activity);
        presenter = new HostUnbindPresenter();
        // The presenter is attached before the views are looked up, and detached in onDestroy.
        presenter.attachView(this);

        nameInfoView = (CLableInfoView) findViewById(R.id.account_indentity_name);
        // The "name" extra is shown masked by InputValidator.maskAllButFirst, not in full.
        nameInfoView.setLeftText(InputValidator.maskAllButFirst(getIntent().getStringExtra("name")));

        initViews();
    }

    private void initViews() {


        okButton = (TextView) findViewById(R.id.account_indentity_ok_button);
        // Starts disabled; updateButtonState enables it once both fields have text.
        okButton.setEnabled(false);
        okButton.setOnClickListener(this);

        cardEdit = (CEditText) findViewById(R.id.account_indentity_card);
        smsEdit = (WexEditTextSms) findViewById(R.id.account_indentity_sms_verify);
        smsEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        smsEdit.setSendSmsListener(this);
        // SMS sending stays off until the card field has text.
        smsEdit.setSmsEnable(false);

        bindTextWatchers();
    }

    private void bindTextWatchers() {
        smsEdit.getEditText().addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
        cardEdit.getEditText().addTextChangedListener(new NoOpTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });
    }

    /**
     * Sending an SMS needs a non-empty card field. Confirming needs both the card and SMS fields
     * non-empty. Format is not checked here; checkInput does that on click.
     */
    final void updateButtonState() {
        if (cardEdit.getText().length() == 0) {
            okButton.setEnabled(false);
            smsEdit.setSmsEnable(false);
        } else {
            smsEdit.setSmsEnable(true);
            if (smsEdit.getText().length() == 0) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * The SMS code and the smsSent flag are checked before the ID card. A bad code, or no
     * showSmsSent callback yet, shows the SMS error even when the card is also wrong.
     */
    private boolean checkInput() {
        if (!InputValidator.isSixDigitCode(smsEdit.getText()) || !smsSent) {
            ToastUtil.getInstance().makeToast(this, R.string.sms_verify_error, 1000).show();
            return false;
        }

        if (!InputValidator.isIdCardNumber(cardEdit.getText())) {
            ToastUtil.getInstance().makeToast(this, R.string.cerid_verify_error, 1000).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (checkInput()) {
            // The card ID comes from the launching intent's "cardId" extra, not from the typed ID
            // card number.
            presenter.unbindCardAdvance(getIntent().getStringExtra("cardId"), smsEdit.getText());
        }
    }

    @Override
    public void showSalt(String salt, String saltId) {
        // The typed ID card number is only sent in this step, encrypted with the salt the
        // presenter passed back, together with its saltId.
        presenter.unbindCard(getIntent().getStringExtra("cardId"),cardEdit.getText(), salt, saltId);
    }

    @Override
    public void showSmsSent() {
        smsSent = true;
    }

    @Override
    public void startSmsCountdown() {
        smsEdit.startCountdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed back with the same resultCode and the screen closes, whatever
        // requestCode it was.
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    class NoOpTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    @Override
    public boolean onSendSms() {
        // The first send requests a salt; once smsSent is true, later taps resend the SMS instead.
        if (!smsSent) {
            presenter.requestSalt();
        } else {
            presenter.resendSms();
        }
        return true;
    }


}
