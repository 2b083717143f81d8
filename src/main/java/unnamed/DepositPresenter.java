/*
 * Runs a deposit in two requests. requestToken shows loading and asks for a DEPOSIT token. When
 * the token arrives, handleSuccess submits the deposit with that token. When the deposit result
 * arrives, it dismisses the loading and passes the result to the view. Other operation types are
 * ignored.
 */
package unnamed;

import com.valnolor.baselib.model.common.TokenRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cloudfinance.hostmanager.model.Deposit;

import java.util.HashMap;

public class DepositPresenter extends BaseNetPresenter<DepositView> {


    public void requestToken(String amount) {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender helper = new RequestSender(getView().getBaseActivity(), amount);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", "DEPOSIT");
        helper.send(maps, RequestInfo.TOKEN, TokenRes.class,this);
    }

    public void submitDeposit(String amount, String token) {
        // Shows no dialog of its own. The one opened in requestToken stays up until the deposit
        // response dismisses it.
        Deposit.request(getView().getBaseActivity(), amount, token, this);
    }

    @Override
    public void handleSuccess(String type, Object result, String operationType, String extraTag) {
        if (RequestInfo.TOKEN.getOperationType().equals(operationType)) {
            String token = ((TokenRes)result).body.data;
            // The token request was tagged with the amount, which the deposit now sends.
            submitDeposit(extraTag, token);
        } else if (RequestInfo.DEPOSIT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            getView().showDepositResult(result);
        }
    }

}
