/*
 * Callbacks that AccumulationFundPresenter uses to pass each housing-fund reply to the screen, one
 * per request, plus a loading hook and a cert-failure hook.
 */
package unnamed;

import com.valnolor.cashcredit.mode.auth.authorize.AuthCertRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthDataSourceRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthLoginTypeRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;

import java.util.ArrayList;

public interface AccumulationFundView extends BaseView {

	void showAreaList(ArrayList<AreaList.AreaItem> areaList);
	
	void showSourceList(ArrayList<AuthDataSourceRes.AuthDataSource> sourceList);
	
	void showLoginTypes(ArrayList<AuthLoginTypeRes.AuthLoginTypeData> loginTypes);
	
	void showParameters(AuthParameterListRes.AuthParameterData data);
	
	/**
	 * Called by loadSalt with an empty message just before the salt request is sent.
	 */
	void showLoading(String message);

	void showSalt(String salt, String saltId);
	
	void showCertResult(AuthCertRes.AuthCertData data);
	
	/**
	 * Called only when the cert request fails, after the base failure handling has run.
	 */
	void onCertFinished();
}
