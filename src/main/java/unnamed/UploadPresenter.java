/*
 * Uploads an image file under an spCode as JPEG, with a loading dialog. On success it passes the
 * file id and stored path to the view.
 */
package unnamed;

import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.network.RequestInfo;

public class UploadPresenter extends BaseNetPresenter<UploadResultView> {

    public void uploadFile(String filePath, String spCode) {
        getView().getBaseActivity().showLoadingDialog();
        UploadFile.upload(getView().getBaseActivity(), filePath, spCode, UploadFile.IMAGE_JPEG_JPG, this, "");
    }

    @Override
    public void handleSuccess(String tag, Object result, String operationType, String extra) {
        // Loading is dismissed for every success, before the operation type is checked.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.UPLOAD_FILD.getOperationType().equals(operationType)) {
            final UploadFile file = (UploadFile) result;
            getView().showUploadResult(file.body.data.fileId, file.body.data.filePath, extra);
        }
    }

}
