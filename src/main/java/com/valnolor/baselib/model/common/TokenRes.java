/*
 * Response model for a token request whose body.data is a bare string rather than a nested Data
 * object.
 */
package com.valnolor.baselib.model.common;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * @ClassName: TokenRes
 * @Description: 获取随机Token
 */
public class TokenRes extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1906269186982975971L;
	public Body body;

	@Override
	public String errMsg() {
		// Returns null even when body carries an errMsg, so that text is only reachable through
		// body.errMsg directly.
		return null;
	}

	public static class Body extends BaseBody {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -4522813145101183292L;
		public String data;
		
	}

}
