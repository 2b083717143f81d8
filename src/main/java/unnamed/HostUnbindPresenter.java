/*
 * Unbinds a hosted account through a fixed order of calls. requestSalt fetches a salt and saltId
 * for the view. unbindCard uses them to encrypt the certificate number and triggers an SMS code,
 * and its reply leaves a ticket in the ticket field; resendSms replaces that ticket.
 * unbindCardAdvance sends the ticket with the typed code, and its success finishes the activity
 * with RESULT_OK. Every request shows the loading overlay and reports back to handleSuccess.
 */
package unnamed;

import android.app.Activity;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cloudfinance.hostmanager.model.HostUnbind;
import com.valnolor.cloudfinance.hostmanager.model.HostUnbindAdvance;
import com.valnolor.cloudfinance.hostmanager.model.HostUnbindResendSms;

import java.util.HashMap;

/**
 * 解绑托管账户两步走
 */
public class HostUnbindPresenter extends BaseNetPresenter<ProfileView> {

    public void unbindCard(String cardId, String certNo, String saltPwd, String saltId) {
        getView().getBaseActivity().showLoadingWithMessage("");
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        // Lower-case x is upper-cased before encryption, so "12345x" is encrypted as "12345X" and
        // both spellings give the same input.
        if (certNo.contains("x")) {
            certNo = certNo.replace("x", "X");
        }
        // saltPwd and saltId are expected to be the pair that requestSalt passed to showSalt.
        String encryptCertNo = CryptoUtil.encrypt(certNo, saltPwd);
        params.put("certId", encryptCertNo);
        params.put("saltId", saltId);
        requestSender.send(params, RequestInfo.HOSTUNBIND, HostUnbind.class, this);
    }

    public void unbindCardAdvance(String cardId, String verifyCode) {
        getView().getBaseActivity().showLoadingWithMessage("");
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        // ticket holds whatever the last HOSTUNBIND or HOSTRESENDSMS reply gave. Before either
        // reply it is still empty.
        params.put("ticket", ticket);
        params.put("verifyCode", verifyCode);
        requestSender.send(params, RequestInfo.HOSTUNBINDADVACE,HostUnbindAdvance.class, this);
    }

    public void resendSms() {
        getView().getBaseActivity().showLoadingWithMessage("");
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        requestSender.sendDefault(RequestInfo.HOSTRESENDSMS, HostUnbindResendSms.class, this);
    }

    /**
     * The SMS-sending replies write this field and unbindCardAdvance reads it.
     */
    private String ticket = "";

    public void requestSalt() {
        getView().getBaseActivity().showLoadingWithMessage("");
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        requestSender.sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object result, String operationType, String extraTag) {
        if (RequestInfo.UNBIND.getOperationType().equals(operationType)) {
            //提交成功
            getView().getBaseActivity().dismissLoading();
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        } else if (RequestInfo.GETSALT.getOperationType().equals(operationType)){
            // Loading is not dismissed here. showSalt receives the salt and saltId that
            // unbindCard needs.
            GetSaltRes res = (GetSaltRes) result;
            getView().showSalt(res.body.data.salt,res.body.data.saltId);
        } else if(RequestInfo.HOSTUNBIND.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            HostUnbind res = (HostUnbind) result;
            getView().showSmsSent();
            // Each new SMS reply overwrites the previous ticket, so unbindCardAdvance always sends
            // the latest one.
            ticket = res.body.data.ticket;
            getView().startSmsCountdown();
        } else if(RequestInfo.HOSTRESENDSMS.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            HostUnbindResendSms res = (HostUnbindResendSms) result;
            ticket = res.body.data.ticket;
            getView().startSmsCountdown();
        } else if(RequestInfo.HOSTUNBINDADVACE.getOperationType().equals(operationType)) {
            // Same ending as the UNBIND branch: the overlay is cleared, RESULT_OK is set and the
            // activity finishes.
            getView().getBaseActivity().dismissLoading();
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }
}
