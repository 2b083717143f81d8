/*
 * Recharge version of the trade result screen. It keeps the base flow but relabels the views and
 * gives each button its own result code.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.cloudfinance.hostmanager.R;

public class RechargeResultHandler extends BaseTradeResultHandler {

    @Override
    protected void showSuccessView() {
        ((TextView) activity.findViewById(R.id.sucessInfo)).setText("充值成功");
        // Unlike the base, this success screen does not hide the left button; it is labelled to
        // continue recharging.
        activity.findViewById(R.id.sucessInfoMore).setVisibility(View.GONE);
        TextView leftBtn = (TextView) activity.findViewById(R.id.btnLeft);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSuccessLeftClick();
            }
        });
        TextView rightBtn = (TextView) activity.findViewById(R.id.btnRight);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSuccessDoneClick();
            }
        });
        leftBtn.setText("继续充值");
        rightBtn.setText("完成");

    }

    @Override
    protected void onSuccessLeftClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onSuccessDoneClick() {
        // Done returns -2 while continue recharging returns RESULT_OK, so the two choices are told
        // apart by result code.
        activity.setResult(-2);
        activity.finish();
    }

    @Override
    protected void setFailButtons(TextView result, TextView leftBtn, TextView rightBtn) {
        // The fail screen shows the left button that showFailView hid.
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText("完成");
        rightBtn.setText("重新充值");
        result.setText("充值失败");
    }

    @Override
    protected void onFailDoneClick() {
        // Recharge again finishes without calling setResult, unlike the left Done button, which
        // returns RESULT_OK.
        activity.finish();
    }

    @Override
    protected void onFailLeftClick() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
