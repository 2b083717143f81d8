/*
 * Response model with no payload, whose errMsg always returns null.
 */
package com.valnolor.cashcredit.mode.common;

import com.valnolor.baselib.model.BaseMode;

public class EmptyMode extends BaseMode {

    private static final long serialVersionUID = 3710586222000570992L;

    @Override
    public String errMsg() {
        return null;
    }
}
