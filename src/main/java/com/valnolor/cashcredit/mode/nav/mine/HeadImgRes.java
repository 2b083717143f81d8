/*
 * Avatar response model: fixed serialVersionUID values on it and its Body keep the serialized form
 * stable, and errMsg returns null when body is missing.
 */
package com.valnolor.cashcredit.mode.nav.mine;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

/**
 * 头像: data is the URL of the member's avatar.
 */
public class HeadImgRes extends BaseMode {
    private static final long serialVersionUID = -2740468816903410857L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 3304871935216840520L;

        public String data;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
