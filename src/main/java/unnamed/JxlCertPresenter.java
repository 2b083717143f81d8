/*
 * Runs the first phone operator certification step as a chain. submitWithLocation uploads the
 * location tagged JXL, and its success starts loadSalt. The salt and saltId reach the view through
 * showSalt, and the view then calls submitJxlCert, whose reply goes to showJxlCert.
 * loadMobileOperator is separate and only reports the operator type.
 */
package unnamed;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.phone.JxlCert;
import com.valnolor.cashcredit.mode.auth.phone.MobileOperator;
import com.valnolor.cashcredit.mode.common.UploadLocation;

/**
 * Phone operator certification, first step: the service password, sent encrypted with a salt.
 */
public class JxlCertPresenter extends BaseNetPresenter<JxlCertView> {

    public void loadMobileOperator() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.MOBILE_OPERATOR, MobileOperator.class, this);
    }

    public void submitWithLocation(GpsLocation location) {
        getView().getBaseActivity().showLoadingDialog();
        UploadLocation.upload(getView().getBaseActivity(), "JXL", location, this);
    }

    public void loadSalt() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    public void submitJxlCert(String pwd, String salt, String saltId) {
        getView().getBaseActivity().showLoadingDialog();
        // The password is encrypted with the salt here, while saltId is sent alongside as plain
        // text.
        JxlCert.jxlCert(getView().getBaseActivity(), CryptoUtil.encrypt(pwd, salt), saltId, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        // The dialog is dismissed first for every reply, and the location branch opens it again
        // through loadSalt.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.MOBILE_OPERATOR.getOperationType().equals(operationType)) {
            getView().showOperator(((MobileOperator) response).body.data.operatorType);
        } else if (RequestInfo.UPLOAD_LOCATION.getOperationType().equals(operationType)) {
            loadSalt();
        } else if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) response;
            getView().showSalt(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.JXL_CERT.getOperationType().equals(operationType)) {
            getView().showJxlCert(((JxlCert) response).body.data);
        }
    }
}
