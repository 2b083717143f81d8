/*
 * Response model for a credit authorization call whose body.data is a plain string rather than an
 * object; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * Description: 芝麻信用授权接口
 */

public class SesameCreditCertificationRes extends BaseMode {


    private static final long serialVersionUID = -314013423833648631L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -8907416919839720097L;

        public String data;

    }

}
