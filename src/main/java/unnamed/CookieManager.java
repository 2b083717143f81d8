/*
 * Typed getters and setters over a preference store named cookie, each value under its own key;
 * booleans default to false.
 */
package unnamed;

import android.content.Context;

/**
 * 持久化的会话信息：Cookie、登录账号、推送 clientId、已提示的版本、授权提交状态。
 * 取值未设置时返回空串。
 */
public class CookieManager extends PreferenceStore {

	private CookieManager(Context context) {
		super(context, "cookie");
	}

	public static CookieManager getInstance(Context context) {
		// Each call builds a new instance over the same store rather than sharing one.
		return new CookieManager(context);
	}

	public String getCookie() {
		return getString("cookie", "");
	}

	public void setCookie(String cookie) {
		putString("cookie", cookie);
	}

	/**
	 * 登录账号，退出登录时清空
	 */
	public String getAccount() {
		return getString("account", "");
	}

	public void setAccount(String account) {
		putString("account", account);
	}

	/**
	 * 最近登录的手机号，退出登录后保留
	 */
	public String getUserName() {
		return getString("userName", "");
	}

	public void setUserName(String userName) {
		putString("userName", userName);
	}

	public String getToken() {
		return getString("token", "");
	}

	public void setToken(String token) {
		putString("token", token);
	}

	/**
	 * 推送 clientId，登录时作为 token 上传
	 */
	public void setClientId(String clientId) {
		putString("clientId", clientId);
	}

	public String getPushToken() {
		// Reads the clientId key that setClientId writes.
		return getString("clientId", "");
	}

	/**
	 * 已提示过的可选更新版本
	 */
	public String getVersionName() {
		return getString("versionName", "");
	}

	/**
	 * This method and setLastVersion both write the versionName key, so getVersionName returns
	 * whichever ran last.
	 */
	public void setIgnoredVersion(String version) {
		putString("versionName", version);
	}

	public void setLastVersion(String version) {
		putString("versionName", version);
	}

	/**
	 * 第三方授权是否已提交
	 */
	public boolean getUserScoreAuth() {
		// Reads the same key that setSubmitted writes.
		return getBoolean("userScoreAuth", false);
	}

	public void setSubmitted(boolean submitted) {
		putBoolean("userScoreAuth", submitted);
	}
}
