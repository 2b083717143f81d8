/*
 * Shows an order's repayment plan and pays a single bill in it. Loading fetches the order detail
 * and copies plan-wide values and the borrow use onto the first plan item before handing the list
 * to the view. Paying chains a token request, a balance check, a repayment for the bill and a web
 * pay page; an OK from the pay page opens the result page, and an OK from there sets the paid flag
 * and reloads the plan. The fields carry data between these asynchronous steps, each of which ends
 * in handleSuccess.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valnolor.baselib.model.common.TokenRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.order.OrderDetailRes;
import com.valnolor.cashcredit.mode.order.RepaymentRes;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.order.RepaymentResultActivity;
import com.valnolor.cloudfinance.hostmanager.model.AccountBalance;

import java.util.HashMap;

public class RepaymentPlanPresenter extends BaseNetPresenter<RepaymentPlanView>{
    /**
     * Set together with billId in requestToken and read when the balance reply arrives; it must
     * parse as a decimal.
     */
    private String amount;
    private String billId;
    /**
     * Token reply held from the TOKEN step until the repayment request.
     */
    private TokenRes token;
    /**
     * Trade number from the repayment reply, passed to the result page.
     */
    private String tradeNo;
    /**
     * Becomes true after the result page returns OK and is never reset.
     */
    private boolean paidFlag=false;

    public void loadRepaymentPlan() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("applyId",getView().getBaseActivity().getIntent().getStringExtra("applyId"));
        requestSender.send(map, RequestInfo.APPLY_DETAIL, OrderDetailRes.class, this);
    }

    /**
     * The dialog shown here stays up through the token and balance steps until a low-balance toast
     * or the repayment reply.
     */
    public void requestToken(String id, String repaymentAmount) {
        amount = repaymentAmount;
        billId = id;
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity(),id);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "REPAYMENT");
        requestSender.send(map, RequestInfo.TOKEN, TokenRes.class, this);
    }

    public void checkBalance() {
        AccountBalance.getBalance(getView().getBaseActivity(), this);
    }

    public void requestRepayment(String id, String token) {
        RequestSender requestSender = new RequestSender(getView().getBaseActivity(),id);
        HashMap<String, String> map = new HashMap<>();
        map.put("billId",id);
        map.put("token",token);
        requestSender.send(map, RequestInfo.REPAYMENT, RepaymentRes.class, this);
    }

    @Override
    public void handleSuccess(String tag, Object response, String operationType, String msg) {
        if (RequestInfo.APPLY_DETAIL.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            OrderDetailRes orderDetailRes = (OrderDetailRes) response;
            // Only a non-empty item list reaches the view; a null or empty list leaves the screen
            // unchanged, though the dialog is dismissed.
            if(orderDetailRes.body.data.repaymentPlan.items != null && orderDetailRes.body.data.repaymentPlan.items.size() > 0) {
                // Plan-wide counts and server time are written only onto item 0, so the view reads
                // the summary values from the first item.
                orderDetailRes.body.data.repaymentPlan.items.get(0).payOffCount= orderDetailRes.body.data.repaymentPlan.payOffCount;
                orderDetailRes.body.data.repaymentPlan.items.get(0).overdueCount=orderDetailRes.body.data.repaymentPlan.overdueCount;
                orderDetailRes.body.data.repaymentPlan.items.get(0).totalCount=orderDetailRes.body.data.repaymentPlan.totalCount;
                orderDetailRes.body.data.repaymentPlan.items.get(0).serverTime=orderDetailRes.body.data.repaymentPlan.serverTime;
                // The resource flag use_order_name picks the label: the order name when true, the
                // borrow use otherwise.
                if(getView().getBaseActivity().getResources().getBoolean(R.bool.use_order_name)) {
                    orderDetailRes.body.data.repaymentPlan.items.get(0).borrowUse = orderDetailRes.body.data.orderName;
                } else {
                    orderDetailRes.body.data.repaymentPlan.items.get(0).borrowUse = orderDetailRes.body.data.borrowUse;
                }
                getView().showRepaymentPlan(orderDetailRes.body.data.repaymentPlan.items);
            }
        }  else if(RequestInfo.TOKEN.getOperationType().equals(operationType)) {
            token = (TokenRes) response;
            checkBalance();
        } else if (RequestInfo.ACCOUNT_BALANCE_GET.getOperationType().equals(operationType)) {
            // Only a strictly smaller balance stops the chain: available "30" against amount "45"
            // gives 30.0 < 45.0 and shows the low-balance toast; equal amounts go on to repay.
            if (Double.valueOf(((AccountBalance) response).body.data.availableAmount) < Double.valueOf(amount)) {
                getView().getBaseActivity().dismissLoading();
                ToastUtil.getInstance().makeBottomToast(getView().getBaseActivity(), "账户余额不足 ，请先充值", Toast.LENGTH_SHORT).show();
            } else {
                // Uses the bill id saved in requestToken together with the token saved in the
                // TOKEN branch.
                requestRepayment(billId, token.body.data);
            }
        } else if (RequestInfo.REPAYMENT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            RepaymentRes repaymentRes = (RepaymentRes) response;
            tradeNo = repaymentRes.body.data.tradeNo;
            Intent intent = new Intent(getView().getBaseActivity(), WebViewH5Pay.class);
            // This flow passes a pay-result handling type to the pay page, which the order-detail
            // flow does not.
            intent.putExtra("payResultType", PayResultDealType.BACK_PREVIOUS_PROCESS);
            intent.putExtra("redirectContent",repaymentRes.body.data.redirectContent);
            getView().getBaseActivity().startActivityForResult(intent, 1001);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getView().getBaseActivity(), RepaymentResultActivity.class);
            intent.putExtra("tradeNo", tradeNo);
            getView().getBaseActivity().startActivityForResult(intent, 2002);
        } else   if(requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            paidFlag = true;
            loadRepaymentPlan();
        }
    }

    public boolean isPaid() {
        return paidFlag;
    }
}
