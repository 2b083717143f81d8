/*
 * Handles login-or-register by account and SMS code, and fetches the registration agreement.
 * verifyLoginCode and fetchContract each open the loading dialog, and the matching handleSuccess
 * branch closes it. After a successful login the push token is uploaded. If the view has a
 * location ready, it is sent with the "REGIST" tag, and then the view is told of the login. Push
 * token and location answers change nothing.
 */
package unnamed;

import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.common.UploadLocation;
import com.valnolor.cashcredit.mode.login.ContractRes;
import com.valnolor.cashcredit.mode.login.LoginVerifyCodeRes;
import com.valnolor.cashcredit.mode.push.SavePushToken;

import java.util.HashMap;

public class LoginVerifyPresenter extends BaseNetPresenter<LoginVerifyView> {

    /**
     * The account and code are sent as given; no format check happens here, unlike
     * LoginPresenter.requestSalt.
     */
    public void verifyLoginCode(String account, String sms) {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", account);
        params.put("smsCode", sms);
        sender.send(params, RequestInfo.LOGINORREGISTER, LoginVerifyCodeRes.class, this);
    }

    /**
     * Requests the CREDIT_REGISTER material. Its returned path goes to showProtocol.
     */
    public void fetchContract() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("materialType", "CREDIT_REGISTER");
        sender.send(params, RequestInfo.CONTRACT, ContractRes.class, this);
    }

    public void uploadLocation(GpsLocation location) {
        // Uses the same "REGIST" tag as RegisterPresenter, with this presenter as the callback so
        // the answer arrives in handleSuccess.
        UploadLocation.upload(getView().getBaseActivity(), "REGIST", location, this);
    }

    private void uploadPushToken() {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CookieManager.getInstance(getView().getBaseActivity()).getPushToken());
        sender.send(params, RequestInfo.SAVE_TOKEN, SavePushToken.class, this);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        if (RequestInfo.LOGINORREGISTER.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            LoginVerifyCodeRes res = (LoginVerifyCodeRes) bean;
            uploadPushToken();
            // getLocation is read only after isLocationReady; otherwise the login goes on without
            // a location.
            if (getView().isLocationReady()) {
                uploadLocation(getView().getLocation());
            }
            // onLoginSuccess receives the response data unchanged.
            getView().onLoginSuccess(res.body.data);
        } else if (RequestInfo.UPLOAD_LOCATION.getOperationType().equals(operationType)) {
            // the location upload result needs no handling
        } else if (RequestInfo.CONTRACT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            ContractRes res = (ContractRes) bean;
            getView().showProtocol(res.body.data.path);
        }
    }
}
