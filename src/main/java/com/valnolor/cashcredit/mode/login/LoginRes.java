/*
 * Holds a login reply whose body.data is a single String rather than a nested object. errMsg
 * returns body's message, or null when body is null.
 */
package com.valnolor.cashcredit.mode.login;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * 登录接口
 * 
 */
public class LoginRes extends BaseMode {
    private static final long serialVersionUID = 8036455004868746669L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = 8181401211118010132L;

        public String data;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
