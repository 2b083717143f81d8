/*
 * Variant of SmsAuthFragment whose input is a masked query password instead of an SMS code. It
 * reuses the parent layout and submission flow and changes only the input field and the reply
 * handling.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.phone.JxlAdvanceCert;

public class PwdSmsAuthFragment extends SmsAuthFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        CEditText smsEditText = (CEditText) view.findViewById(R.id.sms_auth_sms);
        // Replaces the input type so the typed text is masked.
        smsEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        smsEditText.setTextHint("请输入查询密码");
        return view;
    }

    @Override
    public void showJxlAdvanceCert(JxlAdvanceCert.JxlAdvanceCertData data){
        // Unlike the parent, code 6 gets no special handling here. Only code 5 shows the returned
        // message, and every other code, 6 included, goes to the result listener.
        if(data.returnCode == 5){
            ToastUtil.getInstance().makeToast(getActivity(), data.returnMsg, 1000).show();
        }else{
            getResultListener().onResult(data.processCode,data.token,data.website,data.returnCode);
        }
    }
}
