/*
 * Sends the identity certification requests and routes each success back to IdentityView by its
 * operation type. Submission is chained: the success of uploadLocation starts loadSalt, the salt
 * and saltId reach the view through showSalt, and the view then calls submitIdentity with them.
 * Image uploads and downloads carry the card side as their tag, so each result comes back with the
 * side it belongs to.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.model.common.DownloadFile;
import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.identify.AddIdentity;
import com.valnolor.cashcredit.mode.auth.identify.OcrAuth;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;
import com.valnolor.cashcredit.mode.common.UploadLocation;

import java.util.HashMap;

/**
 * Identity (ID card) certification: photos, OCR, the saved identity and its submission.
 */
public class IdentityPresenter extends BaseNetPresenter<IdentityView> {

    /**
     * Which picker asked for the dropdown list; handed back with it.
     */
    private String dropdownType = "";

    public void loadDropdown(String type) {
        // Only the latest type is kept, so if two dropdown requests overlap, both replies are
        // shown with the second type.
        dropdownType = type;
        getView().getBaseActivity().showLoadingDialog();
        DropdownList.request(getView().getBaseActivity(), this);
    }

    public void uploadLocation(GpsLocation location) {
        getView().getBaseActivity().showLoadingDialog();
        UploadLocation.upload(getView().getBaseActivity(), "IDENTITY", location, this);
    }

    public void loadSalt() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
    }

    /**
     * The card number goes out encrypted with the salt; the photos are the uploaded file ids.
     */
    public void submitIdentity(String frontPath, String backPath, OcrAuth.Data data, String salt, String saltId) {
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", data.name);
        // Only certNo is encrypted; the other OCR fields, and saltId, are sent as plain text.
        params.put("certNo", CryptoUtil.encrypt(data.certNo, salt));
        params.put("gender", data.gender);
        params.put("nation", data.nation);
        params.put("address", data.address);
        params.put("organization", data.organization);
        params.put("validDate", data.validDate);
        params.put("country", data.country);
        params.put("hukouCategory", data.hukouCategory);
        params.put("certFrontPhoto", frontPath);
        params.put("certBackPhoto", backPath);
        params.put("saltId", saltId);
        new RequestSender(getView().getBaseActivity()).send(params, RequestInfo.IDENTITY_ADD, AddIdentity.class, this);
    }

    public void recognizeOcr(String frontPath, String backPath) {
        // On failure, handleFailure still reports the remaining OCR attempts to the view.
        getView().getBaseActivity().showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("certFrontPhoto", frontPath);
        params.put("certBackPhoto", backPath);
        new RequestSender(getView().getBaseActivity()).send(params, RequestInfo.ORC_AUTH, OcrAuth.class, this);
    }

    public void loadUserInfo() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.QUERY_USER_INFO, QueryUserInfo.class, this);
    }

    public void downloadFile(String fileId, String side) {
        // No loading dialog is opened here; the bitmap comes back through onBitmap with the same
        // side.
        DownloadFile.download(getView().getBaseActivity(), fileId, this, side);
    }

    public void uploadImage(String base64, String side) {
        getView().getBaseActivity().showLoadingDialog();
        // side is both the file type argument and the request tag, so showUploadedFile later
        // receives the new fileId together with this side.
        UploadFile.upload(getView().getBaseActivity(), base64, side, UploadFile.IMAGE_JPEG_JPG, this, side);
    }

    @Override
    public void onBitmap(Bitmap bitmap, String side) {
        // Bitmaps that arrive after the view is detached are dropped, and so are null ones.
        if (isViewAttached() && bitmap != null) getView().showImage(bitmap, side);
    }

    @Override
    public void handleSuccess(String type, Object response, String operationType, String extraTag) {
        // The dialog is dismissed before dispatch, and the location branch opens it again through
        // loadSalt.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.DROP_DOWN_LIST.getOperationType().equals(operationType)) {
            getView().showDropdown((DropdownList) response, dropdownType);
        } else if (RequestInfo.UPLOAD_LOCATION.getOperationType().equals(operationType)) {
            // A finished location upload leads straight to fetching the salt, which submitIdentity
            // needs.
            loadSalt();
        } else if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
            GetSaltRes res = (GetSaltRes) response;
            getView().showSalt(res.body.data.salt, res.body.data.saltId);
        } else if (RequestInfo.IDENTITY_ADD.getOperationType().equals(operationType)) {
            getView().showIdentitySaved();
        } else if (RequestInfo.ORC_AUTH.getOperationType().equals(operationType)) {
            getView().showOcrAuth((OcrAuth) response);
        } else if (RequestInfo.QUERY_USER_INFO.getOperationType().equals(operationType)) {
            getView().showUserInfo((QueryUserInfo) response);
        } else if (RequestInfo.UPLOAD_FILD.getOperationType().equals(operationType)) {
            // The card side the upload was tagged with comes back here as extraTag.
            getView().showUploadedFile(((UploadFile) response).body.data.fileId, extraTag);
        }
    }

    @Override
    public void handleFailure(String type, Object response, String operationType, String extraTag) {
        // The base failure handling runs first; the OCR branch only adds the remaining attempts.
        super.handleFailure(type, response, operationType, extraTag);
        if (isViewAttached() && RequestInfo.ORC_AUTH.getOperationType().equals(operationType)) {
            OcrAuth ocr = response instanceof OcrAuth ? (OcrAuth) response : null;
            // Remaining attempts fall back to 0 when the reply is not an OcrAuth or has no body or
            // data.
            getView().showRemainTimes(ocr != null && ocr.body != null && ocr.body.data != null ? ocr.body.data.remainTimes : 0);
        }
    }
}
