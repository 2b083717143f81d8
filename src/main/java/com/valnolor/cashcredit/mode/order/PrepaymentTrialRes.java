/*
 * Response model for a prepayment trial: Body wraps one Data record that holds the totals and
 * their breakdown. errMsg reads errMsg off the body and returns null when no body was set.
 */
package com.valnolor.cashcredit.mode.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class PrepaymentTrialRes extends BaseMode {

    private static final long serialVersionUID = 5073292818969886962L;

    public Body body;

    public static class Body extends BaseBody {
        public Data data;

        private static final long serialVersionUID = -3992006618974790455L;
    }


    public static class Data implements Serializable {

        private static final long serialVersionUID = 8811297427811939534L;

        public String overdueCount;

        public String totalAmount;

        public String overdueFineAmount;

        public String penaltyAmount;

        public String repaymentCount;

        /**
         * The breakdown amounts from here down are doubles, while the counts and amounts above are
         * strings, so the two groups need different handling when they are read or formatted.
         */
        public double principleAmount;

        public double interestAmount;

        public double feeAmount;

        public double benefitInterestAmount;

    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
