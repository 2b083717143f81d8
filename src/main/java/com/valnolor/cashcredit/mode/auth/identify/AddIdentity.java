/*
 * Response model for submitting an ID number; its Body adds no fields, so only the base fields are
 * read, and errMsg returns null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.identify;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * Description: 填写身份证号码
 */

public class AddIdentity extends BaseMode {


    private static final long serialVersionUID = -8319152782247518427L;

    static public class Body extends BaseBody {
        private static final long serialVersionUID = 3726855453392560822L;
    }

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
