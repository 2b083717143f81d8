/*
 * Fetches bank cards. request sends an empty parameter map under GET_BANKCARDS, and the reply's
 * body.data is a list of BankCard, one per card.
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
 * 获取银行卡列表
 */
public class GetBankList extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static void request(Context context, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        // No parameters go with this call; the map is empty, not null.
        requestSender.send(new HashMap<String, String>(), RequestInfo.GET_BANKCARDS, GetBankList.class, callback);
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public ArrayList<BankCard> data;
    }

    public static class BankCard implements Serializable {

        private static final long serialVersionUID = -1541005638573371127L;

        /**
         * isSafeCard and isVerified are strings, not booleans, so any check must compare against
         * the exact text the server returns.
         */
        public String isSafeCard;

        /**
         * Same key name as the cardId sent by CanUnBindCard.request and UnBindCard.unbind.
         */
        public String cardId;

        public String bankName;

        public String cardType;

        public String bankCode;

        public String isVerified;

        public String bankAccountNo;

        public String accountName;

        /**
         * The only int field on a card; all the others are strings.
         */
        public int cardColor;

        public String bankLogoUrl;
    }
}
