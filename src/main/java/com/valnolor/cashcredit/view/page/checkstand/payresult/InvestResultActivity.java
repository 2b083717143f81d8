/*
 * Polls for the outcome of a trade and hands it to a result handler. The handler class is named by
 * the "payResDelegate" extra and made by reflection. onCreate sends a first query and may also act
 * on a status passed in "payStatusData". Each answer comes back through onRequestResult and is
 * turned into a status by the delegate. handleStatus ends on SUCCESS or FAILED, or re-queries a
 * second later while the trade is PROCESSING, up to a limit. A failed request closes the screen.
 */
package com.valnolor.cashcredit.view.page.checkstand.payresult;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.R;

import pl.droidsonroids.gif.GifImageView;

import unnamed.RequestResultPresenter;
import unnamed.RequestResultView;
import unnamed.ToastUtil;
import unnamed.TradeResultHandler;

public class InvestResultActivity extends CommonActivity implements RequestResultView {

    /**
     * Action sent with every repeated query. The first query sends an empty action.
     */
    private String query = "QUERY";
    private RequestResultPresenter resultPresenter;
    private TradeResultHandler payDelegate;
    private String tradeNo;
    /**
     * Counts the delayed queries already sent. It caps PROCESSING retries at 5.
     */
    private int retryCount = 0;
    private GifImageView loadingImage;
    private RelativeLayout waitingContainer;
    private Handler queryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invest_result_activity);
        resultPresenter = new RequestResultPresenter() {
            @Override
            public void handleFailure(String type, Object bean, String operationType, String extraTag) {
                super.handleFailure(type, bean, operationType, extraTag);
                // A failed query ends the polling, so the screen closes instead of holding the user.
                finish();
            }
        };
        // The view is attached before queryStatus below, so the presenter can report back.
        resultPresenter.attachView(this);
        initLoadingImage();
        waitingContainer = (RelativeLayout) this.findViewById(R.id.waiting_container);
        // Null if the extra is missing or the class cannot be created. Every step that needs the
        // delegate then does nothing, and only the waiting view stays shown.
        payDelegate = createDelegate(getIntent().getStringExtra("payResDelegate"));
        tradeNo = getIntent().getStringExtra("tradeNo");
        queryStatus("");
        // If the delegate does not intercept back, the status passed in "payStatusData" is handled
        // at once, with payMode "0". Otherwise the screen waits for the query's answer.
        if (payDelegate != null && !payDelegate.isBackIntercepted()) {
            handleStatus(getIntent().getSerializableExtra("payStatusData"),
                    payDelegate.getStatus(null, getIntent().getSerializableExtra("payStatusData"), "0", null));
        } else {
            waitingContainer.setVisibility(View.VISIBLE);
        }

    }

    private void initLoadingImage() {
        loadingImage = (GifImageView) this.findViewById(R.id.gifImg);
        if (loadingImage != null) {
            loadingImage.setImageResource(R.drawable.loading_img);
        }
    }

    private void queryStatus(String action) {
        if (payDelegate != null) {
            payDelegate.requestTrade(this, action, tradeNo, getIntent().getStringExtra("redirectQueryStr"), resultPresenter);
        }
    }

    private TradeResultHandler createDelegate(String delegateName) {
        TradeResultHandler delegate = null;
        try {
            // Needs a public no-argument constructor. Any failure, including a null name, is
            // caught and leaves the result null.
            delegate = (TradeResultHandler) Class.forName(delegateName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delegate;
    }

    @Override
    public void onRequestResult(String action, Object data, String payMode, String message) {
        dismissLoading();
        // A null status ignores this answer, and no further query is scheduled.
        String status = payDelegate.getStatus(action, data, payMode, message);
        if (status != null) {
            this.handleStatus(data, status);
        }
    }

    /**
     * Statuses other than these three are ignored.
     */
    private void handleStatus(Object data, String status) {
        if ("SUCCESS".equals(status)) {
            waitingContainer.setVisibility(View.GONE);
            payDelegate.onSuccess(data);
        } else if ("FAILED".equals(status)) {
            waitingContainer.setVisibility(View.GONE);
            payDelegate.onFailure(data);
        } else if ("PROCESSING".equals(status)) {
            // Trace: queries 1 to 5 are scheduled while retryCount is 0 to 4. When the sixth
            // PROCESSING answer arrives, retryCount is 5, so the user is sent home with a message.
            if (retryCount < 5) {
                scheduleQuery(query);
            } else {
                showBusyMessage(query);
            }
        }
    }

    private void showBusyMessage(final String action) {
        ToastUtil.getInstance().makeToast(this, "服务器繁忙，请稍后查看交易记录", 1000).show();
        payDelegate.goHome();
    }

    private void scheduleQuery(final String action) {
        queryHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                queryStatus(action);
                // The count rises only after the delayed query is sent, so a query dropped in
                // onDestroy is not counted.
                retryCount++;
            }
        }, 1000L);
    }

    /**
     * Back does nothing: the screen closes through the handler or after a failed query.
     */
    @Override
    public void onBackPressed() {
        // ignore
    }

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter results from reaching a destroyed activity, and a query still
        // waiting is dropped.
        resultPresenter.detachView();
        queryHandler.removeCallbacksAndMessages(null);
    }

}
