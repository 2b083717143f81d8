/*
 * Variant of SmsAuthFragment for entering a second, re-requested SMS code. Only the hint and the
 * reply handling differ from the parent.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.phone.JxlAdvanceCert;

//验证短信验证码-重新获取
public class SmsAuthRetryFragment extends SmsAuthFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        CEditText smsEditText = (CEditText) view.findViewById(R.id.sms_auth_sms);
        smsEditText.setTextHint("请输入第二次获取的短信验证码");
        return view;
    }

    @Override
    public void showJxlAdvanceCert(JxlAdvanceCert.JxlAdvanceCertData data){
        // Code 6 gets no resend dialog here. Only code 5 shows the returned message, and every
        // other code, 6 included, goes to the result listener.
        if(data.returnCode == 5){
            ToastUtil.getInstance().makeToast(getActivity(), data.returnMsg, 1000).show();
        }else{
            getResultListener().onResult(data.processCode,data.token,data.website,data.returnCode);
        }
    }
}
