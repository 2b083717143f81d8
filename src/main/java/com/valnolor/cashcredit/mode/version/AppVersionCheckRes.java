/*
 * Response model for an app version check: Body carries one Data record with the current and
 * offered versions, the platform and update type, and the title, detail, URL and background image
 * of an update notice. errMsg returns the body's error text, or null when there is no body.
 */
package com.valnolor.cashcredit.mode.version;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;

public class AppVersionCheckRes extends BaseMode {

    private static final long serialVersionUID = -4342632210816977885L;

    public Body body;

    public static class Body extends BaseBody {

        public Data data;
        private static final long serialVersionUID = -6505302334447404864L;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 8130936957100135515L;

        public String updateTitle;
        public String updateUrl;
        public String currentVersion;
        public String updateDetail;
        public String platform;
        public String version;
        public String bgImg;
        public String updateType;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
