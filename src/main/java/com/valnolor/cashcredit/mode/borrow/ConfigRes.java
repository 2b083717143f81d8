/*
 * Response model for the borrow configuration: body.data carries the product fields inherited from
 * CreditProductsRes.Data plus maxLoanAmount as a string, and errMsg returns the body's error
 * message, or null when there is no body.
 */
package com.valnolor.cashcredit.mode.borrow;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;

/**
 * 借款配置: the loan product the borrow tabs open, with its highest loan amount.
 */
public class ConfigRes extends BaseMode {
    private static final long serialVersionUID = 6129356413582957427L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -1482364120335271190L;

        public Data data;
    }

    public static class Data extends CreditProductsRes.Data {
        private static final long serialVersionUID = 4803713562249036818L;

        public String maxLoanAmount;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
