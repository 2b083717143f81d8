/*
 * Response model for the mobile operator service provider, where body.data holds one operatorType
 * string; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.phone;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * Description: 运营商服务商
 */

public class MobileOperator extends BaseMode {

    private static final long serialVersionUID = -4165681111271862005L;

    static public class Body extends BaseBody {
        /**
         * Can be null even when body is not, so reading operatorType needs both checks.
         */
        public Data data;

        private static final long serialVersionUID = 3144142831177476263L;
    }

    public Body body;
    static public class Data implements Serializable {
        private static final long serialVersionUID = -3806515150771220469L;
        public String operatorType;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
