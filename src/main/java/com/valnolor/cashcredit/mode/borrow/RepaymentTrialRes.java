/*
 * Holds a repayment trial result. body.data gives the loan summary, with term count and type,
 * fees, rates, totals and repay mode, and items lists the repayment periods. Money and rate values
 * arrive as Strings and are not parsed here, so callers must convert them. errMsg returns body's
 * message, or null without a body.
 */
package com.valnolor.cashcredit.mode.borrow;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 还款试算
 * 
 */
public class RepaymentTrialRes extends BaseMode {
    private static final long serialVersionUID = -7427929741437524388L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5205107473133213192L;

        public Data data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -7145460132195680891L;

        public int duration;// 借款期数

        public String durationType;// 借款期限类型

        public String loanPoundage;// 手续费费率

        public String riskReserveFund;// 风险保证金

        public String platFormFee;// 平台服务费

        public String borrowCost;// 借款总成本

        public String repaymentAmount;// 应还款总额

        public String repayMode;// "等额本息",

        public String lateFeeRate;// 逾期滞纳金费率

        public String poundage;// 手续费

        public String trueRate;// 费率

        public String annuRate;// 年化率

        public String principleAmount;// 本金

        public String graceDay;// 宽限期

        public String lateFeeDay;

        public String interestAmount;// 计息余额

        /**
         * The period count is duration, an int, while each Item names its own period in id as a
         * String.
         */
        public ArrayList<Item> items;
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = 4869455121556249137L;

        public String id;// 期数
        public String repaymentDate;// 还款日期
        public String amonut;// 剩余本金
        public String profit;
        public String totalAmount;// 当期本息
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
