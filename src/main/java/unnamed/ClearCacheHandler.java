/*
 * On session timeout the message is always toasted. Only when a user is logged in is the login
 * cleared and the login page opened with isClear set to true.
 */
package unnamed;

import android.os.Bundle;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.common.App;

/**
 * 提示信息，已登录时清除登录状态并跳转到登录页面
 * 
 **/
public class ClearCacheHandler implements Navigator {

	@Override
	public void onSessionOut(CommonActivity activity, String desc) {
		activity.showToast(desc);
		
		/***
		 * 已登录时清除登录状态，并跳转到登录页面
		 */
		if (SessionHelper.isLoggedIn(App.getInstance())) {
			SessionHelper.clearLogin(App.getInstance());
			Bundle bundle = new Bundle();
			bundle.putBoolean("isClear", true);
			LoginNavigator.jumpToLoginWithExtras(activity, -1, bundle);
		}
	}

}
