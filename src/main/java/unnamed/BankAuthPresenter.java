/*
 * Sends the bank-binding requests and routes each success to the view. Each request first shows
 * the loading dialog. handleSuccess dismisses it before choosing a branch by operation type;
 * responses of other types only dismiss it. The SMS check posts the code with a token, and the
 * card id in its answer goes to showCardInfo.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.bank.BindAdvance;
import com.valnolor.cashcredit.mode.auth.bank.QueryWithHodingAuth;
import com.valnolor.cashcredit.mode.auth.bank.WithHodingAuth;

import java.util.HashMap;

/**
 * Direct bank-card binding, second step: the SMS code, then the withholding authorization.
 */
public class BankAuthPresenter extends BaseNetPresenter<BankAuthView> {

    public void verifyBindAdvance(String smsCode, String token) {
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("smsCode", smsCode);
        params.put("token", token);
        // Only this request builds a parameter map; the other three use sendDefault.
        new RequestSender(getView().getBaseActivity()).send(params, RequestInfo.BIND_CARD_ADVANCE, BindAdvance.class, this);
    }

    public void loadAuthList() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.AUTH_LIST, AuthList.class, this);
    }

    public void loadWithHoldingAuth() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.WITH_HOLDING_AUTH, WithHodingAuth.class, this);
    }

    public void queryWithHoldingAuthResult() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.QUERY_WITH_HOLDING_AUTH, QueryWithHodingAuth.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.BIND_CARD_ADVANCE.getOperationType().equals(operationType)) {
            getView().showCardInfo(((BindAdvance) response).body.data.cardId);
        } else if (RequestInfo.AUTH_LIST.getOperationType().equals(operationType)) {
            // Unlike the auth screen's presenter, this one shows the list body as received, with
            // no local flag or item rebuild.
            getView().showAuthList(((AuthList) response).body);
        } else if (RequestInfo.WITH_HOLDING_AUTH.getOperationType().equals(operationType)) {
            // The withholding response is handed over as its body.data string, and the query
            // answer is handed over the same way.
            getView().showWithHoldingAuth(((WithHodingAuth) response).body.data);
        } else if (RequestInfo.QUERY_WITH_HOLDING_AUTH.getOperationType().equals(operationType)) {
            getView().showQueryAuth(((QueryWithHodingAuth) response).body.data);
        }
    }
}
