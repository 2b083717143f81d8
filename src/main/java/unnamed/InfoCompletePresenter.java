/*
 * Sends the face photo for a server liveness check in two requests. uploadFile stores the photo,
 * and its success passes the returned fileId to liveCert; that reply either ends the activity with
 * RESULT_OK or shows the server's message. The location upload opens no loading dialog, and its
 * reply matches no branch in handleSuccess.
 */
package unnamed;

import android.app.Activity;

import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.authorize.AuthCertRes;
import com.valnolor.cashcredit.mode.common.UploadLocation;

import java.util.HashMap;

/**
 * Face liveness: uploads the location and the verified face photo, which the server then checks;
 * once it passes the screen ends with RESULT_OK.
 */
public class InfoCompletePresenter extends BaseNetPresenter<InfoCompleteView> implements AuthResultCallback {

    public void uploadLocation(GpsLocation location) {
        UploadLocation.upload(getView().getBaseActivity(), "FACE", location, this);
    }

    @Override
    public void uploadFile(String base64, String fileType) {
        getView().getBaseActivity().showLoadingDialog();
        UploadFile.upload(getView().getBaseActivity(), base64, fileType, UploadFile.IMAGE_JPEG_JPG, this, fileType);
    }

    /**
     * The second check of the stored face photo; a pass ends the screen with RESULT_OK.
     */
    private void liveCert(String fileId) {
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileId", fileId);
        // fileId is the value the upload reply returned.
        new RequestSender(getView().getBaseActivity()).send(params, RequestInfo.LIVE_CERT, AuthCertRes.class, this);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        // The dialog is dismissed before dispatch, and liveCert opens it again for its own
        // request.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.UPLOAD_FILD.getOperationType().equals(operationType)) {
            liveCert(((UploadFile) response).body.data.fileId);
        } else if (RequestInfo.LIVE_CERT.getOperationType().equals(operationType)) {
            AuthCertRes.AuthCertData data = ((AuthCertRes) response).body.data;
            // A failed check leaves the screen open and only shows returnMsg as a toast.
            if (data.success) {
                getView().getBaseActivity().setResult(Activity.RESULT_OK);
                getView().getBaseActivity().finish();
            } else {
                getView().getBaseActivity().showToast(data.returnMsg);
            }
        }
    }
}
