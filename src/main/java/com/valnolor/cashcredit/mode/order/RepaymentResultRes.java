/*
 * Response model for a repayment result query: Body carries one Data record with a status, a
 * response message, and separate date and time strings for when the payment and the trade
 * finished. errMsg yields the body's error text, or null without a body.
 */
package com.valnolor.cashcredit.mode.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class RepaymentResultRes extends BaseMode {

    private static final long serialVersionUID = -460202006831020977L;

    public Body body;

    public static class Body extends BaseBody {
        public Data data;
        private static final long serialVersionUID = 1215590296597313545L;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -6761152633795047844L;

        public String status;
        public String payFinishDate;
        public String responseMessage;
        public String tradeFinishDate;
        public String payFinishTime;
        public String tradeFinishTime;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
