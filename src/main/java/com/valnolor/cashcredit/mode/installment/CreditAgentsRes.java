/*
 * Holds a list of agents under body.data, each with its id, names and a list of product
 * classifications. hasClassify is a separate flag from productClassifysList, so the two are read
 * independently. errMsg gives body's message, or null when body is null.
 */
package com.valnolor.cashcredit.mode.installment;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditAgentsRes extends BaseMode {
    private static final long serialVersionUID = -3705586708012780175L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -2001210453716067147L;

        public ArrayList<Data> data;
    }

    public static class Data implements Serializable{
        private static final long serialVersionUID = -6264327843322031401L;
        
        public String agentId;
        public String shortName;
        public String name;
        public boolean hasClassify;
        
        /**
         * Classifications of this agent, each with a number, name and description; the list can be
         * null.
         */
        public ArrayList<ClassifyInfo> productClassifysList;
    }
    
    public static class ClassifyInfo implements Serializable{
        private static final long serialVersionUID = 118499203676729585L;
        
        public String productClassifyNo;
        public String productClassifyName;
        public String classifyDesc;
    }
    
    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }
}
