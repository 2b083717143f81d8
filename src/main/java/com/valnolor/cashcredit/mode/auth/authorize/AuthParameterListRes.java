/*
 * Response model for the list of crawler parameters. body.data carries a district code and a sort
 * value, plus two lists: parameter descriptions in filed and code-value pairs in requestParamters.
 * errMsg returns body's error text, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.authorize;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 获取爬虫参数列表
 */

public class AuthParameterListRes extends BaseMode {


    private static final long serialVersionUID = -2959791607622148345L;

    public Body body;

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

    static public class Body extends BaseBody implements Serializable {
        private static final long serialVersionUID = 9133991734620210164L;

        public AuthParameterData data;

    }

    public class AuthParameterData implements Serializable {


        private static final long serialVersionUID = 8649488124568722391L;

        public String districtCode;
        public String sort;
        /**
         * Holds full parameter descriptions (code, message, name, type and value), while
         * requestParamters holds only a code and a value per entry.
         */
        public ArrayList<AuthParameterList> filed;
        public ArrayList<AuthRequestParamter> requestParamters;

    }

    public class AuthParameterList implements Serializable {


        private static final long serialVersionUID = -7296765952895950460L;

        public String parameterCode;
        public String parameterMessage;
        public String parameterName;
        public String parameterType;
        public String parameterValue;
    }

    /**
     * Static, unlike AuthParameterList, so it can be created without an enclosing
     * AuthParameterListRes.
     */
    static public class AuthRequestParamter implements Serializable {
        private static final long serialVersionUID = -3238748162655204385L;

        public String parameterCode;
        public String parameterValue;

    }


}
