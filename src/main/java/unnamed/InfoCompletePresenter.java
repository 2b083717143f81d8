package unnamed;

import android.app.Activity;

import com.valnolor.baselib.model.common.GpsLocation;
import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.common.UploadLocation;

/**
 * Face liveness: uploads the location and the verified face photo; once the photo is stored the
 * screen ends with RESULT_OK.
 */
public class InfoCompletePresenter extends BaseNetPresenter<InfoCompleteView> implements AuthResultCallback {

    public void uploadLocation(GpsLocation location) {
        UploadLocation.upload(getView().getBaseActivity(), "FACE", location, this);
    }

    @Override
    public void uploadFile(String base64, String fileType) {
        getView().getBaseActivity().showLoading2();
        UploadFile.upload(getView().getBaseActivity(), base64, fileType, UploadFile.IMAGE_JPEG_JPG, this, fileType);
    }

    @Override
    public void handleSuccess(String tag, Object response, String url, String extra) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.UPLOAD_FILD.getOperationType().equals(url)) {
            getView().getBaseActivity().setResult(Activity.RESULT_OK);
            getView().getBaseActivity().finish();
        }
    }
}
