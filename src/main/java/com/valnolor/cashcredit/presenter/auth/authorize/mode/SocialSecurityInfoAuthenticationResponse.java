/*
 * Response model for social security info authentication: Body.data holds a Data record, and its
 * items list has one entry per parameter, each with a name, code, type and message. errMsg returns
 * null even when a body is present.
 */
package com.valnolor.cashcredit.presenter.auth.authorize.mode;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class SocialSecurityInfoAuthenticationResponse extends BaseMode {

    private static final long serialVersionUID = -6791687848877433183L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = -6686663809558123678L;

        public Data data;

    }

    @Override
    public String errMsg() {
        return null;
    }

    /**
     * Unlike the item class below, this class is non-static, so each Data instance is bound to an
     * enclosing response object.
     */
    public class Data implements Serializable {

        private static final long serialVersionUID = -7257578861917622592L;

        public ArrayList<SocialSecurityInfoAuthenticationItem> items;

    }


    public static class SocialSecurityInfoAuthenticationItem implements Serializable {

        private static final long serialVersionUID = -2471895555519523307L;

        public String parameterName;
        public String parameterCode;
        public String parameterType;
        public String parameterMessage;
    }
}
