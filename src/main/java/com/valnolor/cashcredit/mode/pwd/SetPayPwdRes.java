/*
 * Response model for setting a payment password, shaped like ResetPayPwdRes: a single string
 * result sits in Body.data. errMsg returns null in every case, so any error text comes only from
 * body.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class SetPayPwdRes extends BaseMode {

    private static final long serialVersionUID = 3125118329361567258L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        public String data;
        private static final long serialVersionUID = 3837266221626958379L;
    }


    @Override
    public String errMsg() {
        return null;
    }

}
