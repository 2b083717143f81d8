/*
 * Collects the phone number for recovering the login password. The Next button is enabled only
 * while the field holds text. Pressing it asks the presenter to check that the login name exists,
 * and the presenter reads the number back through getPhoneNumber. When the follow-on step reports
 * success, this screen forwards RESULT_OK and closes, so the recovery chain unwinds together.
 */
package com.valnolor.cashcredit.view.page.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.ForgetPwdPresenter;
import unnamed.PhoneNumberView;

/**
 * 找回登录密码页
 */
public class ForgetPwdActivity extends BaseActivity implements PhoneNumberView, View.OnClickListener{
    private ForgetPwdPresenter presenter;
    private CEditText phoneNum;
    private Button nextBtn;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        initViews();
        presenter = new ForgetPwdPresenter();
        presenter.attachView(this);
    }

    private void initViews(){
        phoneNum = (CEditText) findViewById(R.id.phoneNum);
        nextBtn = (Button) findViewById(R.id.btnNext);

        phoneNum.addTextWatcher(new PhoneNumWatcher());
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnNext){
            // The click only starts the check; what happens next is decided by the presenter.
            presenter.checkLoginNameExists();
        }
    }

    @Override
    public String getPhoneNumber() {
        return phoneNum.getText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 101 is passed on to this screen's own caller before
        // finishing; any other result leaves the screen open for another try.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    class PhoneNumWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the widget's text rather than s, and an empty field disables Next again, so
            // the button always follows the current content.
            if(phoneNum.getText().length() > 0){
                nextBtn.setEnabled(true);
            }else {
                nextBtn.setEnabled(false);
            }
        }
    }
}
