/*
 * Response model for pre-binding a bank card, where body.data holds a cardId and a verified value,
 * both strings; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.bank;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * Description: 预绑卡结果
 */

public class BindAdvance extends BaseMode {

    private static final long serialVersionUID = 7183080561597158580L;

    static public class Body extends BaseBody {

        private static final long serialVersionUID = -4868657038616840353L;

        public Data data;
    }

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Data implements Serializable {
        private static final long serialVersionUID = 6440784706802082550L;
        public String cardId;
        /**
         * A string rather than a boolean, so callers compare its text.
         */
        public String verified;

    }
}
