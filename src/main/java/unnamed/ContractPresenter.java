/*
 * Loads contract documents and the credit score. Both contract loads call loadContract with a
 * material type and a tag. handleSuccess hands the reply's path plus that tag to showContract. The
 * credit-score reply is not read; it is only signalled through onCreditScoreLoaded.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.authorize.CreditScore;
import com.valnolor.cashcredit.mode.login.ContractRes;

import java.util.HashMap;

public class ContractPresenter extends BaseNetPresenter<ContractView> {

    public void loadWithholdContract() {
        // The withholding contract is tagged "AUTH" so showContract can tell it apart from the
        // "COLLECT" one.
        loadContract("PAY_WITHHOLD", "AUTH");
    }

    public void loadInfoCollectContract() {
        loadContract("INFO_COLLECT", "COLLECT");
    }

    public void loadCreditScore() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        // Sent through send with an empty map rather than through sendDefault.
        sender.send(new HashMap<String, String>(), RequestInfo.CREDIT_SCORE, CreditScore.class, this);
    }

    /**
     * The tag goes to RequestSender. handleSuccess branches only on the operation type and hands
     * the tag on to showContract.
     */
    public void loadContract(String materialType, String tag) {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender sender = new RequestSender(getView().getBaseActivity(), tag);
        HashMap<String, String> param = new HashMap<>();
        param.put("materialType", materialType);
        sender.send(param, RequestInfo.CONTRACT, ContractRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
    	getView().getBaseActivity().dismissLoading();
        if (RequestInfo.CONTRACT.getOperationType().equals(operationType)) {
            ContractRes res = (ContractRes) response;
            getView().showContract(res.body.data.path, extraTag);
        }else if (RequestInfo.CREDIT_SCORE.getOperationType().equals(operationType)) {
        	// The CreditScore reply body is not read here.
        	getView().onCreditScoreLoaded();
        }
    }
}
