/*
 * Response model whose body.data is a single string. errMsg() returns body.errMsg, or null when no
 * body was parsed.
 */
package com.valnolor.baselib.model.sms;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

public class BankAuthResendSms extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6389265583636379838L;
	public Body body;
	
	@Override
	public String errMsg() {
		return body != null ? body.errMsg : null;
	}
	
	public static class Body extends BaseBody {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 1193357052115305854L;
		/**
		 * 交易id
		 */
		public String data;
	}
}
