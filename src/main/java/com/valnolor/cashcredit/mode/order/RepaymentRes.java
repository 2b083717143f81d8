/*
 * Response model for a repayment request: Body carries one Data record made of a trade number and
 * redirect content. errMsg hands back the body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class RepaymentRes extends BaseMode {

    private static final long serialVersionUID = 5243906939056071103L;

    public Body body;

    public static class Body extends BaseBody {
        public Data data;
        private static final long serialVersionUID = -2802215115062384380L;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -5955979865878090802L;

        public String redirectContent;
        public String tradeNo;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
