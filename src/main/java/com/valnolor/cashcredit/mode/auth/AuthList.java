/*
 * Response model for the list of user auth items, with its payload under body.data and errMsg
 * reading the error text from body. Data holds user and bank fields plus a list of ThirdPartAuth
 * entries. Each entry has an authItemType field, and the three type constants declared here are
 * the values it is compared against.
 */
package com.valnolor.cashcredit.mode.auth;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 用户认证项列表
 */

public class AuthList extends BaseMode {

    private static final long serialVersionUID = -2502018205919959703L;


    /**
     * 必填认证项
     */
    public static final int MandatoryType = 1;
    /**
     * 选填认证项
     */
    public static final int UnMandatoryType = 2;
    /**
     * 认证中心单选框item
     */
    public static final int RadioType = 3;

    /**
     * May be null, in which case errMsg returns null rather than throwing.
     */
    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }


    static public class Body extends BaseBody {

        private static final long serialVersionUID = -5614646387825449965L;

        public Data data;

    }

    static public class Data implements Serializable {
        private static final long serialVersionUID = -1545605295966653306L;
        public String borrowerInfo;
        public String name;
        public String identity;
        public String certNo;
        public boolean userScoreAuth;
        public String setPayPwdFlag;

        public ArrayList<ThirdPartAuth> thirdPartAuths;
        public String bankName;
        public String bankCode;
        public String bankAccountNo;
        public String bindCard;
        public String withHodingAuth;
        public String phoneNo;
        public String contacts;

    }

    /**
     * 核心认证项以及选填认证项
     */
    static public class ThirdPartAuth implements Serializable {
        private static final long serialVersionUID = 5345640462834166733L;
        public String channelName;
        public String channelType;
        public String alreadyAuth;
        public String isExpired;

        public boolean isFirstRadioItem = false;//app自用字段，单选认证项第一项
        public boolean isLastMandatoryItem = false;//app自用字段，必填认证项最后一项

        /**
         * Takes MandatoryType, UnMandatoryType or RadioType; if it is never set, it stays 0, which
         * matches none of the three.
         */
        public int authItemType;
    }
}
