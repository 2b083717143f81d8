/*
 * Response holder whose Body adds no fields to BaseBody. Only the base fields, such as errMsg, can
 * be read from the reply.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 经理人证件号
 */
public class HostManagerCertId extends BaseMode {


    private static final long serialVersionUID = -3274039253930460172L;

    public Body body;

    @Override
    public String errMsg() {
        // Returns null when the reply had no body, as well as when the body has no errMsg.
        return body != null ? body.errMsg : null;

    }

    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -8831169171497510854L;

    }

    public void sendRequest(String identity, String encryptCard,
                            String token, String error) {
        HashMap<String, String> param = new HashMap<>();
    }
}
