/*
 * Base for response bodies. errMsg holds the server's error text, which most response models here
 * return from errMsg().
 */
package com.valnolor.baselib.network;

import java.io.Serializable;

/**
 * @ClassName: BaseBody
 * @Description: 响应包体基类
 */
public class BaseBody implements Serializable {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4770811986772238233L;
	public String errMsg;
}
