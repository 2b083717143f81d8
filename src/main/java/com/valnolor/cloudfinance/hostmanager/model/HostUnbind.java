/*
 * Holds the reply to an unbind step, with a ticket and a cardId in body.data. No request method is
 * declared here, so the class only serves as a parse target.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * 经理人解绑
 */
public class HostUnbind extends BaseMode {


    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;

    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public Data data;
    }

    /**
     * Same two fields as HostUnbindResendSms.Data, but a separate class, so values of the two
     * types cannot be assigned to each other.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = -1916987363970049114L;

        public String ticket;

        public String cardId;
    }
}
