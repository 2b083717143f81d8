/*
 * Asks the server whether a pay password is set and requests a pay-password reset, both sent with
 * default parameters, and shows each result on the view. The loading dialog is dismissed at the
 * top of handleSuccess for any successful reply, before the operation type is checked.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.pwd.IsPwdSetRes;
import com.valnolor.cashcredit.mode.pwd.ResetPayPwdRes;

public class PayPwdPresenter extends BaseNetPresenter<PayPwdView> {
    public void loadIsPwdSet() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        requestSender.sendDefault(RequestInfo.IS_PWD_SET, IsPwdSetRes.class, this);
    }

    public void resetPayPwd() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        requestSender.sendDefault(RequestInfo.RESET_PAY_PWD, ResetPayPwdRes.class, this);
    }
    @Override
    public void handleSuccess(String tag, Object resultBean, String operationType,String msg) {
        getView().getBaseActivity().dismissLoading();
        if(RequestInfo.RESET_PAY_PWD.getOperationType().equals(operationType)) {
            ResetPayPwdRes resetPayPwdRes = (ResetPayPwdRes) resultBean;
            // The reply's data is passed through as the string the view takes as the reset link.
            getView().showResetPayPwdResult(resetPayPwdRes.body.data);
        } else if(RequestInfo.IS_PWD_SET.getOperationType().equals(operationType)) {
            IsPwdSetRes isPwdSetRes = (IsPwdSetRes) resultBean;
            // A data value of 1 means a password is set; any other value is shown as not set.
            getView().showPwdSetStatus(isPwdSetRes.body.data == 1);
        }
    }
}
