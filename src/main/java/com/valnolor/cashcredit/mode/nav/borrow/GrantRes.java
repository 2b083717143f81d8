/*
 * Holds the credit-grant check reply. body.data has the granted flag as an int, the limit, used
 * and available amounts as Strings, the bank card details, and a CreditConfig with loan amount
 * bounds, step and maximum duration. errMsg returns body's message, or null if body is null.
 */
package com.valnolor.cashcredit.mode.nav.borrow;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

/**
 * 判断用户是否授信接口
 * 
 */
public class GrantRes extends BaseMode {
    private static final long serialVersionUID = 2691375918467443623L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 8484627257244907036L;
        public Data data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -8327230108349921679L;

        public int granted;// 是否授信",

        public String limitAmount;// 总额度",

        public String usedAmount;// 已使用",

        public String availableAmount;// 可用额度

        public String bankAccountNo;// 银行卡号

        public String bankName;// 银行名字简写

        public String bankLogoUrl;// 银行logo

        public CreditConfig creditConfig;
    }

    /**
     * The loan bounds and step are Strings, while maxLoanDuration is an int paired with
     * maxLoanDurationType.
     */
    public static class CreditConfig implements Serializable {
        private static final long serialVersionUID = 9187242877504092221L;

        public String maxLoanAmount;

        public String minLoanAmount;

        public String loanAmountStep;

        public int maxLoanDuration;

        public String maxLoanDurationType;

    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
