/*
 * Sends the card-binding requests and, after dismissing the loading dialog, routes each success by
 * its operation type. Location upload, salt and binding are chained: a successful location upload
 * requests a salt, the salt goes to the view, and bindCard then sends the card number encrypted
 * with it.
 */
package unnamed;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.bank.BankList;
import com.valnolor.cashcredit.mode.auth.bank.BindCard;
import com.valnolor.cashcredit.mode.common.UploadLocation;

import java.util.HashMap;

/**
 * Direct bank-card binding, first step: the supported banks and the card with its phone; the card
 * number goes out encrypted with a salt.
 */
public class BindCardPresenter extends BaseNetPresenter<BindCardView> {

    public void loadBankList() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.BANK_SUPPORT, BankList.class, this);
    }

    public void uploadLocation(GpsLocation location) {
        getView().getBaseActivity().showLoadingDialog();
        // The upload is tagged with the binding scene; its success comes back as UPLOAD_LOCATION
        // and leads on to loadSalt.
        UploadLocation.upload(getView().getBaseActivity(), "BINDCARD", location, this);
    }

    public void loadSalt() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    public void bindCard(String cardNo, String bankCode, String phone, String salt, String saltId) {
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        // Spaces are removed before encryption, e.g. "6222 0000 1111" becomes "622200001111"; bank
        // code and phone go as given.
        params.put("cardNo", CryptoUtil.encrypt(cardNo.replace(" ", ""), salt));
        params.put("bankCode", bankCode);
        params.put("phone", phone);
        // The salt itself is not sent, only its saltId.
        params.put("saltId", saltId);
        new RequestSender(getView().getBaseActivity()).send(params, RequestInfo.BIND_CARD, BindCard.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.BANK_SUPPORT.getOperationType().equals(operationType)) {
            getView().showBankList(((BankList) response).body.data);
        } else if (RequestInfo.UPLOAD_LOCATION.getOperationType().equals(operationType)) {
            loadSalt();
        } else if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) response;
            getView().showSalt(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.BIND_CARD.getOperationType().equals(operationType)) {
            // The response's body.data string goes to the view as the token.
            getView().showCardId(((BindCard) response).body.data);
        }
    }
}
