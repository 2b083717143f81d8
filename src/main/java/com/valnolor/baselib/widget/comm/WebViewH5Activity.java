/*
 * Shows the page from the "URL" extra with JavaScript enabled, under a CTitle whose text comes
 * from the "title" extra and which is hidden when "hideTitle" is true.
 */
package com.valnolor.baselib.widget.comm;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.baselib.R;
import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.widget.CTitle;

/**
 * 内嵌网页：extras URL（地址）、title（标题）、hideTitle（隐藏标题栏）
 */
public class WebViewH5Activity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_h5_activity);
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setTitle(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("hideTitle", false)) {
            title.setVisibility(View.GONE);
        }
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // Without a URL extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
