/*
 * Response model for a salt request. When the reply parses, body.data carries salt and saltId as
 * strings, and errMsg() passes on body.errMsg.
 */
package com.valnolor.baselib.model.common;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class GetSaltRes extends BaseMode {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5940891764692744825L;
	public Body body;
	
	@Override
	public String errMsg() {
		// Returns null both when body was never filled and when the server sent no error text.
		return body != null ? body.errMsg : null;
	}
	
	public static class Body extends BaseBody implements Serializable {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = 7673275819818872513L;
		public Data data;
	}
	
	public static class Data implements Serializable {

		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -4574865561519399887L;
		public String salt;
		public String saltId;
	}
}
