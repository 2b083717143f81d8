/*
 * Base activity that passes its create, resume, pause and activity-result callbacks to the
 * app-wide lifecycle handler, each after the superclass call. It also manages one wait dialog,
 * created the first time it is needed. showLoadingDialog and showLoadingWithMessage create or
 * reuse that dialog and show it only if it is not already showing. dismissLoading hides it while
 * the activity is running, and onDestroy hides any dialog still on screen.
 */
package com.valnolor.baselib.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import unnamed.AppContext;
import unnamed.ToastUtil;
import unnamed.WaitDialog;

/**
 * 界面基类
 */
public class CommonActivity extends FragmentActivity {
    /**
     * showLoadingDialog and showLoadingWithMessage share this dialog. It is created once, on first
     * use, and then reused.
     */
    protected WaitDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().getLifecycleHandler().onActivityCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().getLifecycleHandler().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.getInstance().getLifecycleHandler().onActivityPause(this);
    }

    public void showToast(String content) {
        ToastUtil.getInstance().makeToast(this, content, Toast.LENGTH_LONG).show();
    }

    public void showLoadingDialog() {
        // Nothing is created or shown once the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new WaitDialog(this);

                // Every key event on the dialog goes to onBackKey, not only back presses, and both
                // key-down and key-up reach the listener. Returning false leaves the dialog's own
                // key handling in place.
                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        onBackKey(keyCode);
                        return false;
                    }
                });
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Empty hook for subclasses; it receives every key code the dialog reports, so an override
     * must check for the back key itself.
     */
    protected void onBackKey(int keyCode) {

    }

    public void showLoadingWithMessage(String message) {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new WaitDialog(this);

                loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        onBackKey(keyCode);
                        return false;
                    }
                });
            }
            // The message is set only when the dialog is not yet visible, so calling this while
            // the dialog is showing leaves the old text.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setMessage(message);
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // The dialog is not dismissed while the activity is finishing; onDestroy dismisses it then.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the destroyed
        // activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppContext.getInstance().getLifecycleHandler().onActivityResult(this, requestCode, resultCode, data);
    }
}
