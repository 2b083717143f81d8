/*
 * Holds one page of loan applications. body.data has a Paginator with the current and last page
 * numbers, plus the Item list for that page. The STATUS_ strings give the status values described
 * in their comments, for comparison with Item.status. errMsg returns body's message, or null when
 * body is null.
 */
package com.valnolor.cashcredit.mode.nav.order;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyListRes extends BaseMode {
    private static final long serialVersionUID = -7846457194090902942L;

    public Body body;

    /**
     * Compare a status by value, for example STATUS_IN.equals(item.status), which also handles a
     * null status.
     */
    public static String STATUS_SUCC = "WAITING_FUNDOUT"; // 申请成功

    public static String STATUS_IN = "AUDITING"; // 申请审核中

    public static String STATUS_FAIL = "AUDIT_FAIL"; // 申请失败

    public static String STATUS_LOAN_SUCC = "FUNDOUT_SUCCESS"; // 放款成功

    public static String STATUS_LOAN_FAIL = "FUNDOUT_FAIL"; // 放款失败


    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5459808438949342761L;

        public Data data;
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = -2375503154890695790L;

        public String applyId; // 订单ID

        public String applyDate; // 申请日期

        public String borrowAmount; // 借款金额

        public String status; // 借款状态

        public String statusDesc; // 状态描述

        public String borrowUse; // 借款用途

        public String orderName; // 产品名称

        public String productCategory;
    }

    /**
     * page and lastPage are ints taken as given, and nothing here checks that page stays within
     * lastPage.
     */
    public static class Paginator implements Serializable {
        private static final long serialVersionUID = 3925329013378278962L;

        public int page; // 页码

        public int lastPage; // 最大页码
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 147647611868366055L;

        public Paginator paginator;

        public ArrayList<Item> items;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
