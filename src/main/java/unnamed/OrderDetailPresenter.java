/*
 * Drives the order-detail screen: loading the order, trial calculations for repayment and
 * prepayment, and a repayment that chains a token request, a balance check, the repayment request
 * and a web pay page. Every request passes this presenter as its callback, so all replies arrive
 * in handleSuccess, which routes them by operation type. The order detail stored on a successful
 * load is read by requestPrepaymentTrial, requestRepaymentTrial, requestRepayment and
 * openContract, so loadOrderDetail must succeed before any of them. onActivityResult carries the
 * pay flow on to the result page and records whether the caller should refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valnolor.baselib.model.common.TokenRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.order.OrderDetailRes;
import com.valnolor.cashcredit.mode.order.PrepaymentTrialRes;
import com.valnolor.cashcredit.mode.order.RepaymentRes;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.order.RepaymentResultActivity;
import com.valnolor.cloudfinance.hostmanager.model.AccountBalance;

import java.util.HashMap;

public class OrderDetailPresenter extends BaseNetPresenter<RepaymentOrderView> {
    /**
     * Trade number from the repayment reply, passed to the result page once the pay page returns
     * OK.
     */
    private String tradeNo;
    /**
     * Amount asked for in requestToken and kept until the balance reply is compared against it; it
     * must be a string Double.valueOf can parse.
     */
    private String amount;
    /**
     * Token reply held between the TOKEN step and the balance step; its body.data goes into the
     * repayment request.
     */
    private TokenRes token;
    /**
     * Filled by a detail load whose body is not null; stays null until then.
     */
    private OrderDetailRes.Data orderDetail;
    /**
     * Set once a 2009 result asks for a refresh or a prepayment succeeds; never reset here.
     */
    private boolean refreshFlag = false;

    public void loadOrderDetail() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        // The order id comes from the intent that launched the screen.
        map.put("applyId",getView().getBaseActivity().getIntent().getStringExtra("applyId"));
        requestSender.send(map, RequestInfo.APPLY_DETAIL, OrderDetailRes.class, this);
    }

    public void requestPrepaymentTrial() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("applyId",orderDetail.applyId);
        requestSender.send(map, RequestInfo.PREPAYMENT_TRIAL, PrepaymentTrialRes.class, this);
    }

    /**
     * Starts the repayment chain: token, then checkBalance, then requestRepayment if funds are
     * enough. The dialog shown here stays up across all steps and is dismissed on low balance or
     * on the repayment reply.
     */
    public void requestToken(String repaymentAmount) {
        amount = repaymentAmount;
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "REPAYMENT");
        requestSender.send(map, RequestInfo.TOKEN, TokenRes.class, this);
    }

    public void checkBalance() {
        // The balance reply comes back to handleSuccess under ACCOUNT_BALANCE_GET, because this
        // presenter is passed as the callback.
        AccountBalance.getBalance(getView().getBaseActivity(), this);
    }

    public void requestRepaymentTrial(String repaymentType) {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        // agentId and productClassifyNo are sent together and only when the order has an agent.
        if(orderDetail.agentId != null) {
            map.put("agentId",orderDetail.agentId);
            map.put("productClassifyNo",orderDetail.productClassifyNo);
        }
        map.put("productNo",orderDetail.productNo);
        map.put("amount",orderDetail.borrowAmount);
        // Appending "" turns dueTime into a string whatever its declared type.
        map.put("duration",orderDetail.dueTime + "");
        map.put("durationType",repaymentType);
        requestSender.send(map, RequestInfo.REPAYMENT_TRIAL, RepaymentTrialRes.class, this);
    }

    public void requestRepayment(String token) {
        // No dialog is shown here, since this runs from the balance branch while the dialog from
        // requestToken is still up.
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("applyId",orderDetail.applyId);
        map.put("token",token);
        requestSender.send(map, RequestInfo.P_REPAYMENT, RepaymentRes.class, this);
    }

    @Override
    public void handleSuccess(String tag, Object response, String operationType, String msg) {
        if (RequestInfo.APPLY_DETAIL.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            OrderDetailRes orderDetailRes = (OrderDetailRes) response;
            // With a null body the stored detail is left as it was and nothing is shown, though
            // the dialog is still dismissed.
            if(orderDetailRes.body != null) {
                orderDetail = orderDetailRes.body.data;
                getView().showOrderDetail(orderDetail);
            }
        } else if (RequestInfo.PREPAYMENT_TRIAL.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            PrepaymentTrialRes res = (PrepaymentTrialRes) response;
            getView().showPrepaymentTrial(res.body.data);
        } else if(RequestInfo.TOKEN.getOperationType().equals(operationType)) {
            token = (TokenRes) response;
            checkBalance();
        } else if (RequestInfo.ACCOUNT_BALANCE_GET.getOperationType().equals(operationType)) {
            // Only a strictly smaller balance stops the chain: available "50" against amount "80"
            // gives 50.0 < 80.0, so a toast shows and the dialog closes; "80" against "80" goes on
            // to repay.
            if (Double.valueOf(((AccountBalance) response).body.data.availableAmount) < Double.valueOf(amount)) {
                getView().getBaseActivity().dismissLoading();
                ToastUtil.getInstance().makeBottomToast(getView().getBaseActivity(), "账户余额不足 ，请先充值", Toast.LENGTH_SHORT).show();
            } else {
                // Uses the token saved in the TOKEN branch.
                requestRepayment(token.body.data);
            }
        } else if (RequestInfo.P_REPAYMENT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            RepaymentRes repaymentRes = (RepaymentRes) response;
            tradeNo = repaymentRes.body.data.tradeNo;
            Intent intent = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            intent.putExtra("redirectContent",repaymentRes.body.data.redirectContent);
            // Request code 1001 brings the pay page's outcome back to the first branch of
            // onActivityResult.
            getView().getBaseActivity().startActivityForResult(intent, 1001);
        } else if (RequestInfo.REPAYMENT_TRIAL.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            RepaymentTrialRes res = (RepaymentTrialRes)response;
            getView().showRepaymentTrial(res.body.data);
        } else if(RequestInfo.VERIFIED.getOperationType().equals(operationType)) {
            // A VERIFIED reply only closes the dialog.
            getView().getBaseActivity().dismissLoading();
        }
    }

    /**
     * Only an OK from the pay page opens the result page. A 2002 OK marks the order for refresh.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getView().getBaseActivity(), RepaymentResultActivity.class);
            intent.putExtra("enterPage","orderDetail");
            intent.putExtra("tradeNo",tradeNo);
            getView().getBaseActivity().startActivityForResult(intent, 2002);
        } else if(requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            refreshFlag = true;
        } else if(requestCode == 2009) {
            if(data != null && data.getBooleanExtra("needRefresh",false)) {
                refreshFlag = true;
            }
        } else if(requestCode == 1004 && resultCode == Activity.RESULT_OK){
            Intent intent = new Intent();
            intent.putExtra("needRefresh",true);
            getView().getBaseActivity().setResult(Activity.RESULT_OK, intent);
            getView().getBaseActivity().finish();
        }
    }

    public void openContract() {
        // Needs the loaded order detail; opens its contract path under a fixed page title.
        UrlLauncher.getInstance().open(getView().getBaseActivity(), orderDetail.contractPath, "借款协议");
    }

    /**
     * Once set, the flag stays true for the life of this presenter.
     */
    public boolean needsRefresh() {
        return refreshFlag;
    }
}
