/*
 * Shows the outcome of a withdrawal trade in the calling activity. requestTrade must run first,
 * because it stores the activity that every later method uses and queries the trade result by
 * order number. onSuccess or onFailure then swaps the activity's layout and fills it through
 * overridable hooks: showSuccessView, showFailView, setFailButtons and the click handlers.
 * Subclasses such as RechargeResultHandler change only text and button behaviour.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.cloudfinance.hostmanager.R;
import com.valnolor.cloudfinance.hostmanager.model.QueryBalanceTradeResult;

public class BaseTradeResultHandler implements TradeResultHandler {
    private QueryBalanceTradeResult.QueryBalanceTrade tradeData;
    protected String failReason;
    protected CommonActivity activity;

    @Override
    public void requestTrade(CommonActivity activity, String operationType, String orderNo, String url, PresenterCallback presenterCallback) {
        this.activity = activity;
        // The overlay appears only when operationType is exactly the empty string. Any other
        // value, null included, skips it.
        if ("".equals(operationType)) {
            this.activity.showLoadingWithMessage("");
        }
        QueryBalanceTradeResult.request(this.activity, orderNo, presenterCallback);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a QueryBalanceTradeResult. Its failReason is kept in a field that
        // subclasses can read.
        tradeData = ((QueryBalanceTradeResult) result).body.data;
        failReason = tradeData.failReason;
        // The layout is set before showSuccessView because the view lookups there find only ids
        // present in this success layout.
        activity.setContentView(R.layout.invest_result_succ_activity);

        showSuccessView();
    }


    protected void showSuccessView() {
        ((TextView) activity.findViewById(R.id.sucessInfo)).setText("提现申请成功");
        ((TextView) activity.findViewById(R.id.sucessInfoMore)).setText("请留意银行到账情况");
        TextView leftBtn = (TextView) activity.findViewById(R.id.btnLeft);
        TextView rightBtn = (TextView) activity.findViewById(R.id.btnRight);
        leftBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSuccessDoneClick();
            }
        });
        rightBtn.setText("完成");
    }

    protected void onSuccessLeftClick() {
    }

    protected void onSuccessDoneClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Object result) {
        tradeData = ((QueryBalanceTradeResult) result).body.data;
        failReason = tradeData.failReason;
        activity.setContentView(R.layout.invest_result_fail_activity);
        showFailView();
    }


    protected void showFailView() {
        TextView desc = (TextView) activity.findViewById(R.id.failReason);
        TextView result = (TextView) activity.findViewById(R.id.investResult);
        TextView leftBtn = (TextView) activity.findViewById(R.id.btnLeft);
        // The left button starts hidden but still gets its listener, so a subclass's
        // setFailButtons can make it visible and it will work.
        leftBtn.setVisibility(View.GONE);
        TextView rightBtn = (TextView) activity.findViewById(R.id.btnRight);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFailLeftClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFailDoneClick();
            }
        });

        desc.setText("失败原因： " + failReason);
        // Hook for the heading and button labels. The base version shows a failed withdrawal
        // request and a Done label.
        setFailButtons(result, leftBtn, rightBtn);
    }

    protected void onFailLeftClick() {
    }

    protected void onFailDoneClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    protected void setFailButtons(TextView result, TextView leftBtn, TextView rightBtn) {
        result.setText("提现申请失败");
        rightBtn.setText("完成");
    }

    @Override
    public boolean isBackIntercepted() {
        // Always reports back presses as intercepted.
        return true;
    }

    @Override
    public void goHome() {
        // CLEAR_TOP removes activities above the routed home page, and this activity is finished
        // as well.
        PageRouter.build("http://core/index").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigate(activity);
        activity.finish();
    }

    @Override
    public String getStatus(String id,Object result,String clazzName,String failReason) {
        // Only the result's status is read. The id, clazzName and failReason arguments are
        // ignored.
        return ((QueryBalanceTradeResult) result).body.data.status;
    }
}
