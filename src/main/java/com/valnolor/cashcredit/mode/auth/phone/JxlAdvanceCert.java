/*
 * Sends the verification-code submission of a third-party phone authentication and models its
 * reply. jxlAdvanceCert builds a string map from its arguments, encrypting only the password. It
 * hands the map to RequestSender with the JXL_ADVANCE_CERT request info, JxlAdvanceCert as the
 * reply type and the callback that receives the result. The parsed reply exposes token,
 * processCode, website, returnCode and returnMsg under body.data.
 */
package com.valnolor.cashcredit.mode.auth.phone;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CryptoUtil;
import unnamed.PresenterCallback;
import unnamed.RequestSender;

public class JxlAdvanceCert extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    /**
     * 秒提、验证码提交
     */
    static public void jxlAdvanceCert(Context context, String pass, String website, String salt,
                                      String saltId, String processCode, String token,

                                      String smsCode, PresenterCallback callback) {
        // A new sender is created on each call, tied to the given Context.
        RequestSender sender = new RequestSender(context);
        HashMap<String, String> params = new HashMap<>();
        // Only the password is encrypted, with the given salt. All other values are sent as given.
        params.put("password", CryptoUtil.encrypt(pass, salt));
        params.put("processCode", processCode);
        params.put("token", token);
        params.put("website", website);
        params.put("smsCode", smsCode);
        // saltId is sent next to the encrypted password, and the salt itself is never sent.
        params.put("saltId", saltId);
        // The three numbers go to sendWithTimeouts unchanged; the second here is 300, where
        // JxlCert passes 180 in the same slot.
        sender.sendWithTimeouts(params, RequestInfo.JXL_ADVANCE_CERT, JxlAdvanceCert.class, callback,
                20, 300,
                20);
    }


    static public class JxlAdvanceCertData implements Serializable {
        private static final long serialVersionUID = -8170826679079718948L;

        public String token;
        public String processCode;
        public String website;
        public int returnCode;
        public String returnMsg;
    }


    static public class Body extends BaseBody {

        private static final long serialVersionUID = -5614646387825449965L;

        public JxlAdvanceCertData data;
    }
}
