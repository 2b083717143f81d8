/*
 * Response model asking whether a password is set. The answer is an int in Body.data, which stays
 * 0 unless it is assigned. errMsg returns the body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.pwd;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class IsPwdSetRes extends BaseMode {

    private static final long serialVersionUID = -5932052965223412349L;

    public Body body;

    public static class Body extends BaseBody implements Serializable {
        public int data;
        private static final long serialVersionUID = -5063748494996836720L;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
