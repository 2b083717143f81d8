/*
 * Collects a verification code and submits it through JxlAdvanceCertPresenter in two round trips.
 * A submit click asks the presenter for a salt. showSalt then sends the salt, the random number,
 * the typed code and the pwd, websit, processCode and token arguments. showJxlAdvanceCert handles
 * the reply: code 5 shows the returned message, code 6 offers to send a request SMS from this
 * phone, and any other code goes to the result listener. Subclasses reuse this flow and override
 * the input field or the reply handling.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.phone.JxlAdvanceCert;
import com.valnolor.cashcredit.view.comm.BaseActivity;

public class SmsAuthFragment extends BaseFragment implements JxlAdvanceCertView,View.OnClickListener{
    private CEditText smsEditText;
    private Button submitButton;
    private JxlAdvanceCertPresenter presenter;

    @Override
    public CommonActivity getBaseActivity() {
        return requireBaseActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_auth_fragment, container, false);
        smsEditText = (CEditText) view.findViewById(R.id.sms_auth_sms);
        // Re-checks the submit button after each edit, so it is enabled only while the field has
        // text.
        smsEditText.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        submitButton = (Button) view.findViewById(R.id.sms_auth_btn);
        submitButton.setOnClickListener(this);

        // The presenter is attached here and detached in onDestroyView, so its callbacks reach
        // only the current view.
        presenter = new JxlAdvanceCertPresenter();
        presenter.attachView(this);

        // getArguments() must be non-null. With needSendSmsSelf set to true, the resend dialog
        // opens as soon as the view is built.
        if(getArguments().getBoolean("needSendSmsSelf", false)){
            showResendSmsDialog();
        }
        return view;
    }

    final void updateSubmitState(){
        if(smsEditText.getText().length() == 0){
            submitButton.setEnabled(false);
        }else{
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The click only starts the salt request; the actual submission happens in showSalt.
        presenter.loadSalt();
    }

    public BaseActivity requireBaseActivity(){
        // The cast fails if the fragment is hosted by an activity that is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void showSalt(String salt, String randomNum) {
        Bundle data = getArguments();
        // These argument keys must match the caller's bundle exactly, including "websit".
        presenter.submitJxlAdvanceCert(data.getString("pwd"), data.getString("websit"), salt, randomNum,
                data.getString("processCode"), data.getString("token"), smsEditText.getText());
    }

    @Override
    public void showJxlAdvanceCert(JxlAdvanceCert.JxlAdvanceCertData data){
        if(data.returnCode == 5){
            ToastUtil.getInstance().makeToast(getActivity(), data.returnMsg, 1000).show();
        }else if(data.returnCode == 6){
            //自己发短信重试
            showResendSmsDialog();
        }else{
            getResultListener().onResult(data.processCode,data.token,data.website,data.returnCode);
        }
    }

    private void showResendSmsDialog(){
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMessage("短信码失效，请用本机发送CXXD到10001获取查询详单的验证码");
        dialog.setNegativeText("取消");
        dialog.setPositiveText("发送");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                Intent sendIntent = new Intent();
                // ACTION_SENDTO with an smsto URI opens a messaging app with the number and body
                // filled in, and the user still has to send the message.
                sendIntent.setAction(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse( "smsto:10001"));
                sendIntent.putExtra( "sms_body", "CXXD");
                startActivity(sendIntent);
                // The dialog is dismissed after the messaging app starts, so returning shows the
                // code field.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    };

}
