/*
 * Sends a third-party phone authentication request and models its reply. jxlCert puts the password
 * and saltId into a map and hands it to RequestSender with the JXL_CERT request info, JxlCert as
 * the reply type and the given callback. The reply exposes token, processCode, website, returnCode
 * and returnMsg under body.data, the same fields as JxlAdvanceCert's reply.
 */
package com.valnolor.cashcredit.mode.auth.phone;

import android.content.Context;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.baselib.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PresenterCallback;
import unnamed.RequestSender;

/**
 * Description:聚信立第三方认证
 */

public class JxlCert extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public void jxlCert(Context context, String encryptedPassword, String saltId, PresenterCallback callback) {
        RequestSender sender = new RequestSender(context);
        HashMap<String, String> params = new HashMap<>();
        // The password is put as it is, with no CryptoUtil step as in JxlAdvanceCert. Any encryption
        // must happen before this call.
        params.put("password", encryptedPassword);
        params.put("saltId", saltId);
        // Only these two values are sent, unlike the six in JxlAdvanceCert; the three numbers go
        // to sendWithTimeouts unchanged, with 180 and 30 where JxlAdvanceCert uses 300 and 20.
        sender.sendWithTimeouts(params, RequestInfo.JXL_CERT, JxlCert.class, callback,
                20, 180,
                30);
    }


    static public class JxlCertData implements Serializable {
        private static final long serialVersionUID = -8170826679079718948L;

        public String token;
        public String processCode;
        public String website;
        public int returnCode;
        public String returnMsg;
    }


    static public class Body extends BaseBody {

        private static final long serialVersionUID = -5614646387825449965L;

        public JxlCertData data;
    }
}
