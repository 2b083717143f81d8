/*
 * Backs the user's own page: it loads the account balance and the avatar, logs out, and uploads a
 * new avatar. Every answer comes back to handleSuccess, which branches on the operation type. The
 * avatar upload chains its two requests there, and the fileId from the UPLOAD_FILD answer feeds
 * uploadMemberImage. Logout clears the stored login and reopens the login screen with isClear set.
 */
package unnamed;

import android.os.Bundle;

import com.valnolor.baselib.model.common.UploadFile;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.common.EmptyMode;
import com.valnolor.cashcredit.mode.login.LogoutRes;
import com.valnolor.cashcredit.mode.nav.mine.HeadImgRes;
import com.valnolor.cloudfinance.hostmanager.model.AccountBalance;

import java.util.HashMap;

public class MinePresenter extends BaseNetPresenter<MineView> {
    public void loadBalance() {
        // Delegates to AccountBalance.getBalance with this presenter as the callback.
        // handleSuccess expects the ACCOUNT_BALANCE_GET answer to be an AccountBalance.
        AccountBalance.getBalance(getView().getBaseActivity(), this);
    }

    public void loadAvatar() {
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.HEAD_IMG, HeadImgRes.class, this);
    }

    public void logout() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.LOGOUT, LogoutRes.class, this);
    }

    /**
     * Avatar upload has two steps: send the file as a form upload, then bind the returned fileId with
     * UPLOAD_MEMBER_IMG. onAvatarUploaded fires only after the second step.
     */
    public void uploadAvatar(String fileName) {
        RequestSender sender = new RequestSender(getView().getBaseActivity());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileType", "HEAD_IMG");
        params.put("file", fileName);
        params.put("mime", "IMAGE_JPEG_JPG");

        // The file param carries the name passed in, and the mime value declares the upload a JPEG
        // image.
        sender.sendForm(params, RequestInfo.UPLOAD_FILD, UploadFile.class, this);
    }

    public void uploadMemberImage(String fileId) {
        RequestSender sender = new RequestSender(getView().getBaseActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("fileId", fileId);
        sender.send(params, RequestInfo.UPLOAD_MEMBER_IMG, EmptyMode.class, this);
    }


    @Override
    public void handleSuccess(String type, Object response, String operationType, String tag) {
        if (RequestInfo.HEAD_IMG.getOperationType().equals(operationType)) {
            HeadImgRes headImgRes = (HeadImgRes) response;
            // The avatar data is passed on as the image URL string.
            getView().showAvatar(headImgRes.body.data);
        } else if (RequestInfo.LOGOUT.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            SessionHelper.clearLogin(getView().getBaseActivity());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isClear", true);
            // isClear=true is the extra LoginPresenter checks after a successful login, so it
            // reopens the index screen with the back stack cleared.
            LoginNavigator.jumpToLoginWithExtras(getView().getBaseActivity(), 2005, bundle);
        } else if (RequestInfo.UPLOAD_MEMBER_IMG.getOperationType().equals(operationType)) {
            getView().getBaseActivity().dismissLoading();
            getView().onAvatarUploaded();
        } else if(RequestInfo.UPLOAD_FILD.getOperationType().equals(operationType)) {
            UploadFile res = (UploadFile) response;
            uploadMemberImage(res.body.data.fileId);
        } else if(RequestInfo.ACCOUNT_BALANCE_GET.getOperationType().equals(operationType)) {
            AccountBalance balance = (AccountBalance) response;
            getView().showBalance(balance);
        }
    }
}
