/*
 * Registers a new account in steps driven by the view. checkAccountExists tells whether the phone
 * is free, fetchContract supplies the agreement URL, and submitRegister validates the form and
 * asks for a salt. The GETSALT answer calls register, which sends the encrypted password with the
 * SMS code and the saltId. The password, SMS code and context read in submitRegister are kept in
 * fields, because register runs later from the callback. Each request that opens the loading
 * dialog has a handleSuccess branch that closes it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.common.UploadLocation;
import com.valnolor.cashcredit.mode.login.ContractRes;
import com.valnolor.cashcredit.mode.login.RegisterRes;
import com.valnolor.cashcredit.mode.push.SavePushToken;
import com.valnolor.cashcredit.mode.pwd.AccountExistRes;

import java.util.HashMap;

public class RegisterPresenter extends BaseNetPresenter<PersonalInfoView> {
    /**
     * Set in submitRegister and used by validateForm and register, so those two must not run
     * before it.
     */
    private Context context;
    private String password;
    private String smsCode;

    public void checkAccountExists() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", getView().getPhone());
        // loginName is the phone as typed. The server's answer is read in the LOGIN_NAME_IS_EXIST
        // branch.
        sender.send(params, RequestInfo.LOGIN_NAME_IS_EXIST, AccountExistRes.class, this);
    }

    public void fetchContract() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("materialType", "CREDIT_REGISTER");
        sender.send(params, RequestInfo.CONTRACT, ContractRes.class, this);
    }

    public void uploadLocation(GpsLocation location) {
        // Sends the location with the "REGIST" tag; its answer reaches the empty UPLOAD_LOCATION
        // branch.
        UploadLocation.upload(getView().getBaseActivity(), "REGIST", location, this);
    }

    public void submitRegister() {
        context = getView().getBaseActivity();
        String phone = getView().getPhone();
        password = getView().getPassword();
        smsCode = getView().getSmsCode();
        String verifiedPhone = getView().getVerifiedPhone();

        String phoneNum = phone.replace(" ", "");
        // The checks run in order: the format of the space-stripped number, then the match with
        // the verified phone, then the password. The first failure shows a toast and returns
        // before the dialog opens.
        if (!InputValidator.isMobileNumber(phoneNum)) {
            ToastUtil.getInstance().makeToast(context, context.getString(R.string.input_phone_invalid), Toast.LENGTH_LONG).show();
            return;
        }

        // Skipped when no phone has been verified (null). Otherwise the raw input must equal it
        // exactly, spaces included.
        if (verifiedPhone != null && !verifiedPhone.equals(phone)) {
            ToastUtil.getInstance().makeToast(context, "当前手机号与验证后的手机号不一致", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateForm(password)) {
            return;
        }

        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(context).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    private void register(String salt, String saltId) {
        RequestSender sender = new RequestSender(context);
        HashMap<String, String> params = new HashMap<>();
        // password and smsCode are the values read by the last submitRegister.
        params.put("password", CryptoUtil.encryptPassword(password, salt));
        params.put("smsCode", smsCode);
        params.put("saltId", saltId);
        sender.send(params, RequestInfo.REGISTER, RegisterRes.class, this);
    }


    private boolean validateForm(String password) {
        // Spaces are removed before the check. checkPayPassword returns the string "true" when the
        // password passes; otherwise it returns a message that becomes the toast text.
        password = password.replaceAll(" ", "");
        String pwdVerify = InputValidator.checkPayPassword(password);
        if (!pwdVerify.equals("true")) {
            ToastUtil.getInstance().makeToast(context, pwdVerify, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private void uploadPushToken() {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CookieManager.getInstance(getView().getBaseActivity()).getPushToken());
        sender.send(params, RequestInfo.SAVE_TOKEN, SavePushToken.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String tag) {
        // The GETSALT branch leaves the dialog open, because the REGISTER request that follows
        // still needs it.
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) response;
            register(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.REGISTER.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            RegisterRes res = (RegisterRes) response;
            // After registering, the push token is uploaded and onRegistered gets the response
            // data. The location is uploaded only when the view reports location enabled.
            uploadPushToken();
            getView().onRegistered(res.body.data);
            if(getView().isLocationEnabled()) {
                uploadLocation(getView().getLocation());
            }
        } else if (RequestInfo.UPLOAD_LOCATION.getOperationType().equals(operationType)) {
            // the location upload result needs no handling
        } else if (RequestInfo.CONTRACT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            ContractRes res = (ContractRes) response;
            // The agreement path is handed to the view as its protocol URL.
            getView().setProtocolUrl(res.body.data.path);
        } else if (RequestInfo.LOGIN_NAME_IS_EXIST.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            AccountExistRes res = (AccountExistRes) response;
            // A data value of "1" means the account exists, and the user is told to log in. Any
            // other value continues to the captcha and the SMS code.
            if (res.body.data.equals("1")) {
                ToastUtil.getInstance().makeToast(getView().getBaseActivity(), "该用户已存在，请登录", 1000).show();
            } else {
                getView().onPhoneAvailable();
            }
        }
    }

}
