/*
 * Asks whether a card can be unbound. request sends the cardId under CAN_UNBIND, and the reply
 * parsed into this class reaches the callback with the answer in body.data.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 是否可以解绑快捷card
 */
public class CanUnBindCard extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        /**
         * Kept as the raw string from the reply; this class does not interpret it.
         */
        public String data;
    }

    public static void request(Context context, String cardId, PresenterCallback callback) {
        RequestSender requestSender = new RequestSender(context);
        HashMap<String, String> param = new HashMap<>();
        // The cardId goes into the map exactly as given, with no check for null or empty values.
        param.put("cardId", cardId);
        requestSender.send(param, RequestInfo.CAN_UNBIND, CanUnBindCard.class, callback);
    }
}
