/*
 * Frame layout base for index tabs, with empty default hooks for show, hide, page index and
 * activity results that subclasses may override.
 */
package com.valnolor.cashcredit.view.page.navi;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

public abstract class TabBaseView extends FrameLayout{

    public TabBaseView(Context context) {
        super(context);
    }

    public void onShow() {}
    public void onHide() {}

    public void setPageIndex(int index) {}

    public void handleActivityResult(int requestCode, int resultCode, Intent data){}
}
