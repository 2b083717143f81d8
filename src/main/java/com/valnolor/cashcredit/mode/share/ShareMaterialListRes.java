/*
 * Response model listing share materials: Body.data is a list with one ShareData per entry. Each
 * entry holds the description, icon and URL to share, plus the title, icon and content for the
 * share result. errMsg returns the body's error text or null.
 */
package com.valnolor.cashcredit.mode.share;

import com.valnolor.baselib.model.BaseMode;
import com.valnolor.baselib.network.BaseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareMaterialListRes extends BaseMode {

    private static final long serialVersionUID = -838035421292324362L;

    public Body body;

    public static class Body extends BaseBody {
        public ArrayList<ShareData> data;
        private static final long serialVersionUID = 5219405615131971765L;
    }

    /**
     * Declared without static, so every ShareData instance is bound to an enclosing
     * ShareMaterialListRes and can only be created through one.
     */
    public class ShareData implements Serializable {

        private static final long serialVersionUID = 7304124793610567103L;
        public String shareDesc;
        public String shareMediaType;
        public String shareResultTitle;
        public String shareUrl;
        public String shareResultIcon;
        public String shareResultContent;
        public String shareIcon;
    }


    @Override
    public String errMsg() {
        return body != null ? body.errMsg : null;
    }

}
