/*
 * Starts a withdrawal. request sends amount, token and a fixed "BANK" account type under WITHDRAW,
 * and the reply's body.data carries a tradeNo and redirectContent. QueryBalanceTradeResult.request
 * sends a tradeNo under the same key.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 提现
 */
public class WithDraw extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    /**
     * The amount is passed as a string with no checking here, so its format is up to the caller.
     */
    public static void request(Context context, String amount, String token, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        HashMap<String, String> param = new HashMap<>();
        param.put("amount", amount);
        // Hardcoded, like the account type in Deposit and QueryBalanceTradeResult.
        param.put("accountType", "BANK");
        param.put("token", token);
        requestSender.send(param, RequestInfo.WITHDRAW, WithDraw.class, callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public Data data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        public String tradeNo;

        public String redirectContent;

    }
}
