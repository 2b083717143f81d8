/*
 * Logs in with phone and password in two requests. requestSalt checks the phone and asks for a
 * salt. The GETSALT answer in handleSuccess calls login, which sends the password encrypted with
 * that salt together with the saltId. A LOGIN answer saves the session, uploads the push token,
 * and then either reopens the index screen or returns RESULT_OK to the caller. The dialog opened
 * in requestSalt stays up across both requests, and handleSuccess closes it only in the LOGIN
 * branch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.login.LoginRes;
import com.valnolor.cashcredit.mode.push.SavePushToken;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import java.util.HashMap;

public class LoginPresenter extends BaseNetPresenter<LoginView> {


    public void requestSalt() {
        Context context = getView().getBaseActivity();
        String phone = getView().getPhone();
        // Spaces are stripped only for the format check. An invalid number shows a toast and sends
        // nothing.
        String phoneNum = phone.replace(" ", "");
        if (!InputValidator.isMobileNumber(phoneNum)) {
            ToastUtil.getInstance().makeToast(context, context.getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
            return;
        }
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(context).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    private void uploadPushToken() {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CookieManager.getInstance(getView().getBaseActivity()).getPushToken());
        sender.send(params, RequestInfo.SAVE_TOKEN, SavePushToken.class, this);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) bean;
            login(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.LOGIN.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            LoginRes loginRes = (LoginRes) bean;
            ToastUtil.getInstance().makeToast(getView().getBaseActivity(), "登录成功", 1000).show();
            SessionHelper.saveSession(getView().getBaseActivity(), getView().getPhone(), loginRes.body.data);
            uploadPushToken();
            // isClear is the same extra that MinePresenter.logout puts in its bundle. When it is
            // set, the index screen opens with FLAG_ACTIVITY_CLEAR_TOP instead of finishing back
            // to the caller.
            if (getView().getBaseActivity().getIntent().getBooleanExtra("isClear", false)) {
                Intent intent = new Intent(getView().getBaseActivity(), IndexActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getView().getBaseActivity().startActivity(intent);
            } else {
                getView().getBaseActivity().setResult(Activity.RESULT_OK);
                getView().getBaseActivity().finish();
            }
        } else if (RequestInfo.SAVE_TOKEN.getOperationType().equals(operationType)) {

        }
    }

    private void login(String salt, String saltId) {
        HashMap<String, String> params = new HashMap<>();
        RequestSender sender = new RequestSender(getView().getBaseActivity());

        params.put("loginName", getView().getPhone());
        // CryptoUtil combines the typed password with the fetched salt, so the plain password
        // never goes into params.
        params.put("password", CryptoUtil.encryptPassword(getView().getPassword(), salt));
        params.put("saltId", saltId);
        sender.send(params, RequestInfo.LOGIN, LoginRes.class, this);
    }

}
