package com.valnolor.cashcredit.mode.login;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * LOGOUT response; only its success is used.
 */
public class LogoutRes extends BaseMode {

    public BaseBody body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
