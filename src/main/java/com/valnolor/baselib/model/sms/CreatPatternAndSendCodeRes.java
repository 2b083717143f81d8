/*
 * Response model that reads nothing from the reply but the inherited error text. errMsg() returns
 * body.errMsg, or null when body is missing.
 */
package com.valnolor.baselib.model.sms;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * @ClassName: CreatPatternAndSendCodeRes
 * @Description: 获取图形验证码并且向注册手机号码发送短信，进入忘记登录密码
 */
public class CreatPatternAndSendCodeRes extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6875584164171393755L;
	public Body body;

	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}

	/**
	 * Adds no fields, so a successful reply yields an empty Body except for errMsg.
	 */
	public static class Body extends BaseBody implements Serializable {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -4159308788147816742L;
	}

}
