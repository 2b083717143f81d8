/*
 * Requests an account balance and holds the reply. getBalance builds a one-entry parameter map,
 * and RequestSender sends it under ACCOUNT_BALANCE_GET, parses the response into this class and
 * passes it to the callback. The figures arrive in body.data.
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
 * 账号加你那余额
 */
public class AccountBalance extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        // Returns null when no body was parsed, and also when the body has no errMsg.
        return body != null ? body.errMsg : null;
    }

    public static void getBalance(Context context, String accountType, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        HashMap<String, String> param = new HashMap<>();
        param.put("accountType", accountType);
        requestSender.send(param, RequestInfo.ACCOUNT_BALANCE_GET, AccountBalance.class, callback);
    }

    /**
     * Shortcut that always asks for the "BANK" account type.
     */
    public static void getBalance(Context context, PresenterCallback callback) {
        getBalance(context, "BANK", callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public AccountDetail data;
    }

    /**
     * Every amount and bonus field is a string, so callers must parse the values before doing any
     * arithmetic.
     */
    public static class AccountDetail implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        public String availableAmount;

        public String totalAmount;

        public String lastDayBonus;

        public String lastMonthBonus;
        
        public String totalBonu;

    }
}
