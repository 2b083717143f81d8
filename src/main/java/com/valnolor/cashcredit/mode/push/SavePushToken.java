/*
 * Response model for saving a push token. Its Body adds no fields, so only the shared body fields
 * carry the result, and errMsg returns their error text or null.
 */
package com.valnolor.cashcredit.mode.push;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

public class SavePushToken extends BaseMode {

    private static final long serialVersionUID = 8036455004868746669L;

    public Body body;

    public static class Body extends BaseBody {

        private static final long serialVersionUID = 8181401211118010132L;

    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
