/*
 * Response model for checking an SMS code. Body declares no fields of its own, so the result lies
 * only in the inherited body fields, and errMsg returns the body's error text or null.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class CheckSmsCodeRes extends BaseMode {

    private static final long serialVersionUID = -6668020005385026340L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -1490428809215035017L;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
