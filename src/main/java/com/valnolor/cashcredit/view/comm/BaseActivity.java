package com.valnolor.cashcredit.view.comm;

import android.os.Bundle;
import android.widget.Toast;

import com.valnolor.baselib.common.CommonActivity;

import unnamed.ToastUtil;

public class BaseActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * show toast.
     *
     * @param toast content.
     */
    @Override
    public void showToast(String toast) {
        // The toast uses the base context rather than this activity, and shows at the bottom with
        // the long duration.
        ToastUtil.getInstance()
                .makeBottomToast(getBaseContext(), toast,
                        Toast.LENGTH_LONG).show();
    }
}
