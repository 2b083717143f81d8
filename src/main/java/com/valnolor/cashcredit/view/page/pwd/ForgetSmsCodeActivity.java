/*
 * Verifies the SMS code during login password recovery. The phone number arrives as the phoneNum
 * extra and is used in two places: the pattern dialog that must report a result before the
 * countdown starts, and the masked hint above the field. Next is enabled while a code is entered
 * and asks the presenter to check it; the presenter reads the code through getSmsCode. A RESULT_OK
 * from request 101 is forwarded to the caller and the screen closes.
 */
package com.valnolor.cashcredit.view.page.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.PatternDialog;
import unnamed.SmsCodeCheckPresenter;
import unnamed.SmsCodeView;

/**
 * 找回登录密码的短信验证页
 */
public class ForgetSmsCodeActivity extends BaseActivity implements SmsCodeView, View.OnClickListener{
    private SmsCodeCheckPresenter presenter;
    private CEditTextSMS smsNo;
    private Button nextBtn;
    private String phoneNum;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_smscode_activity);
        // Must be read before initViews, which masks the number and hands it to the pattern
        // dialog; a missing extra would fail there.
        phoneNum = getIntent().getStringExtra("phoneNum");
        initViews();
        presenter = new SmsCodeCheckPresenter();
        presenter.attachView(ForgetSmsCodeActivity.this);
    }

    private void initViews(){
        TextView sendDes = (TextView) findViewById(R.id.sendDes);
        smsNo = (CEditTextSMS) findViewById(R.id.smsNo);
        // Same blue as the highlighted phone number in the hint.
        smsNo.setRightNormalColor(0xff00a0e8);
        nextBtn = (Button) findViewById(R.id.btnNext);

        smsNo.onFinish();
        smsNo.addTextWatcher(new SmsCodeWatcher());
        nextBtn.setOnClickListener(this);
        // The field's right button opens pattern verification first. The SMS countdown starts
        // only after the dialog reports a result, and the returned requestId is not used.
        smsNo.setOnRightBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatternDialog patternDialog = new PatternDialog(ForgetSmsCodeActivity.this, phoneNum, PatternDialog.BusiType.TYPE_VERIFY_PATTERN);
                patternDialog.setResultListener(new PatternDialog.ResultListener() {
                    @Override
                    public void onResult(String requestId) {
                        smsNo.startCountdown();
                    }
                });
                patternDialog.show();
            }
        });

        // Spaces are stripped before masking, so the number needs at least 11 remaining
        // characters. For example, "138 1234 5678" becomes "13812345678" and is shown as
        // "138*****678".
        sendDes.setText(highlightPhoneHint("请输入手机号" + phoneNum.replaceAll(" ", "").substring(0, 3) + "*****" + phoneNum.replaceAll(" ", "").substring(8, 11) + "收到的验证码"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnNext){
            presenter.checkSmsCode();
        }
    }

    @Override
    public String getSmsCode() {
        return smsNo.getText();
    }

    private SpannableString highlightPhoneHint(String phoneHint){
        SpannableString spannableString = new SpannableString(phoneHint);
        // The fixed offsets assume the 6-character prompt and an 11-character masked number.
        // Offsets 0 to 6 are the grey prompt, 6 to 17 the blue number (3 + 5 + 3 characters), and
        // the rest is grey again.
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff00a0e8), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 17, phoneHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from request 101 is forwarded and this screen closes, so it unwinds together
        // with the phone number screen.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    class SmsCodeWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next follows whether the field holds any text, so clearing the code disables it
            // again.
            if(smsNo.getText().length() > 0){
                nextBtn.setEnabled(true);
            }else {
                nextBtn.setEnabled(false);
            }
        }
    }
}
