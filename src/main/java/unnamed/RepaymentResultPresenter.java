/*
 * Queries the outcome of a repayment by the trade number in the launching intent and passes the
 * reply's data to the view. A failed query, after the base class handles it, closes the screen.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.order.RepaymentResultRes;

import java.util.HashMap;

public class RepaymentResultPresenter extends BaseNetPresenter<RepaymentResultView>{

    public void loadRepaymentResult() {
        // No loading dialog is shown for this query.
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        // The intent's tradeNo extra is sent under the key tradeOrderNo.
        map.put("tradeOrderNo",getView().getBaseActivity().getIntent().getStringExtra("tradeNo"));
        requestSender.send(map, RequestInfo.REPAYMENT_RESULT, RepaymentResultRes.class, this);
    }

    @Override
    public void handleSuccess(String tag, Object response, String operationType, String msg) {
        if (RequestInfo.REPAYMENT_RESULT.getOperationType().equals(operationType)) {
            RepaymentResultRes repaymentResultRes = (RepaymentResultRes) response;
            getView().showRepaymentResult(repaymentResultRes.body.data);
        }
    }

    /**
     * A failed query ends the polling, so the screen closes after the error is shown.
     */
    @Override
    public void handleFailure(String type, Object bean, String operationType, String extraTag) {
        // The base handling runs before the screen is finished.
        super.handleFailure(type, bean, operationType, extraTag);
        getView().getBaseActivity().finish();
    }
}
