/*
 * Response model for the bank list. body.data holds Bank entries, each with a code, a name, a logo
 * URL and the isSgs and supportSign values as strings. errMsg returns body's error text, or null
 * when body is null.
 */
package com.valnolor.cashcredit.mode.auth.bank;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 银行列表
 */

public class BankList extends BaseMode {

    private static final long serialVersionUID = 1259235091885280167L;

    static public class Body extends BaseBody {
        private static final long serialVersionUID = 6598936841816645478L;

        public ArrayList<Bank> data;
    }

    static public class Bank implements Serializable {

        private static final long serialVersionUID = 8492484743016006981L;
        public String code;
        public String name;
        public String isSgs;
        public String logoUrl;
        public String supportSign;
    }


    /**
     * May be null; errMsg handles that case by returning null.
     */
    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
