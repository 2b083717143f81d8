/*
 * Response model for ID card OCR. body.data holds identity fields such as name, certNo, address,
 * gender and validDate, along with remainTimes. errMsg returns body's error text, or null when
 * body is null.
 */
package com.valnolor.cashcredit.mode.auth.identify;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

public class OcrAuth extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }


    static public class Body extends BaseBody {

        private static final long serialVersionUID = -6916458660554521127L;

        public Data data;
    }

    static public class Data extends BaseBody {

        private static final long serialVersionUID = -5614646387825449965L;

        public String country;
        public String nation;
        public String hukouCategory;
        public String validDate;
        public String organization;
        public String address;
        public String certNo;
        public String certCode;
        public String gender;
        public String name;
        /**
         * An int field stays 0 if never set, so a 0 here cannot be told apart from a missing
         * value.
         */
        public int remainTimes;
    }
}
