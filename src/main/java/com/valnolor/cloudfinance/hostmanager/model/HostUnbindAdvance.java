/*
 * Response holder whose Body adds nothing to BaseBody, so a caller can read little beyond errMsg
 * from it.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * 经理人解绑前一步
 */
public class HostUnbindAdvance extends BaseMode {


    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        // Returns null when no body was parsed.
        return body != null ? body.errMsg : null;

    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;
    }
}
