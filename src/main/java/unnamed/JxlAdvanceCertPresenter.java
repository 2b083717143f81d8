/*
 * Sends the later steps of the phone operator certification and passes the results to
 * JxlAdvanceCertView. The reply to loadSalt reaches the view as salt and saltId. The view then
 * hands them to submitJxlAdvanceCert along with the step's inputs.
 */
package unnamed;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.phone.JxlAdvanceCert;

/**
 * Phone operator certification, later steps: the SMS code or query password.
 */
public class JxlAdvanceCertPresenter extends BaseNetPresenter<JxlAdvanceCertView> {

    public void loadSalt() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    public void submitJxlAdvanceCert(String pwd, String website, String salt, String saltId, String processCode,
                                     String token, String smsCode) {
        getView().getBaseActivity().showLoadingDialog();
        // The password goes to JxlAdvanceCert as given, together with the salt and saltId, whereas
        // JxlCertPresenter encrypts it before the call.
        JxlAdvanceCert.jxlAdvanceCert(getView().getBaseActivity(), pwd, website, salt, saltId, processCode, token,
                smsCode, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        // Every success closes the dialog before being routed by its operation type.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) response;
            getView().showSalt(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.JXL_ADVANCE_CERT.getOperationType().equals(operationType)) {
            getView().showJxlAdvanceCert(((JxlAdvanceCert) response).body.data);
        }
    }
}
