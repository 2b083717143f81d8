/*
 * Holds a region list reply whose body.data gives the top-level AreaItem entries, each nesting
 * further AreaItem entries in subAreas to form a tree of districts. errMsg returns the message
 * from body, or null when body is null.
 */
package com.valnolor.cashcredit.mode.auth.userinfo;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地区列表
 * 
 */
public class AreaList extends BaseMode {
    private static final long serialVersionUID = -2502018205919959703L;

    public Body body;

    public static class Body extends BaseBody {
        private static final long serialVersionUID = -5614646387825449965L;

        public ArrayList<AreaItem> data;
    }

    public static class AreaItem implements Serializable {
        private static final long serialVersionUID = -8170826679079718948L;

        public String districtCode; // "110103",

        public String districtLevel; // "2",

        public String districtName; // "崇文区",

        /**
         * Children of this region, of the same type, so the tree can be walked recursively; it can
         * be null for a leaf.
         */
        public ArrayList<AreaItem> subAreas;
    }

    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
