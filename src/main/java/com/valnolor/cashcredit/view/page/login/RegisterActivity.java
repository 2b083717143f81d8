/*
 * Collects a phone number, SMS code and password, and keeps the register button enabled only while
 * all three fields are non-empty. Work goes to a RegisterPresenter created and attached in
 * onCreate, which reads the fields back through the getters. The SMS button first validates the
 * phone and then calls checkAccountExists. onPhoneAvailable opens a pattern dialog, and that
 * dialog's result starts the SMS countdown and records the phone. A successful registration saves
 * the session and jumps to the index screen.
 */
package com.valnolor.cashcredit.view.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.CEditTextPwd;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.comm.BaseLocationActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import unnamed.InputValidator;
import unnamed.PatternDialog;
import unnamed.RegisterPresenter;
import unnamed.PersonalInfoView;
import unnamed.SessionHelper;
import unnamed.ToastUtil;
import unnamed.UrlLauncher;

/**
 * Registration screen. The view methods hand the presenter raw field contents, and its results
 * come back through onRegistered and setProtocolUrl.
 */
public class RegisterActivity extends BaseLocationActivity implements PersonalInfoView,View.OnClickListener {
    private CEditText phoneEdit;
    private CEditTextSMS smsEdit;
    private CEditTextPwd pwdEdit;
    private Button registerButton;
    private TextView loginLink;
    private TextView protocolView;
    private String registeredPhone;
    private String protocolUrl;
    private RegisterPresenter registerPresenter;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns nothing without
        // it.
        setContentView(R.layout.register_activity);

        initViews();
        registerPresenter = new RegisterPresenter();
        registerPresenter.attachView(this);
        registerPresenter.fetchContract();

    }

    private void initViews() {
        phoneEdit = (CEditText)findViewById(R.id.phoneNum);
        smsEdit = (CEditTextSMS)findViewById(R.id.smsNo);
        // Same opaque colour as the highlighted part of the protocol text.
        smsEdit.setRightNormalColor(0xFF00A0E8);
        pwdEdit = (CEditTextPwd)findViewById(R.id.setPwd);
        registerButton = (Button)findViewById(R.id.btnRegister);
        loginLink = (TextView)findViewById(R.id.now_login);
        protocolView = (TextView)findViewById(R.id.viewProtocol);

        phoneEdit.addTextWatcher(new PhoneWatcher());
        smsEdit.addTextWatcher(new SmsWatcher());
        pwdEdit.addTextWatcher(new PasswordWatcher());

        smsEdit.onFinish();

        smsEdit.setOnRightBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验手机号码  11位验证
                if (phoneEdit.getText().replace(" ", "").length()
                        < 11) {
                    ToastUtil.getInstance().makeBottomToast(getBaseContext(),"请输入11位手机号", Toast.LENGTH_LONG).show();
                } else if (!InputValidator.isMobileNumber(phoneEdit.getText().replace(
                        " ", ""))) {
                    // Both failures show the same toast, so the user cannot tell a short number
                    // from a malformed one.
                    ToastUtil.getInstance().makeBottomToast(getBaseContext(),"请输入11位手机号", Toast.LENGTH_LONG).show();
                } else {
                    // The countdown does not start here. It starts only after the pattern dialog
                    // in onPhoneAvailable reports a result.
                    registerPresenter.checkAccountExists();
                }

            }
        });



        // The text starts with a space, so indices 0 to 5 cover the space and the first five
        // characters. The span from 6 to the end covers the last four characters, "注册协议".
        protocolView.setText(buildProtocolText(" 注册即同意注册协议"));

        registerButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }




    /**
     * The text needs at least 6 characters. A shorter string makes setSpan throw
     * IndexOutOfBoundsException for the grey span's fixed end of 6.
     */
    private SpannableString buildProtocolText(String text){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xff333333), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF00A0E8), 6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onLocationError(String msg) {
        // The message is ignored. Location updates are simply stopped.
        stopLocation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister){
            // The presenter pulls phone, password, SMS code and verified phone through the getters
            // below, so nothing is passed here.
            registerPresenter.submitRegister();
        }
        else if (v.getId() == R.id.now_login){
            finish();
        }
        else if (v.getId() == R.id.viewProtocol){
            // protocolUrl is null until setProtocolUrl has been called.
            UrlLauncher.getInstance().open(this,protocolUrl,"注册协议");
        }
    }

    @Override
    public String getPhone() {
        // Returns the raw field text, spaces included, unlike the stripped value checked by the
        // SMS button.
        return phoneEdit.getText();
    }

    @Override
    public String getPassword() {
        return pwdEdit.getText();
    }

    @Override
    public String getSmsCode() {
        return smsEdit.getText();
    }

    @Override
    public String getVerifiedPhone() {
        // Null until the pattern dialog opened in onPhoneAvailable reports a result.
        return registeredPhone;
    }

    @Override
    public void onRegistered(String token) {
        // The session is keyed by the field's current text, which may differ from registeredPhone
        // if the field was edited after the dialog.
        SessionHelper.saveSession(this,phoneEdit.getText(),token);
        Intent intent = new Intent(this, IndexActivity.class);
        // CLEAR_TOP finishes any activities above an existing IndexActivity in the task instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void setProtocolUrl(String url) {
        protocolUrl = url;
    }

    @Override
    public boolean isLocationEnabled() {
        return isLocationReady();
    }

    @Override
    public void onPhoneAvailable() {
        // The dialog is built with the unstripped phone text, in set-pattern mode.
        PatternDialog dialog = new PatternDialog(this,phoneEdit.getText(), PatternDialog.BusiType.TYPE_SET_PATTERN);
        dialog.setResultListener(new PatternDialog.ResultListener() {
            @Override
            public void onResult(String pattern) {
                // The pattern string is not used here. The result only starts the countdown and
                // snapshots the phone.
                smsEdit.startCountdown();
                registeredPhone = phoneEdit.getText();
            }
        });
        dialog.show();
    }

    /**
     * Each watcher recomputes the button state on every edit. The password watcher does it in
     * onTextChanged instead of afterTextChanged, with the same effect.
     */
    class PhoneWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }

    class SmsWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRegisterButton();
        }
    }

    class PasswordWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateRegisterButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void updateRegisterButton(){
        // Only emptiness is checked here. Phone format is validated only when the SMS button is
        // pressed.
        if (phoneEdit.getText().length()>=1 && smsEdit.getText().length()>0 && pwdEdit.getText().length()>0) {
            registerButton.setEnabled(true);
        }
        else {
            registerButton.setEnabled(false);
        }
    }

}
