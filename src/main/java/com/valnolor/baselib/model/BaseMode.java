/*
 * Base for response models: a shared head plus a subclass-defined error message.
 */
package com.valnolor.baselib.model;

import java.io.Serializable;

/**
 * 报文数据模型基类
 */
public abstract class BaseMode implements Serializable {
    private static final long serialVersionUID = -3573460054390704229L;
    // 报文head部分
    public Head head;

    public abstract String errMsg();
}
