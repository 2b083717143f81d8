/*
 * Routes to the home page through PageRouter and finishes immediately, so this launcher activity
 * does not remain in the back stack.
 */
package com.valnolor.cashcredit.view.page;

import android.os.Bundle;

import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.PageRouter;

/**
 * 启动页：打开首页后关闭
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageRouter.build("http://core/index").navigate(this);
        finish();
    }
}
