/*
 * Verifies the SMS code typed on screen and, on success, opens the set-password screen under
 * request code 101. The loading dialog is dismissed for any successful reply.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.pwd.CheckSmsCodeRes;
import com.valnolor.cashcredit.view.page.pwd.SetPwdActivity;

import java.util.HashMap;

public class SmsCodeCheckPresenter extends BaseNetPresenter<SmsCodeView> {
    public void checkSmsCode() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> map = new HashMap<>();
        // The code is sent as typed, with no trimming or local check.
        map.put("smsCode",getView().getSmsCode());
        requestSender.send(map, RequestInfo.CHECK_SMS_CODE, CheckSmsCodeRes.class, this);
    }
    @Override
    public void handleSuccess(String tag, Object resultBean, String operationType,String msg) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.CHECK_SMS_CODE.getOperationType().equals(operationType)) {
            Intent intent = new Intent(getView().getBaseActivity(), SetPwdActivity.class);
            getView().getBaseActivity().startActivityForResult(intent,101);
        }
    }
}
