/*
 * Looks up a trade by the tradeNo that Deposit and WithDraw replies carry. request sends it with a
 * fixed "BANK" account type under QUERY_BALANCE_TRADE_RESULT. The result arrives in body.data.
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
 * 查询充值提现结果
 */
public class QueryBalanceTradeResult extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static void request(Context context, String tradeNo, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        HashMap<String, String> param = new HashMap<>();
        param.put("tradeNo", tradeNo);
        // Hardcoded to match the account type that Deposit.request and WithDraw.request send.
        param.put("accountType", "BANK");
        requestSender.send(param, RequestInfo.QUERY_BALANCE_TRADE_RESULT, QueryBalanceTradeResult.class, callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public QueryBalanceTrade data;
    }

    /**
     * All fields are strings, including amount and balance, so status must be compared as text and
     * figures parsed before use.
     */
    public static class QueryBalanceTrade implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        public String tradeType;

        public String amount;

        public String balance;

        public String status;

        public String failReason;
    }
}
