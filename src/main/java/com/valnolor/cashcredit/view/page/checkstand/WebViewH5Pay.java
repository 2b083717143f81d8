/*
 * Runs a payment page in a WebView and reports how it ended. The page comes from the
 * "redirectContent" extra. PayWebViewClient watches each page start for a completion URL, stops
 * loading there and hands the URL to finishPayment. finishPayment either returns it to the caller
 * or opens InvestResultActivity, whose result is passed back under request code 1026.
 * FileChooserChromeClient reports progress to progressHelper and asks onFileChooser for files.
 * File picks go through a dialog and onActivityResult back to the page's callback, and a timer
 * hides the progress bar once loading settles.
 */
package com.valnolor.cashcredit.view.page.checkstand;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.baselib.widget.CTitle;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.comm.BaseActivity;
import com.valnolor.cashcredit.view.page.checkstand.payresult.InvestResultActivity;

import java.io.File;

import unnamed.AlarmTimer;
import unnamed.FileHelper;
import unnamed.FileChooserChromeClient;
import unnamed.ProgressController;

public class WebViewH5Pay extends BaseActivity implements FileChooserChromeClient.FileChooserListener {

    /**
     * Callbacks from the page for a pending file request. The single-Uri one gets one Uri and the
     * array one gets a one-element array; both get null when nothing usable comes back.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Intent last started from the chooser dialog. It is kept because the file path is resolved
     * from this intent together with the returned data, for camera captures as well as picks.
     */
    private Intent captureIntent;
    private WebView webView;
    private String tradeNo;
    private AlarmTimer timer;
    private CTitle titleBar;
    private String title;
    private ProgressBar progressBar;
    private PayResultDealType payResultType;
    /**
     * Set by the first completion URL, so finishPayment acts once even when several matching pages
     * start, for example through redirects.
     */
    private boolean resultDispatched = false;
    /**
     * onStart shows the bar and cancels any pending hide. onFinish starts the timer, whose alarm
     * later hides and resets the bar, so a new page start before the alarm keeps the bar visible.
     */
    private ProgressController progressHelper = new ProgressController(new ProgressController.ProgressListener() {

        @Override
        public void onFinish() {
            startDelayedTimer(500);
        }

        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
        }

        @Override
        public void onStart() {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            stopTimer();
        }
    });
    /**
     * The handler is created with the activity on the main thread, so alarms from TimerListener
     * reach the progress bar through this thread's looper. what 10000 is the hide message.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                progressBar.setVisibility(View.GONE);
                progressBar.setProgress(0);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_h5pay_activity);
        tradeNo = this.getIntent().getStringExtra("tradeNo");
        payResultType = (PayResultDealType) getIntent().getSerializableExtra("payResultType");
        // A missing "payResultType" extra falls back to returning the result to the previous
        // screen.
        if (payResultType == null)
            payResultType = PayResultDealType.BACK_PREVIOUS_PROCESS;
        title = getIntent().getStringExtra("title");
        timer = new AlarmTimer(new TimerListener(), 0, 500);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        titleBar = (CTitle) this.findViewById(R.id.title);
        // A null or empty "title" extra hides the title bar entirely.
        if (title != null && !"".equals(title)) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(title);
        } else {
            titleBar.setVisibility(View.GONE);
        }
        createCacheDir();
        // initWebView must run before loadRedirectContent because it assigns webView.
        initWebView();
        loadRedirectContent();
    }

    private void loadRedirectContent() {
        String redirectContent = getIntent().getStringExtra("redirectContent");
        if (redirectContent.startsWith("https://") || redirectContent.startsWith("http://")) {
            webView.loadUrl(redirectContent);
        } else {
            webView.loadData(redirectContent, "text/html", "UTF-8");
        }
    }

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The WebViewClient detects completion URLs, and the chrome client feeds progress to
        // progressHelper and file requests to onFileChooser.
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient(this, progressHelper));
    }

    private void createCacheDir() {
        String path = FileHelper.getCachePath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1026 is the result screen opened by finishPayment. Its result code and data become this
        // screen's result.
        if (requestCode == 1026) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == 1 || requestCode == 0) {
            try {
                // A cancelled capture or pick leaves no file: the page is answered with null, as
                // on a cancelled chooser, so that it can ask again.
                if (filePathCallback != null) {
                    // The path comes from the stored captureIntent and the returned data. A path
                    // that is empty or names no existing file yields null.
                    String url = FileHelper.resolveFilePath(this, captureIntent, data);
                    Uri localFile = null;
                    if (TextUtils.isEmpty(url) || !new File(url).exists()) {
                        Log.w("", "sourcePath empty or not exists.");
                    } else {
                        localFile = Uri.fromFile(new File(url));
                    }
                    filePathCallback.onReceiveValue(localFile);
                }
                if (filePathCallbacks != null) {
                    String url = FileHelper.resolveFilePath(this, captureIntent, data);
                    Uri[] uris = null;
                    if (TextUtils.isEmpty(url) || !new File(url).exists()) {
                        Log.w("", "sourcePath empty or not exists.");
                    } else {
                        uris = new Uri[] { Uri.fromFile(new File(url)) };
                    }
                    filePathCallbacks.onReceiveValue(uris);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void finishPayment(String url) {
        if (!resultDispatched) {
            resultDispatched = true;
            // Types are compared by getType(). A type other than these two only sets the flag and
            // leaves the screen open.
            if (PayResultDealType.BACK_PREVIOUS_PROCESS.getType().equals(payResultType.getType())) {
                Intent intentResult = new Intent();
                intentResult.putExtra("redirectQueryStr", url);
                intentResult.putExtra("tradeNo", tradeNo);
                setResult(RESULT_OK, intentResult);
                finish();
            } else if (PayResultDealType.JUMP_TO_RESULT.getType().equals(payResultType.getType())) {
                Intent intent = new Intent(this, InvestResultActivity.class);
                intent.putExtra("payResDelegate", getIntent().getStringExtra("payResDelegate"));
                intent.putExtra("tradeNo", tradeNo);
                intent.putExtra("redirectQueryStr", url);
                intent.putExtra("entraInfo", getIntent().getStringExtra("entraInfo"));
                // The result screen answers under 1026, which onActivityResult forwards before
                // finishing.
                startActivityForResult(intent, 1026);
            }
        }
    }

    @Override
    public void onFileChooser(ValueCallback<Uri[]> callback, String acceptType) {
        this.filePathCallbacks = callback;
        openFileChooser();
    }

    @Override
    protected void onDestroy() {
        // The timer repeats until stopped, so it is stopped with the screen.
        stopTimer();
        super.onDestroy();
    }

    private void startDelayedTimer(int futureMills) {
        if (timer != null) {
            timer.start();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Offers camera or file pick. A cancelled dialog answers the page with null through
     * PayCancelListener.
     */
    public void openFileChooser() {
        DialogInterface.OnCancelListener cancelListener = new PayCancelListener();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setOnCancelListener(cancelListener);
        dialog.setTitle("操作");
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 starts a capture under request 0, and any other item starts a file pick
                // under request 1. Both keep the intent in captureIntent for path resolution.
                if (which == 0) {
                    captureIntent = FileHelper.createCaptureIntent();
                    startActivityForResult(captureIntent, 0);
                } else {
                    captureIntent = FileHelper.createFileIntent();
                    startActivityForResult(captureIntent, 1);
                }
            }
        };
        dialog.setItems(R.array.options, clickListener);
        dialog.show();
    }

    private class TimerListener implements AlarmTimer.AlarmListener {

        @Override
        public void onAlarmClock() {
            // Only posts message 10000, leaving the view change to messageHandler.
            Message msg = new Message();
            msg.what = 10000;
            messageHandler.sendMessage(msg);
        }

    }

    class PayWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressHelper.start();
            // A start URL counts as completion when it contains the result type's URL,
            // "/my/overview", or either close URL.
            if (url.contains(payResultType.getUrl()) || url.contains("/my/overview")
                    || url.contains("http://www.lender.example/public/success#close")
                    || url.contains("http://www.lender.example/zhima/success#close")) {
                // Loading is stopped so the completion page is not shown before the result is
                // dispatched.
                webView.stopLoading();
                finishPayment(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // When one of the close URLs fails to load, the error page is replaced by a blank
            // page.
            if (failingUrl.contains("/my/overview") || failingUrl.contains("http://www.lender.example/public/success#close")
                    || failingUrl.contains("http://www.lender.example/zhima/success#close")) {
                webView.loadUrl("about:blank");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView. Returning true tells the WebView
            // that the app handled it, so each new URL passes through onPageStarted again.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            boolean isTest = App.getInstance().getResources().getBoolean(R.bool.is_test);
            if (isTest) {
                handler.proceed();
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    class PayCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // Each callback is answered once and then cleared, so a later request starts with no
            // stale callback.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

}
