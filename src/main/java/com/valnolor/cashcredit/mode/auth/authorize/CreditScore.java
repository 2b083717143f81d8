/*
 * Response model whose body.data holds a single limitResult string; errMsg returns body's error
 * text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class CreditScore extends BaseMode {


    private static final long serialVersionUID = 610088216517209076L;

    public Body body;


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 7275634222289739086L;

        public Data data;

    }

    static public class Data implements Serializable {

        private static final long serialVersionUID = -7406421201066536251L;

        /**
         * Kept as a string, so any numeric use needs parsing by the caller.
         */
        public String limitResult;

    }

}
