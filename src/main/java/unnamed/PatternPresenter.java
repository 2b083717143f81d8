/*
 * Sends the three captcha-related requests through RequestSender and routes the replies back to
 * the attached PatternView. The image download returns through onBitmap. The two SMS requests
 * return through handleSuccess or handleFailure, which tell the requests apart by operation type
 * and by the extra tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.model.sms.BankAuthResendSms;
import com.valnolor.baselib.model.sms.CreatPatternAndSendCodeRes;
import com.valnolor.baselib.network.RequestInfo;

import java.util.HashMap;

public class PatternPresenter extends BaseNetPresenter<PatternView> {
    public PatternPresenter() {
    }

    public void requestPatternImage() {
        // The "1001" tag marks this request so that handleFailure can recognise an image failure.
        RequestSender sender = new RequestSender(this.getView().getContext(), "1001");
        sender.download(null, RequestInfo.GET_PATTERN_CODE, this);
    }

    public void sendSmsCode(String mobile, String type, String captcha) {
        RequestSender sender = new RequestSender(this.getView().getContext());
        HashMap requestData = new HashMap();
        requestData.put("loginName", mobile);
        requestData.put("busiType", type);
        requestData.put("imgCaptcha", captcha);
        sender.send(requestData, RequestInfo.PATTERNCODE_AND_SENDCODE, CreatPatternAndSendCodeRes.class, this);
    }

    public void bindCardSms(String captcha) {
        // Uses the view's base activity as the context, unlike the other two requests.
        RequestSender sender = new RequestSender(this.getView().getBaseActivity());
        HashMap requestData = new HashMap();
        requestData.put("imgCaptcha", captcha);
        sender.send(requestData, RequestInfo.BIND_CARD_SMS, BankAuthResendSms.class, this);
    }

    public void onBitmap(Bitmap bitmap, String extraTag) {
        this.getView().showPatternImage(bitmap);
    }

    public void handleSuccess(String type, Object res, String operationType, String extraTag) {
        this.getView().getBaseActivity().dismissLoading();
        // The image request's success is ignored here because its bitmap arrives through onBitmap.
        // The SMS request passes null to the result listener and the bind-card request passes its
        // response data; both then close the dialog.
        if (!RequestInfo.GET_PATTERN_CODE.getOperationType().equals(operationType)) {
            if (RequestInfo.PATTERNCODE_AND_SENDCODE.getOperationType().equals(operationType)) {
                this.getView().onResult(null);
                this.getView().closeDialog();
            } else if (RequestInfo.BIND_CARD_SMS.getOperationType().equals(operationType)) {
                BankAuthResendSms sms = (BankAuthResendSms)res;
                this.getView().onResult(sms.body.data);
                this.getView().closeDialog();
            }
        }

    }

    public void handleFailure(String type, Object error, String operationType, String extraTag) {
        this.getView().getBaseActivity().dismissLoading();
        // Only the image request carries a tag ("1001"), so a tagged failure is an image load
        // failure. Otherwise the typed code is treated as rejected, and the input is cleared with
        // a new image requested.
        if (extraTag != null) {
            this.getView().showLoadError();
        } else {
            if (error instanceof String) {
                // A String error gets the fixed captcha-error toast without being inspected.
                Toast.makeText(AppContext.getInstance(), "图形验证码错误", Toast.LENGTH_LONG).show();
            } else {
                BaseMode resp = (BaseMode)error;
                // A 401 reply shows the server message and closes the dialog; resetInput still
                // runs afterward and requests a new image.
                if ("401".equals(resp.head.code)) {
                    this.showError(resp.errMsg());
                    this.getView().closeDialog();
                } else {
                    Toast.makeText(AppContext.getInstance(), "图形验证码错误", Toast.LENGTH_LONG).show();
                }
            }

            this.getView().resetInput();
        }

    }
}
