/*
 * Fetches the available trade types. request sends an empty map under GET_TRADETYPE, and body.data
 * is a list of TradeType, each pairing a code with its description.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 获取交易类型响应
 */
public class TransactionTradeTypeResponse extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static void request(Context context, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        // No parameters are needed, so an empty, non-null map is sent.
        requestSender.send(new HashMap<String, String>(), RequestInfo.GET_TRADETYPE, TransactionTradeTypeResponse.class, callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public ArrayList<TradeType> data;
    }

    public static class TradeType implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        public String tradeTypeDesc;

        /**
         * Same key name as the tradeType that TransactionRecordsResponse.request sends.
         */
        public String tradeType;

        /**
         * Starts false on every new object; nothing in this class changes it, so it only carries
         * selection state set elsewhere.
         */
        public boolean selected = false;
    }
}
