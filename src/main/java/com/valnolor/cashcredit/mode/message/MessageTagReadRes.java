package com.valnolor.cashcredit.mode.message;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * MESSAGE_TAG_READ response; only its success is used.
 */
public class MessageTagReadRes extends BaseMode {

    public BaseBody body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
