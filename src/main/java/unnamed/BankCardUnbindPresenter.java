/*
 * Drives a bank-card screen through three requests: whether a card can be unbound, the bank card
 * list, and host account info. Each request shows a loading overlay and passes this presenter as
 * the callback, and handleSuccess routes each reply to the view by its operation type. Returning
 * from an activity started with requestCode reloads the list.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cloudfinance.hostmanager.model.CanUnBindCard;
import com.valnolor.cloudfinance.hostmanager.model.GetBankList;
import com.valnolor.cloudfinance.hostmanager.model.HostManagerAccountInfo;

public class BankCardUnbindPresenter extends BaseNetPresenter<ImageSelectView> {

    /**
     * onActivityResult compares against this value to decide whether to reload the bank list, so
     * the other activity must be started with the same code.
     */
    public static int requestCode = 10001;

    public void checkCanUnbind(String cardId) {
        getView().getBaseActivity().showLoadingWithMessage("");
        CanUnBindCard.request(getView().getBaseActivity(), cardId, this);
    }

    public void loadBankList() {
        getView().getBaseActivity().showLoadingWithMessage("");
        GetBankList.request(getView().getBaseActivity(), this);
    }

    public void loadAccountInfo() {
        getView().getBaseActivity().showLoadingWithMessage("");
        HostManagerAccountInfo.request(getView().getBaseActivity(), this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BankCardUnbindPresenter.requestCode) {
            loadBankList();
        }
    }

    @Override
    public void handleSuccess(String type, Object result, String operationType, String extraTag) {
        // Dismissal comes first, so every reply that reaches this method clears the overlay,
        // whatever its type.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.GET_BANKCARDS.getOperationType().equals(operationType)) {
            getView().showResult(result);
        } else if (RequestInfo.CAN_UNBIND.getOperationType().equals(operationType)) {
            CanUnBindCard canUnBind = (CanUnBindCard) result;
            // The server flag is a string. Only the exact text "true" opens verification; null or
            // any other value shows the server's error message.
            if ("true".equals(canUnBind.body.data)) {
                getView().showUnbindVerification();
            } else {
                getView().getBaseActivity().showToast(canUnBind.errMsg());
            }
        } else if (RequestInfo.UNBIND.getOperationType().equals(operationType)) {
            getView().onCardUnbound();
        } else if (RequestInfo.HOSTMANAGERINFO.getOperationType().equals(operationType)) {
            HostManagerAccountInfo info = (HostManagerAccountInfo) result;
            UrlLauncher.getInstance().open(getView().getBaseActivity(), info.body.data, "",true);
        }
    }
}
