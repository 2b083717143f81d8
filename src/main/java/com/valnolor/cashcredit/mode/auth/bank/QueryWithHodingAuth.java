/*
 * Response model for querying whether this authorization is granted, with the answer as a plain
 * string in body.data; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.bank;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * Description: 是否授权信保通 查询
 */

public class QueryWithHodingAuth extends BaseMode {

    private static final long serialVersionUID = -493494917222812600L;

    static public class Body extends BaseBody {
        private static final long serialVersionUID = -2149580933621469543L;

        public String data;
    }

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
