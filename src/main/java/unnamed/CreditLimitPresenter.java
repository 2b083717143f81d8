/*
 * Drives a deprecated loan-limit screen. On start it fetches the loan product configuration, shows
 * its maximum amount and keeps the product. A VERIFIED answer then picks the next screen. For the
 * "borrow" tag, verified == 1 opens the pay plan for that applyId and any other value opens the
 * borrow form; every other tag opens the installment form. Both forms receive whatever the last
 * CONFIG answer stored.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.borrow.ConfigRes;
import com.valnolor.cashcredit.mode.nav.borrow.VerifiedRes;
import com.valnolor.cashcredit.view.page.auth.CheckAuthActivity;
import com.valnolor.cashcredit.view.page.borrow.BorrowApplyActivity;
import com.valnolor.cashcredit.view.page.installment.InstallmentApplyActivity;
import com.valnolor.cashcredit.view.page.order.PayPlanActivity;

//目前该页面已经弃用
@Deprecated
public class CreditLimitPresenter extends BaseNetPresenter<LoanLimitView> {
    /**
     * The loan product of the last CONFIG answer, handed on to the apply forms.
     */
    private ConfigRes.Data config;

    public void onStart() {
        fetchConfig();
    }

    public ConfigRes.Data getConfig() {
        return config;
    }

    public void fetchConfig() {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        sender.sendDefault(RequestInfo.CONFIG, ConfigRes.class, this);
    }

    public void checkAuth() {
        Intent intent = new Intent(getView().getBaseActivity(), CheckAuthActivity.class);
        //加入是否刷新缓存数据的参数
        intent.putExtra("needUpdateUserInfo", true);
        //加入是否弹出提示窗口
        intent.putExtra("needShowDialog", true);
        // Request code 2007 lets the host activity recognise this screen's result in
        // onActivityResult.
        getView().getBaseActivity().startActivityForResult(intent, 2007);
    }

    @Override
    public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.CONFIG.getOperationType().equals(operationType)) {
            ConfigRes res = (ConfigRes) bean;
            config = res.body.data;
            getView().showLoanLimit(0, res.body.data.maxLoanAmount);
        } else if (RequestInfo.VERIFIED.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            VerifiedRes res = (VerifiedRes) bean;
            Intent intent;
            // extraTag must be non-null here, since equals is called on it. Any tag other than
            // "borrow" is treated as installment.
            if (extraTag.equals("borrow")) {
                if (res.body.data.verified == 1) {
                    intent = new Intent(getView().getBaseActivity(), PayPlanActivity.class);
                    intent.putExtra("applyId", res.body.data.applyId);
                    // 2009 marks a return from the pay plan, and 1004 a return from either apply
                    // form.
                    getView().getBaseActivity().startActivityForResult(intent, 2009);
                } else {
                    intent = new Intent(getView().getBaseActivity(), BorrowApplyActivity.class);
                    intent.putExtra("productData", config);
                    getView().getBaseActivity().startActivityForResult(intent, 1004);
                }
            } else {
                intent = new Intent(getView().getBaseActivity(), InstallmentApplyActivity.class);
                intent.putExtra("productData", config);
                getView().getBaseActivity().startActivityForResult(intent, 1004);
            }
        }
    }

    @Override
    public void showError(String string) {
    }
}
