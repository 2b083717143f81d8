/*
 * Response model for setting a password. Body adds no fields of its own, and errMsg returns the
 * body's error text, falling back to null when no body exists.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class SetPwdRes extends BaseMode {

    private static final long serialVersionUID = -7515647951020676507L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 5665236018939705552L;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
