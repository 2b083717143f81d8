/*
 * Response model for a repayment plan: Body holds a Data summary, and its items list has one Item
 * per bill. OrderDetailRes embeds the same Data type in its order detail. errMsg returns the
 * body's error text, or null when the body is null.
 */
package com.valnolor.cashcredit.mode.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class RepaymentPlanRes extends BaseMode {

    private static final long serialVersionUID = 6120872575445759688L;

    public Body body;

    public static class Body extends BaseBody {
        public Data data;

        private static final long serialVersionUID = -1505211687380137825L;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -2465364391105415262L;

        public long serverTime;
        public ArrayList<Item> items;
        public String overdueCount;
        public String payOffCount;
        public int prepaymentFlag;
        public String totalCount;

    }

    /**
     * One bill in the plan. Its amounts, dates and counts are strings, while status, serverTime
     * and repaymentTimeUnit are numeric fields.
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = -7511547994819067814L;

        public String borrowUse;
        public long serverTime;
        public long repaymentTimeUnit;
        public String overdueCount;
        public String billId;
        public String amount;
        public String repaymentInterest;
        public String repaymentTime;
        public String totalCount;
        public String repaymentPrincipal;
        public String overdueFine;
        public String payOffCount;
        public int status;

    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
