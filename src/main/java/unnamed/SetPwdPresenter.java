/*
 * Sets a new password after the SMS check. submitPassword validates the password, matches it
 * against the confirmation and fetches a salt; the salt reply calls setNewPassword, which sends
 * the password encrypted with that salt together with the salt id. Success shows a toast and
 * finishes the screen with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.pwd.SetPwdRes;

import java.util.HashMap;

public class SetPwdPresenter extends BaseNetPresenter<SetPwdView> {
    private Context context;

    public void submitPassword() {
        // Must be set before validatePassword, which shows its toast with this context.
        context = getView().getBaseActivity();
        if (!validatePassword(getView().getPassword())) {
            return;
        }
        // The match compares the raw entries, spaces included, even though validation ignores
        // spaces.
        if(!getView().getPassword().equals(getView().getConfirmPassword())){
            ToastUtil.getInstance().makeToast(context, context.getString(R.string.password_not_same),Toast.LENGTH_LONG).show();
            return;
        }
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(context);
        requestSender.sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    /**
     * Shows no dialog of its own; it relies on the one from submitPassword, which the SET_NEW_PWD
     * reply dismisses.
     */
    public void setNewPassword(String salt,String saltId) {
        HashMap<String, String> params = new HashMap<>();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        params.put("password",CryptoUtil.encryptPassword(getView().getPassword(),salt));
        params.put("saltId",saltId);
        requestSender.send(params, RequestInfo.SET_NEW_PWD, SetPwdRes.class, this);
    }

    private boolean validatePassword(String password) {
        // Spaces are stripped before checking; any result other than the string "true" is an error
        // message shown as a toast.
        String result = InputValidator.checkPayPassword(password.replaceAll(" ", ""));
        if (!result.equals("true")) {
            ToastUtil.getInstance().makeToast(context, result, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void handleSuccess(String tag, Object resultBean, String operationType, String msg) {
        if(RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes getSaltRes = (GetSaltRes) resultBean;
            setNewPassword(getSaltRes.body.data.salt,getSaltRes.body.data.saltId);
        } else if(RequestInfo.SET_NEW_PWD.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            ToastUtil.getInstance().makeToast(getView().getBaseActivity(), "密码设置成功", 1000).show();
            // RESULT_OK tells the screen that started this one that the password was set.
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }
}
