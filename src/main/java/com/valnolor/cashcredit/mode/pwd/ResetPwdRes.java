/*
 * Response model for resetting a password. Body adds no fields of its own, and errMsg returns the
 * body's error text, or null when body itself is null.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class ResetPwdRes extends BaseMode {

    private static final long serialVersionUID = 7584671090232092657L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -2046803092906699833L;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
