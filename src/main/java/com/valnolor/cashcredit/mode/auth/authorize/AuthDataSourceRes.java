/*
 * Response model for a list of authorization sources, each with a website and a name, in
 * body.data; errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 授权系统列表
 */

public class AuthDataSourceRes extends BaseMode {


    private static final long serialVersionUID = -3274039253930460172L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Body extends BaseBody implements Serializable {

        private static final long serialVersionUID = 5557253178138131731L;

        public ArrayList<AuthDataSource> data;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing AuthDataSourceRes.
     */
    public class AuthDataSource implements Serializable {
        private static final long serialVersionUID = -5963272846751778735L;

        public String website;
        public String name;
    }
}
