/*
 * Static helpers over CookieManager for the login session; each method that writes ends with
 * commit.
 */
package unnamed;

import android.content.Context;

public class SessionHelper {

    /**
     * The mobile number is stored as both account and user name.
     */
    public static void saveSession(Context context, String mobile, String token) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        cookieManager.setAccount(mobile);
        cookieManager.setUserName(mobile);
        cookieManager.setToken(token);
        cookieManager.commit();
    }

    public static String getToken(Context context) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        // An empty stored token is returned as null.
        return "".equals(cookieManager.getToken()) ? null : cookieManager.getToken();
    }

    public static boolean isLoggedIn(Context context) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        // Logged in means the stored account is not the empty string.
        return !"".equals(cookieManager.getAccount());
    }

    public static void clearLogin(Context context) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        // If already logged out, it returns without a commit. Otherwise account and cookie are
        // emptied, while token and user name keep their values.
        if ("".equals(cookieManager.getAccount())) return;
        cookieManager.setAccount("");
        cookieManager.setCookie("");
        cookieManager.commit();
    }

    public static String getUserName(Context context) {
        CookieManager cookieManager = CookieManager.getInstance(context);
        return "".equals(cookieManager.getUserName()) ? null : cookieManager.getUserName();
    }
}
