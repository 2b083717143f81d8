/*
 * Response holder with no request method. A parsed bind reply fills body, and its data stays a raw
 * string.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * 经理人绑卡
 */
public class HostManagerBindCard extends BaseMode {


    private static final long serialVersionUID = -3274039253930460172L;

    public Body body;

    @Override
    public String errMsg() {
        // Returns null when no body was parsed.
        return body != null ? body.errMsg : null;

    }

    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -260465238077088998L;

        public String data;

    }
}
