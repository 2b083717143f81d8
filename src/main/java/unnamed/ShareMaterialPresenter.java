/*
 * Loads the list of share materials with default parameters and hands the whole reply to the view.
 * The dialog is dismissed for any successful reply before the operation type is checked.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.share.ShareMaterialListRes;

public class ShareMaterialPresenter extends BaseNetPresenter<ShareMaterialView>{

    public void loadShareMaterials() {
        getView().getBaseActivity().showLoadingDialog();
        RequestSender requestSender = new RequestSender(getView().getBaseActivity());
        requestSender.sendDefault(RequestInfo.SHAREMATERIAL, ShareMaterialListRes.class, this);
    }

    @Override
    public void handleSuccess(String tag, Object response, String operationType, String msg) {
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.SHAREMATERIAL.getOperationType().equals(operationType)) {
            ShareMaterialListRes shareMaterialListRes = (ShareMaterialListRes) response;
            getView().showShareMaterials(shareMaterialListRes);
        }
    }
}
