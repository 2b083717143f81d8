/*
 * Changes the login password from three fields: the current password, the new one and its
 * confirmation. Each field has its own watcher, and all three call updateButtonState, so Finish is
 * enabled only while every field holds at least one character. Finish asks the presenter to
 * submit, and the presenter reads the values through getOldPwd, getNewPwd and getConfirmPwd. A
 * RESULT_OK returned for request code 1000 sends the user back to IndexActivity.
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
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import unnamed.ResetLoginPwdPresenter;
import unnamed.ResetLoginPwdView;

/**
 * 密码修改信息界面
 */
public class ModifyLoginPwdActivity extends BaseActivity implements ResetLoginPwdView,View.OnClickListener{

    private ResetLoginPwdPresenter presenter;
    private CEditText oldPwd;
    private CEditText newPwd;
    private CEditText againNewPwd;
    private Button finishBtn;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_login_pwd_activity);
        presenter = new ResetLoginPwdPresenter();
        presenter.attachView(this);
        initViews();
    }

    private void initViews(){
        oldPwd = (CEditText) findViewById(R.id.oldPwd);
        newPwd = (CEditText) findViewById(R.id.newPwd);
        againNewPwd = (CEditText) findViewById(R.id.againNewPwd);
        finishBtn = (Button) findViewById(R.id.btnFinish);
        oldPwd.addTextWatcher(new OldPwdWatcher());
        newPwd.addTextWatcher(new NewPwdWatcher());
        againNewPwd.addTextWatcher(new AgainNewPwdWatcher());
        finishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnFinish){
            // Validation of the values is left to the presenter; the button only guarantees that
            // none of the three fields is empty.
            presenter.submitPassword();
        }
    }

    @Override
    public String getOldPwd() {
        return oldPwd.getText();
    }

    @Override
    public String getNewPwd() {
        return newPwd.getText();
    }

    @Override
    public String getConfirmPwd() {
        return againNewPwd.getText();
    }

    private void updateButtonState() {
        // All three lengths must be at least 1. For example, old and new filled but confirmation
        // empty gives false and keeps Finish disabled.
        if (oldPwd.getText().length() >= 1 && newPwd.getText().length() >= 1 && againNewPwd.getText().length() >= 1) {
            finishBtn.setEnabled(true);
        } else {
            finishBtn.setEnabled(false);
        }
    }

    /**
     * The three watcher classes differ only in the field they are attached to; each re-evaluates
     * the button after the text has changed.
     */
    class OldPwdWatcher implements TextWatcher {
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

    class NewPwdWatcher implements TextWatcher{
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

    class AgainNewPwdWatcher implements TextWatcher{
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, IndexActivity.class);
                // If IndexActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
                // activities above it, this one included. Other result codes leave the screen as
                // it is.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
