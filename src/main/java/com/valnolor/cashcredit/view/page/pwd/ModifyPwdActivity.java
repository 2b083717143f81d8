/*
 * Lists the password settings: changing the login password, and changing the payment password when
 * one has been set. onCreate asks the presenter whether a payment password exists, and
 * showPwdSetStatus hides that entry if not. Changing the payment password goes through the
 * presenter, which hands back a URL that is opened in WebViewH5Pay. A successful return from that
 * page shows a toast.
 */
package com.valnolor.cashcredit.view.page.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;

import unnamed.PayPwdPresenter;
import unnamed.PayPwdView;
import unnamed.ToastUtil;

/**
 * 密码设置界面
 */
public class ModifyPwdActivity extends BaseActivity implements PayPwdView,View.OnClickListener{

    private PayPwdPresenter presenter;
    /**
     * Request code for the payment page; onActivityResult matches it through this.requestCode
     * because the parameter of the same name hides the field.
     */
    private final int requestCode = 1000;
    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);
        initViews();
        presenter = new PayPwdPresenter();
        presenter.attachView(this);
        presenter.loadIsPwdSet();
    }

    private void initViews() {
        findViewById(R.id.modifyLoginPwd).setOnClickListener(this);
        findViewById(R.id.modifyPayPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modifyLoginPwd) {
            // Started without a result; the login password screen handles its own completion.
            startActivity(new Intent(this, ModifyLoginPwdActivity.class));
        } else if (id == R.id.modifyPayPwd) {
            presenter.resetPayPwd();
        }
    }

    @Override
    public void showResetPayPwdResult(String url) {
        Intent intent = new Intent(this, WebViewH5Pay.class);
        intent.putExtra("redirectContent", url);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showPwdSetStatus(boolean pwdSet) {
        if (pwdSet) {
            findViewById(R.id.modifyPayPwd).setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row takes no space when no payment password
            // exists.
            findViewById(R.id.modifyPayPwd).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ToastUtil.getInstance().makeToast(ModifyPwdActivity.this, getString(R.string.modify_pay_pwd_success), Toast.LENGTH_LONG).show();
        }
    }
}
