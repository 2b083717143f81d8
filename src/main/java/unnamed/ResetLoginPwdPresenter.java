/*
 * Changes the login password and then logs the user out. submitPassword checks the new password
 * and its confirmation and then requests a salt; the salt reply calls resetPassword, which sends
 * both passwords encrypted with that salt. A successful reset calls logout, and the logout reply
 * clears the stored login and sends the user to the login screen. The context field is set only in
 * submitPassword and is used by the later steps, so that method must start the chain.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.login.LogoutRes;
import com.valnolor.cashcredit.mode.pwd.ResetPwdRes;

import java.util.HashMap;

/**
 * 重置登录密码
 */
public class ResetLoginPwdPresenter extends BaseNetPresenter<ResetLoginPwdView> {
    private Context context;

    public void submitPassword() {
        // Must be set before resetPassword and logout, which build their senders from this
        // context.
        context = getView().getBaseActivity();
        // Only the new password is checked locally; the old one is sent as entered.
        if (!validatePassword(getView().getNewPwd())) {
            return;
        }
        if (!getView().getNewPwd().equals(getView().getConfirmPwd())) {
            ToastUtil.getInstance().makeBottomToast(context, context.getString(R.string.password_not_same), Toast.LENGTH_LONG).show();
            return;
        }

        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(context);
        requestSender.sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);

    }

    private void resetPassword(String salt,String saltId) {
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        RequestSender requestSender = new RequestSender(context);
        // Old and new passwords are encrypted the same way, with the same salt.
        params.put("oldPwd", CryptoUtil.encryptPassword(getView().getOldPwd(), salt));
        params.put("newPwd", CryptoUtil.encryptPassword(getView().getNewPwd(), salt));
        // The salt id pairs the encrypted values with the salt that was fetched.
        params.put("saltId",saltId);
        requestSender.send(params, RequestInfo.RESET_PWD, ResetPwdRes.class, this);
    }

    private void logout(){
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(context);
        requestSender.sendDefault(RequestInfo.LOGOUT, LogoutRes.class, this);
    }

    private boolean validatePassword(String password) {
        // Spaces are removed before checking; the checker returns the string "true" on success and
        // otherwise an error message, which is shown as the toast.
        String result = InputValidator.checkPayPassword(password.replaceAll(" ", ""));
        if (!result.equals("true")) {
            ToastUtil.getInstance().makeBottomToast(getView().getBaseActivity(), result, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void handleSuccess(String tag, Object resultBean, String operationType,String msg) {
        if(RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes getSaltRes = (GetSaltRes) resultBean;
            resetPassword(getSaltRes.body.data.salt,getSaltRes.body.data.saltId);
        } else if(RequestInfo.RESET_PWD.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            // The success toast shows before the logout request goes out.
            ToastUtil.getInstance().makeToast(getView().getBaseActivity(),getView().getBaseActivity().getString(R.string.modify_login_pwd_success), 1000).show();
            logout();
        } else if(RequestInfo.LOGOUT.getOperationType().equals(operationType)) {
            // The stored login is cleared before leaving, and the login screen gets isClear true
            // under request code 1000.
            SessionHelper.clearLogin(getView().getBaseActivity());
            getView().getBaseActivity().dismissLoading();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isClear", true);
            LoginNavigator.jumpToLoginWithExtras(getView().getBaseActivity(),1000, bundle);
        }
    }
}
