/*
 * Loads the SESAME_CERT certification. loadSesameCert shows a loading indicator and sends a
 * request with no parameter map. handleSuccess then passes the reply's data string to
 * showCertification.
 */
package unnamed;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.authorize.SesameCreditCertificationRes;

public class SesameCreditPresenter extends BaseNetPresenter<SesameCreditView> {

	/**
	 * 获取芝麻信用授权信息
	 */
	public void loadSesameCert() {
		getView().getBaseActivity().showLoadingWithMessage("");
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		// sendDefault is given no parameter map.
		sender.sendDefault(RequestInfo.SESAME_CERT, SesameCreditCertificationRes.class, this);
	}

	@Override
	public void handleSuccess(String tag, Object response, String operationType, String extraTag) {
		// Loading is dismissed before the operation-type check, so any success response hides it.
		getView().getBaseActivity().dismissLoading();
		if (RequestInfo.SESAME_CERT.getOperationType().equals(operationType)) {
			SesameCreditCertificationRes res = (SesameCreditCertificationRes) response;
			getView().showCertification(res.body.data);
		}
	}
	
}
