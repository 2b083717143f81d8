/*
 * Response model for registration; errMsg returns the body's error message, or null when the
 * response has no body.
 */
package com.valnolor.cashcredit.mode.login;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * REGISTER response: body.data is the session token.
 */
public class RegisterRes extends BaseMode {

    public Body body;

    public static class Body extends BaseBody {
        public String data;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
