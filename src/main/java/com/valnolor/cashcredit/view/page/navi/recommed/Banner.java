/*
 * Serializable holder for one banner: image URL, link URL, link type and category id.
 */
package com.valnolor.cashcredit.view.page.navi.recommed;

import java.io.Serializable;

public class Banner implements Serializable {
    private static final long serialVersionUID = 8227300741488269528L;

    public String imgUrl;
    public String linkUrl;
    public String linkType;
    public String categoryId;
}
