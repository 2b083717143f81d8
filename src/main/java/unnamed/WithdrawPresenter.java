/*
 * Runs a withdrawal in two requests. requestToken asks for a WITHDRAW token. When the token
 * arrives, handleSuccess submits the withdrawal with it. When the withdrawal result arrives, it
 * goes to the view.
 */
package unnamed;

import com.valnolor.baselib.model.common.TokenRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cloudfinance.hostmanager.model.WithDraw;

import java.util.HashMap;

public class WithdrawPresenter extends BaseNetPresenter<WithdrawView> {


    public void requestToken(String amount) {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender helper = new RequestSender(getView().getBaseActivity(), amount);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("type", "WITHDRAW");
        helper.send(maps, RequestInfo.TOKEN, TokenRes.class, this);
    }

    public void submitWithdraw(String amount, String token) {
        // Opens a new dialog, because handleSuccess closed the token step's dialog just before
        // calling this.
        getView().getBaseActivity().showLoadingWithMessage("");
        WithDraw.request(getView().getBaseActivity(), amount, token, this);
    }

    @Override
    public void handleSuccess(String tag, Object result, String operationType, String extra) {
        // Dismissed for every success, including the token response. The withdrawal step therefore
        // shows its own loading.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.TOKEN.getOperationType().equals(operationType)) {
            String token = ((TokenRes) result).body.data;
            // The extra of the token response is the amount that requestToken was given.
            submitWithdraw(extra, token);
        } else if (RequestInfo.WITHDRAW.getOperationType().equals(operationType)) {
            getView().showWithdrawResult(result);
        }
    }
}
