/*
 * Holds a product list under body.data, with one Data per product giving its number, name, type,
 * label, category, description and picture, all as Strings. No parsing or checks happen here.
 * errMsg returns body's message, or null if body is null.
 */
package com.valnolor.cashcredit.mode.installment;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditProductsRes extends BaseMode {
    private static final long serialVersionUID = -7102356098143025796L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = 6504294504173863788L;

        /**
         * Can be null or empty, since nothing in this class fills it.
         */
        public ArrayList<Data> data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 5344685588134157135L;

        public String productNo;
        public String productName;
        public String productType;
        public String productLabel;
        public String productCategory;
        public String productDesc;
        public String productPic;

    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
