/*
 * Response model for a third-party authentication, where body.data holds a processCode, a success
 * flag and a returnMsg; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * Description: 第三方认证
 */

public class AuthCertRes extends BaseMode {


    private static final long serialVersionUID = -8108990812143004116L;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public Body body;

    static public class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -8487938142291485710L;

        public AuthCertData data;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing AuthCertRes.
     */
    public class AuthCertData implements Serializable {
        private static final long serialVersionUID = -2049289968321274857L;

        public String processCode;
        public boolean success;
        public String returnMsg;
    }

}
