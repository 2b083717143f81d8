/*
 * Response model for the contract page; errMsg returns the body's error message, or null when the
 * body is absent.
 */
package com.valnolor.cashcredit.mode.login;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * CONTRACT response: body.data.path is the address of the contract page.
 */
public class ContractRes extends BaseMode {

    public Body body;

    public static class Body extends BaseBody {
        public Data data;
    }

    public static class Data implements java.io.Serializable {
        public String path;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
