/*
 * Walks a borrower through the authentication steps that are still open, one at a time.
 * showAuthBody reads the status flags of an AuthList.Body, which comes from the intent or is
 * loaded by AuthFlowPresenter. It starts the first unfinished step in a fixed order: identity,
 * borrower info, bank card, pay password, then third-party authorizations. Each step opens for a
 * result. onActivityResult marks that flag done on the same body and calls showAuthBody again, so
 * the chain runs until everything passes and the screen finishes with result -100. A non-OK result
 * from any step closes the screen instead.
 */
package com.valnolor.cashcredit.view.page.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.OtherAuthirizeActivity;
import com.valnolor.cashcredit.view.page.auth.identify.IdentifyActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.UserInfoAuthStepOneActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;

import unnamed.AuthFlowPresenter;
import unnamed.AuthTypeConfig;
import unnamed.ConfirmDialog;
import unnamed.UserInfoView;

/**
 * 检查认证项
 */
public class CheckAuthActivity extends BaseActivity implements UserInfoView {
    /**
     * Created in onCreate with this activity attached as its view, and detached in onDestroy.
     */
    private AuthFlowPresenter authPresenter;
    /**
     * onActivityResult updates this in place, so a later showAuthBody pass sees completed steps
     * without reloading.
     */
    private AuthList.Body authBody = null; //认证状态项
    /**
     * When true, a user who passes every check sees the update-info dialog instead of finishing at
     * once; cleared after any OK step result other than 1008.
     */
    private boolean needUpdateUserInfo = false;
    /**
     * When false, third-party auth counts as satisfied and checkThirdPartAuths is never run.
     */
    private boolean needDoThirdParty = false;
    /**
     * Once true, the request and start methods act without asking. It is set when the first
     * confirm dialog is shown, so the user is asked at most once per screen, or it is set from the
     * start when needShowDialog is false.
     */
    private boolean skipConfirm = false;
    private boolean authStarted = false;
    private boolean needShowDialog = true;
    /**
     * When false, an unset pay password no longer blocks the flow.
     */
    private boolean needSetPayPwdFlag = true;

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
    }

    /**
     * "1" reloads the auth list, and any other value closes the screen.
     */
    @Override
    public void showWithholdingAuth(String state) {
        if ("1".equals(state)) {
            authPresenter.loadAuthList();
        } else {
            finish();
        }
    }

    @Override
    public void showDropdown(DropdownList dropdownList) {
        Intent it = new Intent(this, UserInfoAuthStepOneActivity.class);
        // The dropdown data goes to the first user-info page; its result comes back as request
        // 10002, the same as from startUserInfoAuth.
        it.putExtra("dropdownlist", dropdownList.body.data);
        startActivityForResult(it, 10002);
    }

    /**
     * openBindCardPage and openPayPwdPage both open the H5 pay page as request 10003. Its OK result marks
     * both bindCard and setPayPwdFlag as done.
     */
    @Override
    public void openBindCardPage(String redirectUrl) {
        Intent pay = new Intent(this, WebViewH5Pay.class);
        pay.putExtra("redirectContent", redirectUrl);
        startActivityForResult(pay, 10003);
    }

    @Override
    public void openPayPwdPage(String redirectUrl) {
        Intent pay = new Intent(this, WebViewH5Pay.class);
        pay.putExtra("redirectContent", redirectUrl);
        startActivityForResult(pay, 10003);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needUpdateUserInfo is off unless the caller asks for it; the other three flags are on
        // unless the caller turns them off.
        needUpdateUserInfo = getIntent().getBooleanExtra("needUpdateUserInfo", false);
        needDoThirdParty = getIntent().getBooleanExtra("needDoThirdParty", true);
        needShowDialog = getIntent().getBooleanExtra("needShowDialog", true);
        needSetPayPwdFlag = getIntent().getBooleanExtra("needSetPayPwdFlag", true);
        if (!needShowDialog) {
            skipConfirm = true; // 该参数用来在onActivityResult时判断以避免显示Dialog
        }
        // A caller that already holds the status list passes it here; without it the list is
        // loaded and then handled the same way.
        authBody = (AuthList.Body) getIntent().getSerializableExtra("authlist");
        authPresenter = new AuthFlowPresenter();
        // Attached before either branch, so the view is in place whichever path runs.
        authPresenter.attachView(this);
        if (authBody == null) {
            authPresenter.loadAuthList();
        } else {
            showAuthBody(authBody);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authPresenter.detachView();
    }


    @Override
    public void showAuthBody(AuthList.Body authBody1) {
        // The else-if chain takes exactly one action per call, in priority order. Example:
        // identity "1", borrowerInfo "1", bindCard "0", setPayPwdFlag "1" reaches
        // requestBindCard(true). The pay-password branch is reached only when bindCard is not "0",
        // because an unbound card takes the earlier branch.
        this.authBody = authBody1;
        if ("0".equals(authBody.data.identity)) {
            startIdentify();
        } else if ("0".equals(authBody.data.borrowerInfo)) {
            startUserInfoAuth();
        } else if ("0".equals(authBody.data.bindCard)) {
            requestBindCard("1".equals(authBody.data.setPayPwdFlag));
        } else if (needSetPayPwdFlag && "0".equals(authBody.data.setPayPwdFlag)) {
            requestPayPwd();
        } else if (!needDoThirdParty || checkThirdPartAuths(authBody1)) {
            if (needUpdateUserInfo) {
                showUpdateUserInfoDialog();
            } else {
                // Every required step is done, so the screen finishes with result code -100, the
                // same code set after OK results for 1008 and 10006.
                setResult(-100);
                finish();
            }
        }
    }


    /**
     * 检查第三方认证项
     */
    private boolean checkThirdPartAuths(AuthList.Body authBody1) {
        // Set to 1 only when AuthTypeConfig lists radio auth types; with none configured, no radio
        // item is required.
        int radioAuthPending = 1;
        if (AuthTypeConfig.getInstance().getRadioAuthTypes().length != 0) {
            radioAuthPending = 1;
        } else {
            radioAuthPending = 0;
        }
        // Any radio-type item already authorized ("1", compared case-insensitively) satisfies the
        // radio requirement.
        for (int i = 0; i < authBody1.data.thirdPartAuths.size(); i++) {
            if (authBody1.data.thirdPartAuths.get(i).authItemType == AuthList.RadioType && "1".equalsIgnoreCase(authBody1.data.thirdPartAuths.get(i).alreadyAuth)) {
                radioAuthPending = 0;
                break;
            }
        }
        // authBody is the same object as authBody1 here, because showAuthBody assigns it first. On
        // the first item the loop returns false and starts the request if that item is mandatory
        // and unauthorized, or userScoreAuth is false, or a radio item is still pending, or that
        // item is non-mandatory and expired ("1"). An empty thirdPartAuths list skips the loop and
        // returns true.
        for (int i = 0; i < authBody.data.thirdPartAuths.size(); i++) {
            AuthList.ThirdPartAuth thirdPartItem = authBody.data.thirdPartAuths.get(i);
            if (thirdPartItem.authItemType == AuthList.MandatoryType && "0".equals(thirdPartItem.alreadyAuth)) {
                requestThirdPartAuth(authBody1);
                return false;
            } else if (!authBody.data.userScoreAuth || radioAuthPending != 0 || (thirdPartItem.authItemType != AuthList.MandatoryType && "1".equals(thirdPartItem.isExpired))) {
                requestThirdPartAuth(authBody1);
                return false;
            }
        }
        return true;
    }

    /**
     * All request and start methods share this shape. With skipConfirm set they go straight on; otherwise
     * a non-cancelable confirm dialog asks first, and cancel closes the whole screen.
     */
    private void requestThirdPartAuth(final AuthList.Body authBody1) {
        if (skipConfirm) { //该参数用来在onActivityResult时判断以避免显示Dialog
            startOtherAuthorize(authBody1);
            authStarted = true;
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage(getString(R.string.need_auth_warning));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    startOtherAuthorize(authBody1);
                }

                @Override
                public void onCancel() {
                    // Finishing without setResult gives the caller RESULT_CANCELED.
                    finish();
                }
            });
            dialog.show();
            // Set as soon as the dialog is shown, not on confirm, so any later step on this screen
            // goes ahead without asking again.
            skipConfirm = true;
            authStarted = true;
        }
    }


    /**
     * 开启信息授权页面
     */
    private void startOtherAuthorize(AuthList.Body authBody1) {
        // The extra keys "username", "usercert" and "userphone" match the ones
        // AccumulationFundAuthenticationActivity reads.
        Intent intent = new Intent(this, OtherAuthirizeActivity.class);
        intent.putExtra("thridPartAuths", authBody1.data.thirdPartAuths);
        intent.putExtra("username", authBody1.data.name);
        intent.putExtra("usercert", authBody1.data.certNo);
        intent.putExtra("userphone", authBody1.data.phoneNo);
        // An OK result for 10006 finishes this screen with -100 instead of re-running the chain.
        startActivityForResult(intent, 10006);
    }

    private void requestBindCard(boolean isRest) {
        if (skipConfirm) { //该参数用来在onActivityResult时判断以避免显示Dialog
            authPresenter.bindHostManagerCard();
            authStarted = true;
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage(getString(R.string.need_auth_warning));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    authPresenter.bindHostManagerCard();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
            skipConfirm = true;
            authStarted = true;
        }
    }


    private void requestPayPwd() {
        if (skipConfirm) { //该参数用来在onActivityResult时判断以避免显示Dialog
            authPresenter.setPayPassword();
            authStarted = true;
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage(getString(R.string.need_auth_warning));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    authPresenter.setPayPassword();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
            skipConfirm = true;
            authStarted = true;
        }
    }

    private void startUserInfoAuth() {
        if (skipConfirm) { //该参数用来在onActivityResult时判断以避免显示Dialog
            Intent intent = new Intent(CheckAuthActivity.this, UserInfoAuthStepOneActivity.class);
            // Unlike showDropdown, this passes no dropdown data.
            startActivityForResult(intent, 10002);
            authStarted = true;
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage(getString(R.string.need_auth_warning));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    Intent intent = new Intent(CheckAuthActivity.this, UserInfoAuthStepOneActivity.class);
                    startActivityForResult(intent, 10002);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
            skipConfirm = true;
            authStarted = true;
        }
    }

    private void startIdentify() {
        if (skipConfirm) { //该参数用来在onActivityResult时判断以避免显示Dialog
            Intent intent = new Intent(CheckAuthActivity.this, IdentifyActivity.class);
            // Name and cert number prefill the identity page; an OK result for 10001 marks
            // identity done.
            intent.putExtra("name", authBody.data.name);
            intent.putExtra("certNo", authBody.data.certNo);
            startActivityForResult(intent, 10001);
            authStarted = true;
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setMessage(getString(R.string.need_auth_warning));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    Intent intent = new Intent(CheckAuthActivity.this, IdentifyActivity.class);
                    intent.putExtra("name", authBody.data.name);
                    intent.putExtra("certNo", authBody.data.certNo);
                    startActivityForResult(intent, 10001);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
            skipConfirm = true;
            authStarted = true;
        }
    }

    private void showUpdateUserInfoDialog() {
        // Reached only from showAuthBody, after every auth check passes while needUpdateUserInfo
        // is set.
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage(getString(R.string.update_user_info_warning));
        dialog.setNegativeText("去更新");
        dialog.setPositiveText("继续借款");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The positive button continues with the same -100 result as the normal success
                // path.
                setResult(-100);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                // The negative button opens the user-info page in edit mode; an OK result for 1008
                // then finishes with -100.
                Intent intent = new Intent(CheckAuthActivity.this, UserInfoAuthStepOneActivity.class);
                intent.putExtra("editMode", true);
                startActivityForResult(intent, 1008);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including backing out of a step, ends the whole flow.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            if (requestCode == 1008) {
                setResult(-100);
                finish();
            } else {
                // Cleared so that, right after the user completes a step, the final pass finishes
                // instead of asking for an info update.
                needUpdateUserInfo = false;
                if (requestCode == 10001) {
                    // Marks the step done locally and re-runs the chain rather than reloading, so
                    // the next pending step opens at once.
                    authBody.data.identity = "1";
                    showAuthBody(authBody);
                } else if (requestCode == 10002) {
                    authBody.data.borrowerInfo = "1";
                    showAuthBody(authBody);
                } else if (requestCode == 10003) {
                    authBody.data.bindCard = "1";
                    // The H5 pay page serves both card binding and the pay password, so one OK
                    // result clears both flags.
                    authBody.data.setPayPwdFlag = "1";
                    showAuthBody(authBody);
                } else if (requestCode == 10007) {
                    // showWithholdingAuth handles the returned state: "1" reloads the list and
                    // anything else closes the screen.
                    authPresenter.queryWithHoldingAuth();
                } else if (requestCode == 10006) {
                    setResult(-100);
                    finish();
                } else {
                    // Any other OK request code reloads the status list through the presenter.
                    authPresenter.loadAuthList();
                }
            }
        }
    }

    @Override
    protected void onBackKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
    }
}
