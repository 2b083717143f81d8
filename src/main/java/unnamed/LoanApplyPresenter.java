/*
 * Runs the network side of the cash-loan form. Each load method puts its parameters into a map and
 * passes it to send, which shows the loading dialog; handleSuccess dismisses the dialog and routes
 * each reply to the view by its operation type. Applying takes two round trips: checkVerified
 * stores the location and asks VERIFIED, and only a reply whose verified is not 1 calls apply,
 * whose APPLY reply closes the form with RESULT_OK. The rule from loadRuleList is kept and
 * supplies the term unit for later trial and apply requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.RuleRes;
import com.valnolor.cashcredit.mode.login.ContractRes;
import com.valnolor.cashcredit.mode.nav.borrow.VerifiedRes;
import com.valnolor.cashcredit.view.page.order.PayPlanActivity;

import java.util.HashMap;

/**
 * Drives the cash-loan form: rules, purposes, contract, repayment trial, and the application,
 * which is sent once VERIFIED finds no loan in repayment.
 */
public class LoanApplyPresenter extends BaseNetPresenter<LoanApplyView> {
    /**
     * Holds the block passed to the latest loadDropdown and hands it back with whichever dropdown
     * reply arrives next, so two overlapping loads both get the later block.
     */
    private String block;
    /**
     * Set from the GET_RULE_LIST reply; until then getDurationType yields null, and that null
     * durationType goes into the trial and apply parameters.
     */
    private RuleRes.Data rule;
    /**
     * Kept by checkVerified for the apply call that its VERIFIED reply may trigger; apply reads it
     * without a null check, so checkVerified must come before it.
     */
    private GpsLocation location;

    public void loadRuleList(String productNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productNo", productNo);
        send(params, RequestInfo.GET_RULE_LIST, RuleRes.class);
    }

    public void loadDropdown(String block) {
        this.block = block;
        DropdownList.request(getView().getBaseActivity(), this);
    }

    public void loadRepaymentTrial(String productNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productNo", productNo);
        params.put("amount", getView().getAmount());
        params.put("duration", getView().getDuration());
        params.put("durationType", getDurationType());
        send(params, RequestInfo.REPAYMENT_TRIAL, RepaymentTrialRes.class);
    }

    public void loadContract() {
        HashMap<String, String> params = new HashMap<>();
        params.put("materialType", "LOAN");
        send(params, RequestInfo.CONTRACT, ContractRes.class);
    }

    public void checkVerified(GpsLocation location) {
        this.location = location;
        send(new HashMap<String, String>(), RequestInfo.VERIFIED, VerifiedRes.class);
    }

    /**
     * Adds the trial's form values, plus product type, purpose and repayment source, to the
     * location fields; the reply is parsed as VerifiedRes.
     */
    private void apply() {
        HashMap<String, String> params = locationParams(location);
        params.put("productNo", getView().getProductNo());
        params.put("productType", getView().getProductType());
        params.put("amount", getView().getAmount());
        params.put("duration", getView().getDuration());
        params.put("durationType", getDurationType());
        params.put("borrowUse", getView().getBorrowPurpose());
        params.put("repaymentSource", getView().getRepaymentSource());
        send(params, RequestInfo.APPLY, VerifiedRes.class);
    }

    /**
     * The term unit of the form is the one of the product's first term band.
     */
    private String getDurationType() {
        // Only index 0 is read, so a product with several term bands always sends the first band's
        // unit.
        return rule != null ? rule.dueTimes.get(0).debitTimeType : null;
    }

    private void send(HashMap<String, String> params, RequestInfo info, Class<?> cls) {
        getView().getBaseActivity().showLoadingDialog();
        // Builds a new RequestSender for each call, with this presenter as its callback, so every
        // reply comes back through handleSuccess.
        new RequestSender(getView().getBaseActivity()).send(params, info, cls, this);
    }

    /**
     * The application's location fields, shared with the installment form.
     */
    static HashMap<String, String> locationParams(GpsLocation location) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", location.latitude);
        params.put("longitude", location.longitude);
        params.put("address", location.address);
        params.put("province", location.province);
        params.put("city", location.city);
        params.put("area", location.area);
        return params;
    }

    /**
     * Answers the application's caller with RESULT_OK and closes the form.
     */
    static void finishApplied(BaseView view) {
        view.getBaseActivity().setResult(Activity.RESULT_OK);
        view.getBaseActivity().finish();
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        // Every branch compares the reply's operation type, so a reply of an unlisted type is
        // ignored once the dialog is dismissed.
        if (RequestInfo.GET_RULE_LIST.getOperationType().equals(operationType)) {
            rule = ((RuleRes) bean).body.data;
            getView().showRuleInfo(rule);
        } else if (RequestInfo.DROP_DOWN_LIST.getOperationType().equals(operationType)) {
            getView().showDropdown(((DropdownList) bean).body.data, block);
        } else if (RequestInfo.REPAYMENT_TRIAL.getOperationType().equals(operationType)) {
            getView().showRepaymentTrial(((RepaymentTrialRes) bean).body.data);
        } else if (RequestInfo.CONTRACT.getOperationType().equals(operationType)) {
            getView().showContract(((ContractRes) bean).body.data.path);
        } else if (RequestInfo.VERIFIED.getOperationType().equals(operationType)) {
            VerifiedRes res = (VerifiedRes) bean;
            // A loan in repayment opens its plan instead of a second application.
            if (res.body.data.verified == 1) {
                Intent intent = new Intent(getView().getBaseActivity(), PayPlanActivity.class);
                intent.putExtra("applyId", res.body.data.applyId);
                // Starts the plan for a result with request code 2009; the form stays open and no
                // application is sent in this branch.
                getView().getBaseActivity().startActivityForResult(intent, 2009);
            } else {
                apply();
            }
        } else if (RequestInfo.APPLY.getOperationType().equals(operationType)) {
            finishApplied(getView());
        }
    }
}
