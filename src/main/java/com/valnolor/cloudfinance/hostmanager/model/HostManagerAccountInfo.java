/*
 * Fetches account info through RequestSender.sendDefault with HOSTMANAGERINFO, which takes no
 * parameter map. The reply is parsed into this class, and body.data is left as a raw string.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 经理人账户信息
 */
public class HostManagerAccountInfo extends BaseMode {


    private static final long serialVersionUID = -3274039253930460172L;

    public Body body;

    @Override
    public String errMsg() {
        // Returns null when no body was parsed, as well as when the body has no errMsg.
        return body != null ? body.errMsg : null;

    }

    /**
     * Unlike most Body classes here, this one also declares Serializable itself.
     */
    public static class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = -260465238077088998L;

        public String data;

    }

    public static void request(Context context, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        requestSender.sendDefault(RequestInfo.HOSTMANAGERINFO, HostManagerAccountInfo.class, callback);
    }
}
