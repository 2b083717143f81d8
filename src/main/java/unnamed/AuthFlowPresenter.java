/*
 * Sends the requests behind the auth screen and routes each success to its view. Every request
 * shows the loading dialog first. handleSuccess dismisses it, then picks a branch by comparing the
 * operation type with each RequestInfo constant, so a response of any other type only dismisses
 * the dialog.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.mode.auth.bank.QueryWithHodingAuth;
import com.valnolor.cashcredit.mode.pwd.SetPayPwdRes;
import com.valnolor.cloudfinance.hostmanager.model.HostManagerBindCard;

/**
 * Drives CheckAuthActivity: the auth list, the hosted-account card binding and pay password H5
 * pages, and the withholding query.
 */
public class AuthFlowPresenter extends BaseNetPresenter<UserInfoView> {

	public void loadAuthList() {
		getView().getBaseActivity().showLoadingDialog();
		new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.AUTH_LIST, AuthList.class, this);
	}

	public void bindHostManagerCard() {
		getView().getBaseActivity().showLoadingDialog();
		new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.HOSTMANAGERBINDCARD, HostManagerBindCard.class, this);
	}

	public void setPayPassword() {
		getView().getBaseActivity().showLoadingDialog();
		new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.SET_PAY_PWD, SetPayPwdRes.class, this);
	}

	public void queryWithHoldingAuth() {
		getView().getBaseActivity().showLoadingDialog();
		new RequestSender(getView().getBaseActivity()).sendDefault(RequestInfo.QUERY_WITH_HOLDING_AUTH, QueryWithHodingAuth.class, this);
	}

	@Override
	public void handleSuccess(String type, Object response, String operationType, String extraTag) {
		getView().getBaseActivity().dismissLoading();
		// Each cast below relies on the request of that operation type having been sent with the
		// matching response class.
		if (RequestInfo.AUTH_LIST.getOperationType().equals(operationType)) {
			AuthList authList = (AuthList) response;
			// The submitted flag comes from the local store and overrides what the server sent.
			// The third-party items are rebuilt before the body is shown.
			authList.body.data.userScoreAuth = CookieManager.getInstance(getView().getBaseActivity()).getUserScoreAuth();
			authList.body.data.thirdPartAuths = AuthListPresenter.buildAuthItems(authList.body.data.thirdPartAuths);
			getView().showAuthBody(authList.body);
		} else if (RequestInfo.HOSTMANAGERBINDCARD.getOperationType().equals(operationType)) {
			// Each remaining branch passes the response's body.data straight to the matching view
			// method.
			getView().openBindCardPage(((HostManagerBindCard) response).body.data);
		} else if (RequestInfo.SET_PAY_PWD.getOperationType().equals(operationType)) {
			getView().openPayPwdPage(((SetPayPwdRes) response).body.data);
		} else if (RequestInfo.QUERY_WITH_HOLDING_AUTH.getOperationType().equals(operationType)) {
			getView().showWithholdingAuth(((QueryWithHodingAuth) response).body.data);
		}
	}
}
