/*
 * Sends the personal-info requests and routes each reply to the step view by its operation type.
 * The dropdown reply carries back the action that asked for it through the nextAction field. The
 * area list instead passes nextAction to its RequestSender and hands handleSuccess's extra
 * argument to showAreaList.
 */
package unnamed;

import com.valnolor.baselib.model.auth.QueryUserInfo;
import com.valnolor.baselib.model.auth.SaveUserInfo;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList;

/**
 * Personal info: the dictionary, the area tree, the saved info and its submission.
 */
public class UserInfoPresenter extends BaseNetPresenter<UserInfoStepView> {

    /**
     * Keeps only the latest loadDropdown's action, so overlapping dropdown loads all report that
     * one; it starts as an empty string, never null.
     */
    private String nextAction = "";

    public void loadDropdown(String nextAction) {
        this.nextAction = nextAction;
        getView().getBaseActivity().showLoadingDialog();
        DropdownList.request(getView().getBaseActivity(), this);
    }

    public void loadAreaList(String nextAction) {
        // This is the only load here that does not show the loading dialog.
        new RequestSender(getView().getBaseActivity(), nextAction).sendDefault(RequestInfo.GET_AREA_LIST, AreaList.class, this);
    }

    public void loadUserInfo() {
        getView().getBaseActivity().showLoadingDialog();
        new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.QUERY_USER_INFO, QueryUserInfo.class, this);
    }

    public void saveUserInfo(QueryUserInfo.UserInfoData data) {
        getView().getBaseActivity().showLoadingDialog();
        SaveUserInfo.upload(getView().getBaseActivity(), data, this);
    }

    @Override
    public void handleSuccess(String tag, Object response, String operationType, String extra) {
        // Dismisses the dialog before dispatch, for every reply type.
        getView().getBaseActivity().dismissLoading();
        if (RequestInfo.DROP_DOWN_LIST.getOperationType().equals(operationType)) {
            getView().showDropdown((DropdownList) response, nextAction);
        } else if (RequestInfo.GET_AREA_LIST.getOperationType().equals(operationType)) {
            getView().showAreaList((AreaList) response, extra);
        } else if (RequestInfo.QUERY_USER_INFO.getOperationType().equals(operationType)) {
            getView().showUserInfo((QueryUserInfo) response);
        } else if (RequestInfo.SAVE_USER_INFO.getOperationType().equals(operationType)) {
            getView().showSaved();
        }
    }
}
