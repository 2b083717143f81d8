/*
 * Response model for an order-detail call. The outer object holds a Body, and its data field
 * carries one Data record with the order's status, amounts, product fields and an embedded
 * repayment plan. errMsg returns null whatever the body holds, so error text is not exposed
 * through this method.
 */
package com.valnolor.cashcredit.mode.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class OrderDetailRes extends BaseMode {

    private static final long serialVersionUID = -1908143829689224094L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 2950636466080342412L;
        public Data data;

    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 8744604668771149066L;
        public String agreementId;
        public String applyId;
        public String statusDesc;
        public String status;
        public String durationType;
        public String repaymentAmount;
        public String borrowAmount;
        public int dueTime;
        public String productCategory;
        public String borrowUse;
        public String productNo;
        public String memo;
        public String productClassifyNo;
        public String applyTime;
        /**
         * Uses the same Data type that RepaymentPlanRes carries, so one type describes a repayment
         * plan in both responses.
         */
        public RepaymentPlanRes.Data repaymentPlan;
        public int prepaymentFlag;
        public String contractPath;
        public String agentId;
        public String orderName;
    }


    @Override
    public String errMsg() {
        return null;
    }
}
