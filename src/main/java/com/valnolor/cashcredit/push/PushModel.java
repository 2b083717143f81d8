/*
 * Plain serializable holder for the fields of one push message, with a nested Amount whose values
 * are all strings; every field is public and set directly.
 */
package com.valnolor.cashcredit.push;

import java.io.Serializable;

public class PushModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes,
     * instead of relying on a computed value.
     */
    private static final long serialVersionUID = 129325356395150095L;

    /**
     * 推送消息类型
     */
    public String messageType;

    /**
     * 推送文本信息
     */
    public String text;

    /**
     * 订单编号
     */
    public String applyId;

    /**
     * 分(魔术数字)
     */
    public String cent;

    /**
     * 最后还款时间
     */
    public long lastRepaymentTime;

    /**
     * 下发短信的本地时间
     */
    public long date;

    public String title;

    /**
     * 金额结构
     */
    public Amount amount;

    public static class Amount implements Serializable {

        private static final long serialVersionUID = -1353192986211799342L;
        /**
         * 金额
         */
        public String amount;

        /**
         * 币种
         */
        public String currency;

        public String cent;

        public String centFactor;
    }
}
