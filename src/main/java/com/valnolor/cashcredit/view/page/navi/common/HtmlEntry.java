/*
 * Launch target for FinancingEntry.HTML5: opens WebViewH5Activity with the given extras through
 * plain startActivity, so no result comes back.
 */
package com.valnolor.cashcredit.view.page.navi.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.baselib.widget.comm.WebViewH5Activity;

public class HtmlEntry extends FinancingEntry {

    @Override
    public void entry(final Context context, final Boolean needLogin,
                      final Bundle extras) {

        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtras(extras);
        context.startActivity(intent);

    }

}
