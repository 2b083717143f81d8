/*
 * Sends a card unbind. unbind puts cardId, the encrypted certId, smsCode and saltId into the map
 * and sends it under UNBIND. The reply's body.data is kept as a raw string.
 */
package com.valnolor.cloudfinance.hostmanager.model;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.util.HashMap;

import unnamed.CryptoUtil;
import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * 解绑快捷card
 */
public class UnBindCard extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public String data;
    }

    /**
     * Parameter order differs from the map: the callback comes second, before the card fields, so
     * check argument positions when calling.
     */
    public static void unbind(Context context, PresenterCallback callback, String cardId, String certId, String sms
            , String salt, String saltId) {
        RequestSender requestSender = new RequestSender(context);
        HashMap<String, String> param = new HashMap<>();
        param.put("cardId", cardId);
        // certId is only ever sent as CryptoUtil.encrypt returns it for salt. sms and saltId
        // are sent as given.
        param.put("certId", CryptoUtil.encrypt(certId, salt));
        // The sms argument is sent under the key "smsCode".
        param.put("smsCode", sms);
        // saltId goes with the encrypted certId; the salt itself is used only for encryption and
        // is never put in the map.
        param.put("saltId", saltId);
        requestSender.send(param, RequestInfo.UNBIND, UnBindCard.class, callback);
    }
}
