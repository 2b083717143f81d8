/*
 * Checks whether a phone number belongs to a registered account before the forgotten-password flow
 * goes on. checkLoginNameExists strips spaces from the view's number, validates it and sends a
 * lookup with this presenter as the callback. handleSuccess then either reports that the account
 * does not exist or opens the SMS-code screen with the number. The loading dialog shown before
 * sending is dismissed only when the reply is the lookup's operation type.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.pwd.AccountExistRes;
import com.valnolor.cashcredit.view.page.pwd.ForgetSmsCodeActivity;

import java.util.HashMap;

public class ForgetPwdPresenter extends BaseNetPresenter<PhoneNumberView> {

    public void checkLoginNameExists() {
        // Spaces are removed so that a number typed in groups is both validated and sent as one
        // unbroken run of digits.
        String mobileNumber=getView().getPhoneNumber().replace(" ","");
        if(!InputValidator.isMobileNumber(mobileNumber)) {
            ToastUtil.getInstance().makeBottomToast(getView().getBaseActivity(), "请输入11位手机号", Toast.LENGTH_LONG).show();
        } else {
            getView().getBaseActivity().showLoadingDialog();
            HashMap<String, String> parm = new HashMap<>();
            RequestSender requestSender = new RequestSender(getView().getBaseActivity());
            parm.put("loginName",mobileNumber);
            requestSender.send(parm, RequestInfo.LOGIN_NAME_IS_EXIST, AccountExistRes.class, this);
        }
    }

    @Override
    public void handleSuccess(String type, Object resultBean, String operationType,String extraTag) {
        if (RequestInfo.LOGIN_NAME_IS_EXIST.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            // A data value of "0" means no such account; any other value counts as existing and
            // moves on to the SMS step.
            if(((AccountExistRes) resultBean).body.data.equals("0")) {
                ToastUtil.getInstance().makeToast(getView().getBaseActivity(), "该用户不存在", 1000).show();
            } else {
                Intent intent = new Intent(getView().getBaseActivity(), ForgetSmsCodeActivity.class);
                // The number is read and stripped again here, giving the same digits-only form
                // that was looked up as long as the field is unchanged.
                intent.putExtra("phoneNum",getView().getPhoneNumber().replace(" ",""));
                getView().getBaseActivity().startActivityForResult(intent,101);
            }
        }
    }
}
