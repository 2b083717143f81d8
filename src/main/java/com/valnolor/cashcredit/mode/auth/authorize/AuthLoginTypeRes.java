/*
 * Response model for the login methods offered for a third-party authentication. body.data lists
 * entries with a district code, a description, a website and a sort value, which the existing
 * comment marks as the login method. errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 第三方认证授权登录方式
 */

public class AuthLoginTypeRes extends BaseMode {


    private static final long serialVersionUID = 5387222756283309959L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -82295659641425221L;

        public ArrayList<AuthLoginTypeData> data;

    }

    public class AuthLoginTypeData implements Serializable {
        private static final long serialVersionUID = -5806492896254077908L;

        /**
         * 区域编码
         */
        public String districtCode;
        public String descript;
        public String website;
        /**
         * 登录方式
         */
        public String sort;
    }

}
