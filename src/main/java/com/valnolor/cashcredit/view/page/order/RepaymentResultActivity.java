/*
 * Shows the outcome of a repayment and polls while it is still pending. onCreate attaches the
 * presenter, shows the loading dialog and requests the result. The presenter answers through
 * showRepaymentResult, which picks a success, failure or processing layout from the status string.
 * A processing answer schedules another request one second later, until pollCount reaches five and
 * the screen gives up.
 */
package com.valnolor.cashcredit.view.page.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.order.RepaymentResultRes;
import com.valnolor.cashcredit.view.comm.BaseActivity;

import unnamed.RepaymentResultPresenter;
import unnamed.RepaymentResultView;

/**
 * 还款结果
 */
public class RepaymentResultActivity extends BaseActivity implements RepaymentResultView {

    private RepaymentResultPresenter presenter;
    /**
     * Raised after each delayed reload is issued and compared with 5 in showProcessing, which
     * bounds how long the screen keeps polling.
     */
    private int pollCount = 0;
    private Handler refreshHandler = new Handler();

    @Override
    public CommonActivity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repayment_result_activity);
        presenter = new RepaymentResultPresenter();
        presenter.attachView(this);
        showLoadingDialog();
        presenter.loadRepaymentResult();
    }

    @Override
    public void showRepaymentResult(RepaymentResultRes.Data data) {
        // Any other status, null included, is treated as still processing.
        if ("SUCCESS".equals(data.status)) {
            showSuccess(data);
        } else if ("FAILED".equals(data.status)) {
            showFailure(data);
        } else {
            showProcessing(data);
        }
    }

    private void showSuccess(RepaymentResultRes.Data data) {
        dismissLoading();
        ((ImageView)findViewById(R.id.flg)).setImageResource(R.mipmap.result_succ);
        ((TextView)findViewById(R.id.resultTitle)).setText("还款成功");
        TextView subTV = (TextView)findViewById(R.id.resultSub);
        subTV.setText(data.payFinishDate);
        subTV.setVisibility(View.VISIBLE);

        TextView okBtn = (TextView)findViewById(R.id.okBtn);
        okBtn.setVisibility(View.VISIBLE);
        // The label chosen here is read back in onOk to decide on RESULT_OK, so the texts in both
        // places must stay identical.
        if ("orderDetail".equals(getIntent().getStringExtra("enterPage"))) {
            okBtn.setText("查看借款详情");
        } else {
            okBtn.setText("查看还款计划");
        }
    }

    private void showFailure(RepaymentResultRes.Data data) {
        dismissLoading();
        ((ImageView)findViewById(R.id.flg)).setImageResource(R.mipmap.result_fail);
        ((TextView)findViewById(R.id.resultTitle)).setText("还款失败");

        TextView msgTV = (TextView)findViewById(R.id.resultSub);
        // A null or empty message falls back to a fixed timeout reason.
        if (data.responseMessage == null || "".equals(data.responseMessage)) {
            msgTV.setText("失败原因：网络超时");
        } else {
            msgTV.setText("失败原因：" + data.responseMessage);
        }
        TextView okBtn = (TextView)findViewById(R.id.okBtn);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setText("重新还款");
    }

    private void showProcessing(RepaymentResultRes.Data data) {
        // The loading dialog stays up while polling, and the button is made INVISIBLE so it cannot
        // be pressed but still keeps its space in the layout.
        if (pollCount < 5) {
            ((ImageView)findViewById(R.id.flg)).setImageResource(R.mipmap.result_dealing);
            ((TextView)findViewById(R.id.resultTitle)).setText("交易处理中");
            ((TextView)findViewById(R.id.resultSub)).setText("请耐心等待交易结果");
            View okBtn = findViewById(R.id.okBtn);
            okBtn.setVisibility(View.INVISIBLE);

            scheduleRefresh();
        } else {
            // Past the limit, a still-pending result closes the screen with a toast instead of
            // waiting longer.
            dismissLoading();
            showToast("服务器繁忙，请稍后在还款计划中查看结果");
            finish();
        }
    }

    private void scheduleRefresh() {
        // refreshHandler was created on the thread that built the activity, so the reload runs on
        // that thread's looper one second later.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadRepaymentResult();
                pollCount++;
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reload still waiting is dropped with the screen.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    public void onOk(View v) {
        String text = ((TextView)v).getText().toString();
        // The retry label from showFailure sets no result, so the caller sees the default
        // cancelled result.
        if ("查看还款计划".equals(text) || "查看借款详情".equals(text)) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so during polling, with the button hidden, the
        // user cannot leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
