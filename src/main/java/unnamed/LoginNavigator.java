/*
 * Opens a login screen. It picks LoginVerifyCodeActivity when AuthTypeConfig reports
 * isLoginAndRegister, and LoginActivity otherwise. Both methods make the same choice; the second
 * also copies a bundle into the intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.cashcredit.view.page.login.LoginActivity;
import com.valnolor.cashcredit.view.page.login.LoginVerifyCodeActivity;

/**
 * 导向登录页面
 */
public class LoginNavigator {

    public static void jumpToLogin(Activity activity, int requestCode) {
        Intent intent;
        if (AuthTypeConfig.getInstance().isLoginAndRegister()) {
            intent = new Intent(activity, LoginVerifyCodeActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpToLoginWithExtras(Activity activity, int requestCode, Bundle bundle) {
        Intent intent;
        if (AuthTypeConfig.getInstance().isLoginAndRegister()) {
            intent = new Intent(activity, LoginVerifyCodeActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        intent.putExtras(bundle);

        // -1 means no result is wanted, so the screen is started plainly. Any other code starts it
        // for a result, for example 2005 from logout.
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
