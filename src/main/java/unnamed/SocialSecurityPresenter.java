/*
 * Runs the social-security certification flow with the SOCIAL_* request entries. The steps are:
 * area list, data sources by districtCode, login types by districtCode and website, parameters by
 * districtCode and sort, then salt and the cert submit. Each reply goes through handleSuccess,
 * which hides the loading indicator and routes by operation type to one SocialSecurityView
 * callback. A cert failure also calls onCertFinished after the base failure handling.
 */
package unnamed;

import com.valnolor.baselib.model.common.GetSaltRes;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.auth.authorize.AuthCertRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthDataSourceRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthLoginTypeRes;
import com.valnolor.cashcredit.mode.auth.authorize.AuthParameterListRes;
import com.valnolor.cashcredit.mode.auth.userinfo.AreaList;

import java.util.ArrayList;
import java.util.HashMap;

public class SocialSecurityPresenter extends BaseNetPresenter<SocialSecurityView> {

	/**
	 * 加载地区列表
	 */
	public void loadAreaList() {
		getView().getBaseActivity().showLoadingWithMessage("");
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		// No parameter map is given for the area list request.
		sender.sendDefault(RequestInfo.SOCIAL_AREALIST, AreaList.class, this);
	}	

	/**
	 * 获取数据来源列表
	 */
	public void loadSourceList(String districtCode) {
		getView().getBaseActivity().showLoadingDialog();
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("districtCode", districtCode);
		
		sender.send(params, RequestInfo.SOCIAL_SOURCE, AuthDataSourceRes.class, this);
	}
	
	/**
	 * 获取数据来源登录方式列表
	 */
	public void loadLoginTypes(String districtCode, String website) {
		getView().getBaseActivity().showLoadingDialog();
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("districtCode", districtCode);
		params.put("website", website);
		
		sender.send(params, RequestInfo.SOCIAL_LOGIN_TYPE, AuthLoginTypeRes.class, this);
	}
	
	/**
	 * 获取参数列表
	 */
	public void loadParameterList(String districtCode, String sort) {
		getView().getBaseActivity().showLoadingDialog();
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("districtCode", districtCode);
		params.put("sort", sort);
		
		sender.send(params, RequestInfo.SOCIAL_PARAMETER_LIST, AuthParameterListRes.class, this);
	}
	
	/**
	 * 获取盐值
	 */
	public void loadSalt() {
		// The salt request is the one step that shows loading through the view's showLoading, here
		// with a fixed verification message.
		getView().showLoading("信息验证中...");
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		
		sender.sendDefault(RequestInfo.GETSALT, GetSaltRes.class, this);
	}
	
	/**
	 * 提交社保认证参数
	 */
	public void submitCert(String website, String sort, ArrayList<AuthParameterListRes.AuthRequestParamter> parameterList, String saltId) {

		// No loading indicator of its own is shown here. The parameter list is written by hand as
		// a JSON array string and sent under "parameterList" with website, sort and saltId.
		RequestSender sender = new RequestSender(getView().getBaseActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		String returnParameterList = "";
		JsonBuilder builder = null;
		
		params.put("website", website);
		params.put("sort", sort);
		
		returnParameterList = "[";
		for(int i = 0; i < parameterList.size(); i++) {
			builder = new JsonBuilder();
			builder.put("parameterCode", parameterList.get(i).parameterCode);
			builder.put("parameterValue", parameterList.get(i).parameterValue);
			returnParameterList += builder.toString();
			
			// True for every index below size - 1, so entries are comma-separated with no trailing
			// comma. Two entries give "[e0,e1]", and an empty list gives "[]".
			if((parameterList.size() >= 2) && (i <= (parameterList.size() - 2))) {
				returnParameterList += ",";
			}
		}
		
		returnParameterList += "]";
		
		params.put("parameterList", returnParameterList);
		params.put("saltId", saltId);
		sender.send(params, RequestInfo.SOCIAL_CERT, AuthCertRes.class, this);
	}
	
	@Override
	public void handleSuccess(String tag, Object response, String operationType, String extraTag) {
		// Runs for every success, whether or not a branch below matches.
		getView().getBaseActivity().dismissLoading();
		if (RequestInfo.SOCIAL_AREALIST.getOperationType().equals(operationType)) {
			AreaList model = (AreaList) response;
			getView().showAreaList(model.body.data);
		}else if (RequestInfo.SOCIAL_SOURCE.getOperationType().equals(operationType)) {
			AuthDataSourceRes model = (AuthDataSourceRes) response;
			getView().showSourceList(model.body.data);
		}else if (RequestInfo.SOCIAL_LOGIN_TYPE.getOperationType().equals(operationType)) {
			AuthLoginTypeRes model = (AuthLoginTypeRes) response;
			getView().showLoginTypes(model.body.data);
		}else if (RequestInfo.SOCIAL_PARAMETER_LIST.getOperationType().equals(operationType)) {
			AuthParameterListRes model = (AuthParameterListRes) response;
			getView().showParameters(model.body.data);
		}else if (RequestInfo.GETSALT.getOperationType().equals(operationType)) {
			GetSaltRes model = (GetSaltRes) response;
			getView().showSalt(model.body.data.salt, model.body.data.saltId);
		}else if (RequestInfo.SOCIAL_CERT.getOperationType().equals(operationType)) {
			AuthCertRes model = (AuthCertRes) response;
			getView().showCertResult(model.body.data);
		}
	}

	@Override
	public void handleFailure(String tag, Object response, String operationType,
			String extraTag) {
		// Base handling runs first, and only SOCIAL_CERT failures get the extra callback below.
		super.handleFailure(tag, response, operationType, extraTag);
		if (RequestInfo.SOCIAL_CERT.getOperationType().equals(operationType)) {
            // 认证请求出错时通知界面
            getView().onCertFinished();
        }
	}
}
