/*
 * Response model for binding a card to the account, with body.data as a plain string; errMsg
 * returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.bank;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * Description: 账户绑卡
 */

public class BindCard extends BaseMode {


    private static final long serialVersionUID = -2893412999940484177L;

    static public class Body extends BaseBody {

        private static final long serialVersionUID = 4519356180578837457L;

        public String data;
    }

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
