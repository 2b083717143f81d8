/*
 * Response header holding the returned code and message as public strings.
 */
package com.valnolor.baselib.model;

import java.io.Serializable;

/**
 * 网络请求回调报文head
 */
public class Head implements Serializable {
    private static final long serialVersionUID = 209366264280699713L;
    // 返回码
    public String code;
    // 返回消息
    public String msg;
}
