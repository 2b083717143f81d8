/*
 * Response model for granting this authorization, with body.data as a plain string; errMsg returns
 * body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.bank;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * Description: 授权信保通
 */

public class WithHodingAuth extends BaseMode {


    private static final long serialVersionUID = -3182438831096286042L;

    static public class Body extends BaseBody {
        private static final long serialVersionUID = 1866173518730431178L;

        public String data;
    }

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
