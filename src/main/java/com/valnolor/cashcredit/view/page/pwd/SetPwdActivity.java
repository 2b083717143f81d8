/*
 * Sets a new password from a password field and a confirmation field. Both watchers call
 * updateButtonState, which enables Submit only while both fields hold text. Submit asks the
 * presenter to send the password, and the presenter reads the values back through getPassword and
 * getConfirmPassword.
 */
package com.valnolor.cashcredit.view.page.pwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.SetPwdPresenter;
import unnamed.SetPwdView;

/**
 * 密码设置界面
 */
public class SetPwdActivity extends BaseActivity implements SetPwdView,View.OnClickListener{

    private SetPwdPresenter presenter;
    private CEditText password;
    private CEditText againPwd;
    private Button submitBtn;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pwd_activity);
        // Views are looked up first, so the fields behind the getters exist by the time the
        // presenter is created and attached.
        initViews();
        presenter = new SetPwdPresenter();
        presenter.attachView(this);
    }

    private void initViews(){
        password = (CEditText) findViewById(R.id.password);
        againPwd = (CEditText) findViewById(R.id.againPwd);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);
        password.addTextWatcher(new PwdWatcher());
        againPwd.addTextWatcher(new AgainPwdWatcher());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnSubmit){
            // Any check on the two values is up to the presenter; the button only ensures that
            // neither is empty.
            presenter.submitPassword();
        }
    }

    @Override
    public String getPassword() {
        return password.getText();
    }

    @Override
    public String getConfirmPassword() {
        return againPwd.getText();
    }

    private void updateButtonState(){
        // For example, "abc" in the first field and nothing in the second gives false, and Submit
        // stays disabled until the confirmation gets a character.
        if(password.getText().length()>= 1 && againPwd.getText().length() >= 1){
            submitBtn.setEnabled(true);
        }else {
            submitBtn.setEnabled(false);
        }
    }

    /**
     * Both watchers ignore the change details and simply re-evaluate the button after each edit,
     * so typing in either field updates the state.
     */
    class PwdWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    }

    class AgainPwdWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    }

}
