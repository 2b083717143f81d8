/*
 * Holds a reply whose body.data has an int verified flag and an applyId. errMsg returns body's
 * message, or null when body is null.
 */
package com.valnolor.cashcredit.mode.nav.borrow;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * 是否已经放款
 * 
 * 
 */
public class VerifiedRes extends BaseMode {
    private static final long serialVersionUID = -4300308774849886502L;

    public Body body;

    /**
     * Body and Data are inner classes, not static ones, so each instance is tied to an enclosing
     * VerifiedRes.
     */
    public class Body extends BaseBody {
        private static final long serialVersionUID = -5913562063723181798L;

        public Data data;
    }

    public class Data implements Serializable {
        private static final long serialVersionUID = 836281868320819329L;

        public int verified; // 是审核通过",

        public String applyId;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
