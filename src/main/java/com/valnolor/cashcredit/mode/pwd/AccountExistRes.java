/*
 * Response model for an account-existence check. The answer is a single string in Body.data rather
 * than a nested record. errMsg returns the body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class AccountExistRes extends BaseMode {

    private static final long serialVersionUID = 4337774391624861191L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        public String data;
        private static final long serialVersionUID = -264308824847554429L;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
